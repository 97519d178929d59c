/*
 * Supplies a FileConverter when asked for File or a subclass of File, and null for any other type.
 */
package app.file;

import app.converter.Converter;
import okhttp3.RequestBody;

import java.io.File;
import java.lang.reflect.Type;

public class FileConverterFactory extends Converter.ConverterFactory {

    @Override
    public Converter<File, RequestBody> responseBodyConverter(Type type) {
        // Parameterized, array or wildcard types are not a Class, so they skip the cast and fall
        // through to null.
        if (type instanceof Class && File.class.isAssignableFrom((Class) type)) {
            // 注意 Type 用 instanceOf 判断而 Class 用 assignFrom 判断
            return new FileConverter();
        }
        return null;
    }

    /**
     * Returns a new factory on each call.
     */
    public static Converter.ConverterFactory create() {
        return new FileConverterFactory();
    }

}
