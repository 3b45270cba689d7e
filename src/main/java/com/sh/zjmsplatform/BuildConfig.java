package com.sh.zjmsplatform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sh.zjmsplatform";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "quick";
  public static final int VERSION_CODE = 101200;
  public static final String VERSION_NAME = "1.0.12.0";
}
