// Stand-in for the YSDK shell's APK MD5 without the zip end record (com.tencent.ysdk.shell.CutEocdMd5Utils):
// hex MD5 of the file up to its last 22 bytes (the EOCD record without a comment), "" on error.
package com.tencent.ysdk.shell;

import java.io.File;

public final class CutEocdMd5Utils {
    public static String getCutEocdMd5(String path) {
        long length = new File(path).length();
        return length < 22 ? "" : Md5Utils.md5(path, length - 22);
    }
}
