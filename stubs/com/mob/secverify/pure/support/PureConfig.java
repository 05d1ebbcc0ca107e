// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.support;

public class PureConfig {
    private static com.mob.secverify.pure.support.PureConfig INSTANCE_getInstance;
    public static com.mob.secverify.pure.support.PureConfig getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.pure.support.PureConfig();
        return INSTANCE_getInstance;
    }
    public static void setCount(int p0) {}
    public static void setExpireTime(long p0) {}
    public static void setVerifySource(int p0) {}
}
