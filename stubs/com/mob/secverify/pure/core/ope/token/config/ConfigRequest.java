// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.config;

public class ConfigRequest {
    public void setAppId(java.lang.Object p0) {}
    public void setFlag(java.lang.String p0) {}
    public void setPlatform(java.lang.String p0) {}
    public void setSdkVersion(java.lang.String p0) {}
    public void setSessionId(java.lang.String p0) {}
    public void setSign(java.lang.Object p0) {}
    public void setVersion(java.lang.String p0) {}
    public java.lang.Object sign(java.lang.String p0) { return null; }
}
