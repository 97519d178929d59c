package com.norvabex.sspsdk.unzip;

import java.io.Closeable;
import java.io.File;

/**
 * 文件工具: 解压目录内容、删除、静默关闭.
 */
final class FileUtils {

    private FileUtils() {
    }

    static File[] getUnzippedFiles(File dir) {
        File[] files = dir != null && dir.isDirectory() ? dir.listFiles() : null;
        return files != null && files.length > 0 ? files : null;
    }

    static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
