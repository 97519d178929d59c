/*
 * Holds compile-time constants for the update library: debugging off, its package name, and the
 * release build type.
 */
package com.prisavia.update;

/**
 * Build constants of this library.
 */
public final class UpdateBuildConfig {
    public final static boolean DEBUG = false;
    public final static String LIBRARY_PACKAGE_NAME = "com.prisavia.update";
    public final static String BUILD_TYPE = "release";
}
