/*
 * Holds compile-time constants for the release build of the mediation package.
 */
package mediation.app;

public final class MediationBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.prisavia.mediation";
    public static final String BUILD_TYPE = "release";
}
