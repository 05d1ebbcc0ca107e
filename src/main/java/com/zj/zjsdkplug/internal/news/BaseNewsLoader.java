package com.zj.zjsdkplug.internal.news;

import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdkplug.internal.bid.AdListProvider;

/**
 * A news placement's loader as the news adapter starts it: requestData2 asks for the news page,
 * and the loader is handed on to the bid listener as the provider of that page.
 */
public abstract class BaseNewsLoader implements AdListProvider<INews> {
    /**
     * Empty here, so a loader that does not override it never asks for a page.
     */
    public void requestData2() {}

    /** the news page, whichever name the loader gives it under */
    public INews getAd() {
        return getNews();
    }

    /**
     * Always null; getAd, not getAds, leads to the page.
     */
    public INews getAds() {
        return null;
    }
}
