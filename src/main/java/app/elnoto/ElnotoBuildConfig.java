/*
 * Compile-time constants marking a non-debug release build of the elnoto mediation package.
 */
package app.elnoto;

public final class ElnotoBuildConfig {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.prisavia.mediation.elnoto";
  public static final String BUILD_TYPE = "release";
}
