// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope.cucc.util;

public class PreVerifyCacheCodec {
    public static com.mob.secverify.pure.core.ope.cucc.entity.PreVerifyCacheEntry b(java.lang.String p0, java.lang.Object p1) { return new com.mob.secverify.pure.core.ope.cucc.entity.PreVerifyCacheEntry(); }
}
