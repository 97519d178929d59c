/*
 * Compile-time constants: debug flag off, a fixed library package name and the release build type.
 */
package analytics;

public final class AnalyticsConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.prisavia.analytics";
    public static final String BUILD_TYPE = "release";
}
