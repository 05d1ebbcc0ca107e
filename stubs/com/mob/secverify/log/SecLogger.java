// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.log;

/**
 * Every logging method here has an empty body and a() returns null, so this stub records nothing.
 */
public class SecLogger {
    public static java.lang.Object a() { return null; }
    public static void debug(java.lang.Throwable p0) {}
    public static void debug(java.lang.String p0) {}
    private static com.mob.secverify.log.SecLogger INSTANCE_getInstance;
    public static com.mob.secverify.log.SecLogger getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.log.SecLogger();
        return INSTANCE_getInstance;
    }
    public static void info(com.mob.secverify.common.exception.VerifyException p0) {}
    public static void info(java.lang.String p0, java.lang.String p1) {}
    public static void log(java.lang.String p0) {}
    public static void logError(java.lang.Throwable p0) {}
    public static void logInfo(java.lang.String p0, java.lang.String p1) {}
    public static void logWarn(java.lang.String p0, com.mob.secverify.common.exception.VerifyException p1) {}
    public static void warn(java.lang.String p0, java.lang.String p1) {}
}
