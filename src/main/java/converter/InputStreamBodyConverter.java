/*
 * Converts any InputStream into an OkHttp request body by reading it fully into memory and
 * labelling it as generic binary data.
 */
package converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Okio;
import app.converter.Converter;

import java.io.InputStream;

public class InputStreamBodyConverter<T extends InputStream> implements Converter<T, RequestBody> {
    @Override
    public RequestBody convert(T value) throws Exception {
        // Reads until end of stream, so the body's content length is the known byte count.
        byte[] bytes = Okio.buffer(Okio.source(value)).readByteArray();

        MediaType mediaType = MediaType.parse("application/octet-stream");
        return RequestBody.create(bytes, mediaType);
    }
}
