// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.common.callback;

public class Callback2<T> {
    public void log(java.lang.String p0, java.lang.String p1) {}
    public void onFailure(com.mob.secverify.common.exception.VerifyException p0) {}
    public void onSuccess(T p0) {}
}
