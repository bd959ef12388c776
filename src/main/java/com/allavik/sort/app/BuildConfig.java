package com.allavik.sort.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.allavik.sort.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "myapp";
  public static final int VERSION_CODE = 524;
  public static final String VERSION_NAME = "5.2.4";
  public static final String ENVIRONMENT = "3";
}
