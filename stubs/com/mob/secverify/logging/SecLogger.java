// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.logging;

public class SecLogger {
    private static com.mob.secverify.logging.SecLogger INSTANCE_getInstance;
    public static com.mob.secverify.logging.SecLogger getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.logging.SecLogger();
        return INSTANCE_getInstance;
    }
    public static void log(java.lang.String p0) {}
    public static void logError(java.lang.Throwable p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
    public static void logFormat(java.lang.String p0, java.lang.String p1) {}
}
