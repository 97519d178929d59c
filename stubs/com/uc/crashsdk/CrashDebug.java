// Stand-in for UC crash SDK's debug switches (com.uc.crashsdk.CrashDebug). Called members only: native log off.
package com.uc.crashsdk;

public final class CrashDebug {
    public static boolean nativeLogEnabled;
}
