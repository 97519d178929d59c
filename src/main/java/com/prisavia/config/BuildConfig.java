package com.prisavia.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE = "com.prisavia.config";

  public static final String BUILD_TYPE = "release";
}
