/*
 * Answers false from isAvailable, and requestOaid ends without calling the given callback.
 */
package com.zj.zjsdkplug.internal.msa;

public class MsaSdkInvoker {
    public static boolean isAvailable() { return false; }

    public static void requestOaid(android.content.Context p0, com.zj.zjsdkplug.internal.oaid.OaidHelper.OaidCallback p1) {}

}
