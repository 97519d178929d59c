/*
 * Compile-time constants describing the logging setup: a debug switch, the logging package name
 * and the build type label.
 */
package app.logging2;

public final class LogConfig2 {

    public static final boolean DEBUG_ENABLED = true;

    public static final String LOG_PACKAGE = "com.prisavia.logging";

    public static final String BUILD_TYPE = "debug";
}
