package com.velrilio.sdk.strategy;

import com.obbezo.sdk.common.ClientMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where the SDK keeps its files (config and strategy caches, native crash logs) under the app's files dir.
 */
public class CrashReportContext {

    private static String root() {
        File dir = new File(ClientMetadata.getInstance().getContext().getFilesDir(), "tobid");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getCachePath() {
        return root();
    }

    public static String getCacheDirPath() {
        File dir = new File(root(), "strategy");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getNdkCrashDir() {
        return new File(root(), "ndk_crash").getAbsolutePath();
    }

    public static String readCrashLog(File file) {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = in.read(data);
            return new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
