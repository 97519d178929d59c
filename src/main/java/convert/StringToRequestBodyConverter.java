/*
 * Wraps a String as an OkHttp RequestBody with media type text/plain; with no charset given,
 * OkHttp encodes the text as UTF-8.
 */
package convert;

import app.converter.Converter;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StringToRequestBodyConverter implements Converter<String, RequestBody> {
    @Override
    public RequestBody convert(String value) throws Exception {
        return RequestBody.create(value, MediaType.get("text/plain"));
    }
}
