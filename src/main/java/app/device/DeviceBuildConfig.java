/*
 * Compile-time constants describing a release, non-debug build.
 */
package app.device;

public final class DeviceBuildConfig {

  public static final boolean DEBUG = false;

  public static final String PACKAGE_NAME = "com.prisavia.device";

  public static final String BUILD_TYPE = "release";
}
