/*
 * Holds compile-time constants for the release, non-debug build of a library package.
 */
package analytics.convert;

public final class AppConvertBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.prisavia.sdk.appconvert";
    public static final String BUILD_TYPE = "release";
}
