// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope;

public class BaseOperatorVerifier {
    public void a(long p0) {}
    public void b(int p0) {}
    public void b(java.lang.String p0, java.lang.String p1) {}
    public void debug(java.lang.Throwable p0) {}
    public void debug(java.lang.String p0) {}
    public java.lang.String encrypt(byte[] p0) { return ""; }
    public void info(java.lang.Object p0) {}
    public void info(java.lang.String p0, java.lang.String p1) {}
    public void init(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {}
    public void log(java.lang.String p0) {}
    public void logInfo(java.lang.String p0, java.lang.String p1) {}
    public void logWarn(java.lang.String p0, java.lang.Object p1) {}
    public void newThreadStart() {}
    public void preVerify(com.mob.secverify.common.callback.Callback2 p0) {}
    public void requestPreLogin(java.lang.Object p0, cn.com.chinatelecom.account.api.ResultListener p1) {}
    public void setCount(int p0) {}
    public void setExpireTime(long p0) {}
    public void setVerifyMode(int p0) {}
    public void setVerifySource(int p0) {}
    public void verify(com.mob.secverify.common.callback.Callback2 p0) {}
}
