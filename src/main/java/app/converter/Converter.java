/*
 * Defines a one-step conversion from L to Z, plus a factory base whose two lookups return null for
 * every type unless a subclass overrides them.
 */
package app.converter;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.reflect.Type;

public interface Converter<L, Z> {
    Z convert(L value) throws Exception;

    abstract class ConverterFactory {
        public Converter<?, RequestBody> responseBodyConverter(Type type) {
            return null;
        }

        public Converter<ResponseBody, ?> requestBodyConverter(Type type) {
            return null;
        }
    }
}
