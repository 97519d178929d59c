/*
 * Reads an InputStream into a byte array and wraps those bytes as an OkHttp request body with the
 * octet-stream media type.
 */
package converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.converter.Converter;

import java.io.InputStream;

public class InputStreamBodyConverter<T extends InputStream> implements Converter<T, RequestBody> {
    @Override
    public RequestBody convert(T value) throws Exception {
        // The buffer is sized by available(), which is only an estimate of readable bytes.
        byte[] bytes = new byte[value.available()];
        // n, the count returned by this single read, bounds the body's length.
        int n = value.read(bytes);

        MediaType mediaType = MediaType.parse("application/octet-stream");
        return RequestBody.create(bytes, mediaType, 0, n);
    }
}
