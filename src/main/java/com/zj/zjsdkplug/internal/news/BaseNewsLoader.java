package com.zj.zjsdkplug.internal.news;

/**
 * A news placement's loader as the news adapter starts it: requestData2 asks for the news page.
 */
public abstract class BaseNewsLoader {
    public void requestData2() {}
}
