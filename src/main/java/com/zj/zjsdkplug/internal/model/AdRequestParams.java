package com.zj.zjsdkplug.internal.model;

/**
 * What the app asks of one banner / express load: how many ads, their size, their layout and the
 * refresh interval (seconds, 0 none).
 */
public class AdRequestParams {
    /**
     * Until set, maxCount and interval are 0, and size and layoutParams are null.
     */
    public int maxCount;

    public com.zj.zjsdk.ad.ZjSize size;

    public android.view.ViewGroup.LayoutParams layoutParams;

    public int interval;
}
