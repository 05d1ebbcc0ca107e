// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.request;

public class RequestExecutor {
    public java.util.HashMap<java.lang.String,java.lang.Object> execute(com.mob.secverify.pure.core.ope.token.request.OperatorRequest p0, java.lang.Object p1, int p2) { return null; }
}
