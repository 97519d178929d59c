/*
 * Exposes static methods implemented in the native library sig_native and holds no Java logic of
 * its own. The library is loaded once, when the class is first initialized, so every call relies
 * on that load.
 */
package com.obbezo.sdk;

import android.os.Build;

import java.util.List;
import java.util.Map;

public class CommonNative {

    // The native library is only loaded on API level 24 and above
    static {
        // Below API level 24 nothing is loaded, so calling any method here throws
        // UnsatisfiedLinkError.
        if (Build.VERSION.SDK_INT >= 24) {
            System.loadLibrary("sig_native");
        }
    }

    public native static byte[] IjKlMn(byte[] data);

    public native static String PKeJcI();

    public native static byte[] CdEfGh(String text, byte[] data);

    public native static byte[] qRsTuV(String text, byte[] data);

    public native static byte[] UvWxYz(String firstText, String secondText, byte[] firstData, byte[] secondData);

    public native static byte[] OpQrSt(String text, byte[] firstData, byte[] secondData);

    public native static byte[] WxYzAb(byte[] data);

    public native static String QpirKl(byte[] data);

    public native static void LKiTWa(Map<Object, List<Object>> values);

    public native static boolean AbcAbc();

    public native static void CpXNki();

    public native static boolean AbCdEf(String text, int major, int minor, String name);

    public native static String rKpET(byte[] data);

}
