/*
 * Takes an activity, a list of slots, a string and a bid listener but keeps none of them; each
 * create method returns null.
 */
package com.zj.zjsdkplug.internal.task;

public class TaskFragmentProvider {
    public TaskFragmentProvider(android.app.Activity p0, java.util.LinkedList<com.zj.zjsdkplug.internal.slot.AdSlot2> p1, java.lang.String p2, com.zj.zjsdkplug.internal.bid.BidListener p3) {
    }

    public Object createCpaFragment(android.app.Activity p0) { return null; }

    public Object createCplFragment(android.app.Activity p0) { return null; }

    public Object createHistoryFragment(android.app.Activity p0) { return null; }

}
