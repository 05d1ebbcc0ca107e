// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.manager;

public class PureConfig {
    private static com.mob.secverify.pure.manager.PureConfig INSTANCE_getInstance;
    public static com.mob.secverify.pure.manager.PureConfig getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.pure.manager.PureConfig();
        return INSTANCE_getInstance;
    }
    public static void setExpireTime(long p0) {}
    public static void setVerifyMode(int p0) {}
}
