/*
 * A static report entry taking a throwable, listener, slot and code, with an empty body.
 */
package com.zj.zjsdkplug.internal.failure;

public class ShowErrorReporter {
    public static void report(java.lang.Throwable p0, com.zj.zjsdkplug.internal.event.AdEventListener p1, com.zj.zjsdkplug.internal.slot.AdSlot2 p2, int p3) {}

}
