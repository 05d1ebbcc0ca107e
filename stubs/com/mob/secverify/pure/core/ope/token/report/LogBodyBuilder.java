// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.report;

public class LogBodyBuilder {
    public java.lang.Object build() { return null; }
    public void setCellularFlag(java.lang.String p0) {}
    public void setCostTime(java.lang.String p0) {}
    public void setPhoneFlag(java.lang.String p0) {}
    public void setResultCode(java.lang.String p0) {}
    public void setSuccessFlag(java.lang.String p0) {}
    public void setSwitchFlag(java.lang.String p0) {}
}
