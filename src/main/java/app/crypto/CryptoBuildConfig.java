/*
 * Compile-time constants describing a release, non-debug build.
 */
package app.crypto;

public final class CryptoBuildConfig {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.prisavia.crypto";

  public static final String BUILD_TYPE = "release";
}
