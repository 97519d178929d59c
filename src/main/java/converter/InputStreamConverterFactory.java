/*
 * Factory that returns InputStreamBodyConverter only for types that are InputStream or one of its
 * subclasses.
 */
package converter;

import okhttp3.RequestBody;
import app.converter.Converter;

import java.io.InputStream;
import java.lang.reflect.Type;

public class InputStreamConverterFactory extends Converter.ConverterFactory {
    @Override
    public Converter<? extends InputStream, RequestBody> responseBodyConverter(Type type) {
        // Only a raw Class can pass this test; a parameterized Type is not a Class, so it reaches
        // the null branch.
        if (type instanceof Class && InputStream.class.isAssignableFrom((Class<?>) type)) {
            return new InputStreamBodyConverter<>();
        } else {
            return null;
        }
    }

    /**
     * Static helper that returns a new factory on each call.
     */
    public static Converter.ConverterFactory create() {
        return new InputStreamConverterFactory();
    }
}
