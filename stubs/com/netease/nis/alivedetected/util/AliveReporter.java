// Stand-in for the NetEase Yidun (NIS) SDK, which cannot be had here: only the members the app calls.
package com.netease.nis.alivedetected.util;

/**
 * All reporting methods here have empty bodies, so nothing is recorded or sent, and getInstance
 * lazily builds one instance.
 */
public class AliveReporter {
    public static java.lang.Object needSample;
    public static void addRecord(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.Object p6) {}
    public static void flush() {}
    private static com.netease.nis.alivedetected.util.AliveReporter INSTANCE_getInstance;
    public static com.netease.nis.alivedetected.util.AliveReporter getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.netease.nis.alivedetected.util.AliveReporter();
        return INSTANCE_getInstance;
    }
    public static void report(java.lang.String p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
    public static void reportError(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {}
}
