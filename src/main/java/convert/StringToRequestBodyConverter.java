package convert;

import app.converter.Converter;
import prisavia.okhttp3.MediaType;
import prisavia.okhttp3.RequestBody;

public class StringToRequestBodyConverter implements Converter<String, RequestBody> {
    @Override
    public RequestBody convert(String value) throws Exception {
        return RequestBody.create(value, MediaType.j("text/plain"));
    }
}
