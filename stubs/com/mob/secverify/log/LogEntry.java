// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.log;

/**
 * Each getter returns a fixed null or empty string and setOperator drops its argument, so no entry
 * data is kept.
 */
public class LogEntry {
    public java.lang.Object getAppId() { return null; }
    public java.lang.Object getAuto() { return null; }
    public java.lang.Object getCostTime() { return null; }
    public java.lang.Object getEntryId() { return null; }
    public java.lang.Object getInnerCode() { return null; }
    public java.lang.Object getInnerDesc() { return null; }
    public java.lang.Object getIsCache() { return null; }
    public java.lang.Object getIsError() { return null; }
    public java.lang.Object getMethod() { return null; }
    public java.lang.CharSequence getOperator() { return null; }
    public java.lang.Object getRemoveTelcom() { return null; }
    public java.lang.Object getResCode() { return null; }
    public java.lang.Object getResDesc() { return null; }
    public java.lang.String getSerialId() { return ""; }
    public java.lang.Object getStepTime() { return null; }
    public java.lang.Object getTag() { return null; }
    public java.lang.Object getTime() { return null; }
    public java.lang.String getType() { return ""; }
    public void setOperator(java.lang.Object p0) {}
}
