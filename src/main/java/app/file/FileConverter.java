/*
 * Wraps a File as an OkHttp request body with a null media type, so the body has no content type.
 */
package app.file;

import app.converter.Converter;
import okhttp3.RequestBody;

import java.io.File;

public class FileConverter implements Converter<File, RequestBody> {
    @Override
    public RequestBody convert(File value) throws Exception {
        return RequestBody.create(value, null);
    }
}
