package com.zj.zjsdkplug.internal.banner;

public class BannerAdLoader {
    public void render() {}

    public void destroy() {}

    public BannerAdLoader(com.zj.zjsdkplug.internal.load.AdLoadListener p0, android.app.Activity p1, java.lang.String p2, com.zj.zjsdkplug.internal.slot.AdSlot2 p3, com.zj.zjsdkplug.internal.event.AdEventListener p4, android.view.ViewGroup p5, com.zj.zjsdkplug.internal.model.AdRequestParams p6) {
    }

    public com.zj.zjsdkplug.internal.load.AdLoadListener adRequest;

    public Object callback;

    public boolean shown;

    public com.zj.zjsdkplug.internal.event.AdEventListener adEventListener;

    public boolean loaded;

    public android.view.ViewGroup adContainer;

    public com.zj.zjsdkplug.internal.model.AdRequestParams requestParams;

    public android.app.Activity activity;

}
