package com.brivitec.lungsoundrecorder;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivitec.lungsoundrecorder";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 403000;
  public static final String VERSION_NAME = "4.3";
}
