package com.zj.zjsdkplug.internal.feed2;

public class FeedFullVideoAdInteractionListener {
    public Object onRenderSuccess(android.view.ViewGroup p0, int p1, int p2) { return null; }

    public void onAdShow(android.view.ViewGroup p0, int p1) {}

    public void onAdClicked(android.view.ViewGroup p0, int p1) {}

    public void onZjAdClose() {}

    public void onRenderSuccess(android.view.View p0, int p1, int p2) {}

    public void onAdShow(android.view.View p0, int p1) {}

    public void onAdClicked(android.view.View p0, int p1) {}

    public void onRenderFail(android.view.ViewGroup p0, com.zj.zjsdk.ad.ZjAdError p1) {}

    public void onRenderFail(android.view.View p0, com.zj.zjsdk.ad.ZjAdError p1) {}

}
