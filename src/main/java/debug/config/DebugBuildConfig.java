/*
 * Holds compile-time constants for a debug build with an empty flavor.
 */
package debug.config;

public final class DebugBuildConfig {
    public static final boolean DEBUG = true;
    public static final String FLAVOR = "";
    public static final String BUILD_TYPE = "debug";
}
