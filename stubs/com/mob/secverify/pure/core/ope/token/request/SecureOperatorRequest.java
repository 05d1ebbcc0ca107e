// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.request;

public class SecureOperatorRequest extends com.mob.secverify.pure.core.ope.token.request.OperatorRequest {
    public SecureOperatorRequest(java.lang.String p0, com.mob.secverify.pure.core.ope.token.request.SecureRequestParams p1, java.lang.String p2, java.lang.String p3) {}
}
