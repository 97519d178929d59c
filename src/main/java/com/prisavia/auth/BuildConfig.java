package com.prisavia.auth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prisavia.auth";
  public static final String BUILD_TYPE = "release";
}
