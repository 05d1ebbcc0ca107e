// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.request;

public class RequestParams2 {
    public void setAppId(java.lang.String p0) {}
    public void setAppPackage(java.lang.String p0) {}
    public void setAppSign(java.lang.String p0) {}
    public void setBrand(java.lang.String p0) {}
    public void setEncryptedData(java.lang.String p0) {}
    public void setFlag(java.lang.String p0) {}
    public void setInterfaceVersion(java.lang.String p0) {}
    public void setMessageId(java.lang.String p0) {}
    public void setModel(java.lang.String p0) {}
    public void setNetworkType(java.lang.String p0) {}
    public void setOperatorType(java.lang.String p0) {}
    public void setPhoneScrip(java.lang.String p0) {}
    public void setSdkVersion(java.lang.String p0) {}
    public void setSessionId(java.lang.String p0) {}
    public void setSign(java.lang.Object p0) {}
    public void setSystemVersion(java.lang.String p0) {}
    public void setTimestamp(java.lang.String p0) {}
    public void setUserCapaid(java.lang.String p0) {}
    public void setVersion(java.lang.String p0) {}
    public java.lang.Object sign(java.lang.String p0) { return null; }
}
