// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.common.callback;

public class OperationCallback<T> {
    public void onComplete(T p0) {}
    public void onFailure(com.mob.secverify.common.exception.VerifyException p0) {}
}
