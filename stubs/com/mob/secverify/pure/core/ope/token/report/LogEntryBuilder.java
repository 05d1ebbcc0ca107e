// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.report;

public class LogEntryBuilder {
    public java.lang.Object build() { return null; }
    public void setAppId(java.lang.Object p0) {}
    public void setAppName(java.lang.String p0) {}
    public void setBody(java.lang.Object p0) {}
    public void setBrand(java.lang.String p0) {}
    public void setCostTime(java.lang.String p0) {}
    public void setCustomData(java.lang.String p0) {}
    public void setErrorCode(java.lang.String p0) {}
    public void setErrorMessage(java.lang.String p0) {}
    public void setEventType(java.lang.String p0) {}
    public void setImsiState(java.lang.String p0) {}
    public void setModel(java.lang.String p0) {}
    public void setNetworkType(java.lang.String p0) {}
    public void setOperatorType(java.lang.String p0) {}
    public void setSystemVersion(java.lang.String p0) {}
    public void setTimeOut(java.lang.String p0) {}
    public void setTraceId(java.lang.String p0) {}
}
