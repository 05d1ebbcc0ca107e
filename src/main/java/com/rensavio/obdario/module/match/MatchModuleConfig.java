/*
 * Compile-time build constants for the match module: release build type, with debug and both flags
 * off. Because they are static finals, their values are inlined into any code compiled against
 * them.
 */
package com.rensavio.obdario.module.match;

public final class MatchModuleConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rensavio.obdario.module.match";
  @Deprecated public static final String LIBRARY_PACKAGE_NAME = "com.rensavio.obdario.module.match";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  public static final boolean FLAG_ALPHA = false;
  public static final boolean FLAG_BETA = false;
}
