// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.model;

public class VerifyResponse {
    public java.lang.Object appId;
    public java.lang.String cache;
    public boolean valid;
}
