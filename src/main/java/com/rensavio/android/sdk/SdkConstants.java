package com.rensavio.android.sdk;

/**
 * Build configuration constants for the SDK.
 */
public final class SdkConstants {
    /** Whether this is a debug build */
    public static final boolean DEBUG = false;

    /** Application package name */
    public static final String PACKAGE_NAME = "com.rensavio.android.sdk";

    /** Application package name */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.rensavio.android.sdk";

    /** Build type */
    public static final String BUILD_TYPE = "release";

    /** Application flavor: none */
    public static final String FLAVOR = "";

    /** Application version code */
    public static final int VERSION_CODE = 451;

    /** Application version name */
    public static final String VERSION_NAME = "4.5.1";
}
