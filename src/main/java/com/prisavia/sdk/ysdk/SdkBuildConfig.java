/*
 * Holds compile-time constants for the ysdk library: debugging off, its package name, and the
 * release build type.
 */
package com.prisavia.sdk.ysdk;

/**
 * Build constants of this library.
 */
public final class SdkBuildConfig {
    public final static boolean DEBUG = false;
    public final static String LIBRARY_PACKAGE_NAME = "com.prisavia.sdk.ysdk";
    public final static String BUILD_TYPE = "release";
}
