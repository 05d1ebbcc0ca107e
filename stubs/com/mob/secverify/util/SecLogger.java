// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.util;

public class SecLogger {
    private static com.mob.secverify.util.SecLogger INSTANCE_getInstance;
    public static com.mob.secverify.util.SecLogger getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.util.SecLogger();
        return INSTANCE_getInstance;
    }
    public static void log(java.lang.String p0, java.lang.String p1) {}
}
