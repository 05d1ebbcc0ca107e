// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.request;

public class SecureRequestParams {
    public void setEncryptedKey(java.lang.String p0) {}
    public void setFlag(boolean p0) {}
    public void setIv(byte[] p0) {}
    public void setKey(byte[] p0) {}
    public void setParams(com.mob.secverify.pure.core.ope.token.request.RequestParams2 p0) {}
}
