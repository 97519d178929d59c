package app.converter;

import prisavia.okhttp3.j0_2;
import prisavia.okhttp3.l0_2;

import java.lang.reflect.Type;

public interface Converter<L, Z> {
    Z convert(L value) throws Exception;

    abstract class ConverterFactory {
        public Converter<?, j0_2> responseBodyConverter(Type type) {
            return null;
        }

        public Converter<l0_2, ?> requestBodyConverter(Type type) {
            return null;
        }
    }
}
