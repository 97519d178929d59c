/*
 * Holds compile-time constants for the release build of the crypto interceptor package.
 */
package network.crypto;

public final class NetworkCryptoBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.prisavia.network_interceptor_crypto";
    public static final String BUILD_TYPE = "release";
}
