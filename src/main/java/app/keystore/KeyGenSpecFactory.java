/*
 * Static shortcut that returns a new Android keystore KeyGenParameterSpec.Builder for an alias and
 * purpose flags, left for the caller to configure and build.
 */
package app.keystore;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenSpecFactory {
    public static KeyGenParameterSpec.Builder newBuilder(String keyStoreAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keyStoreAlias, purposes);
    }

}
