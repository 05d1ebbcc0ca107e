// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.common.exception;

public class VerifyException extends java.lang.RuntimeException {
    /**
     * Both arguments are dropped, so getMessage() is null, unlike MobTech's, which keeps them.
     */
    public VerifyException(int p0, java.lang.String p1) {}
    public java.lang.String getCode() { return ""; }
}
