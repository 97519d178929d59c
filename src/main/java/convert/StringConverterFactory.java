/*
 * Hands out String converters only when the requested type is a Class assignable to String, which
 * for the final String class means String itself. Every other type, including parameterized types
 * that are not a Class, gets null. responseBodyConverter returns the String-to-RequestBody
 * converter and requestBodyConverter the ResponseBody-to-String one.
 */
package convert;

import app.converter.Converter;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.reflect.Type;

public class StringConverterFactory extends Converter.ConverterFactory {
    @Override
    public Converter<String, RequestBody> responseBodyConverter(Type type) {
        if (type instanceof Class && String.class.isAssignableFrom((Class<?>) type)) {
            return new StringToRequestBodyConverter();
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, String> requestBodyConverter(Type type) {
        if (type instanceof Class && String.class.isAssignableFrom((Class<?>) type)) {
            return new ResponseBodyToStringConverter();
        }
        return null;
    }

    /**
     * Returns a new stateless factory on each call, so separate instances behave identically.
     */
    public static Converter.ConverterFactory create() {
        return new StringConverterFactory();
    }
}
