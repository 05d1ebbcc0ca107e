// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.record;

public class LogEntry {
    public void setAppId(java.lang.Object p0) {}
    public void setCode(java.lang.String p0) {}
    public void setMessage(java.lang.Object p0) {}
    public void setOperator(java.lang.String p0) {}
}
