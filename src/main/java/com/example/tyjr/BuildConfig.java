package com.example.tyjr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ty.tyclient";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2066;
  public static final String VERSION_NAME = "1.3.0";
}
