// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.config;

public class PureConfig {
    public static java.lang.Object a() { return null; }
    public static boolean getDelayTimeWithSwitchOn() { return false; }
    public static java.lang.Object getExcludedFields() { return null; }
    private static com.mob.secverify.pure.config.PureConfig INSTANCE_getInstance;
    public static com.mob.secverify.pure.config.PureConfig getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.pure.config.PureConfig();
        return INSTANCE_getInstance;
    }
    public static java.lang.String getPreVerifySerialId() { return ""; }
    public static boolean getTestMode() { return false; }
    public static boolean getTimeout() { return false; }
    public static java.lang.String getVerifySerialId() { return ""; }
}
