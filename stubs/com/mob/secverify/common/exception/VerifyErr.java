// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.common.exception;

public enum VerifyErr {
    INNER_NO_SWITCH_PERMISSION_ERR, INNER_OTHER_EXCEPTION_ERR, INNER_SWITCH_EXCEPTION_ERR;
    public java.lang.String getCode() { return ""; }
    public java.lang.String getMessage() { return ""; }
}
