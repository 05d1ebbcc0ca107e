package com.rensavio.obdario.commonlibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rensavio.obdario.commonlibrary";
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.rensavio.obdario.commonlibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  public static final int BUILD_NUMBER = 346;
  public static final boolean ENABLE_LOGGING = false;
}
