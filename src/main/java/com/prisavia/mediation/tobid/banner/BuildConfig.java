package com.prisavia.mediation.tobid.banner;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String LIBRARY_PACKAGE_NAME = "com.prisavia.mediation.tobid";
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
}
