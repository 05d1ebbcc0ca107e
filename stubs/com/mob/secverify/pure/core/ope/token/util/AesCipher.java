// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.token.util;

public class AesCipher {
    public static java.lang.String encrypt(byte[] p0) { return ""; }
    private static com.mob.secverify.pure.core.ope.token.util.AesCipher INSTANCE_getInstance;
    public static com.mob.secverify.pure.core.ope.token.util.AesCipher getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new com.mob.secverify.pure.core.ope.token.util.AesCipher();
        return INSTANCE_getInstance;
    }
}
