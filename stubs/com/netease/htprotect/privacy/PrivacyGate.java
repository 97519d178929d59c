// Stand-in for HTProtect's privacy switch (com.netease.htprotect.privacy). Called members only: always on.
package com.netease.htprotect.privacy;

public final class PrivacyGate {
    public static boolean isEnabled() {
        return true;
    }
}
