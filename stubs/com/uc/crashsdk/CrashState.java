// Stand-in for UC crash SDK's state (com.uc.crashsdk.CrashState). Called members only: logging off.
package com.uc.crashsdk;

public final class CrashState {
    public static boolean isLogEnabled() {
        return false;
    }
}
