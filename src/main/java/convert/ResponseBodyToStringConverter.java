/*
 * Reads an OkHttp ResponseBody fully into a String; string() consumes the body, so it cannot be
 * read again.
 */
package convert;

import app.converter.Converter;
import okhttp3.ResponseBody;

public class ResponseBodyToStringConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws Exception {
        return value.string();
    }
}
