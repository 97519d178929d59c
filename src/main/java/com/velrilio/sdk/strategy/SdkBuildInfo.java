/*
 * Compile-time constants describing the SDK build: debug flag, package name, version name and
 * build type.
 */
package com.velrilio.sdk.strategy;

public final class SdkBuildInfo {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.velrilio.sdk";
    public static final String VERSION_NAME = "4.4.20";
    public static final String BUILD_TYPE = "release";
}
