/*
 * Constants marking a non-debug release build of the utils package.
 */
package app.utils;

public final class UtilsBuildConfig {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.prisavia.utils";
  public static final String BUILD_TYPE = "release";
}
