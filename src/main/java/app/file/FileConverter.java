package app.file;

import app.converter.Converter;
import prisavia.okhttp3.j0_2;

import java.io.File;

public class FileConverter implements Converter<File, j0_2> {
    @Override
    public j0_2 convert(File value) throws Exception {
        return j0_2.j(value, null);
    }
}
