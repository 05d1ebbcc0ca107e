// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.config;

public class LoginType {
    public static final int LOGIN = 1;
    public static final int PRELOGIN = 2;
}
