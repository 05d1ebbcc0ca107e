package com.zj.zjsdkplug.internal.news;

public class BaseNewsLoader {
    public void requestData2() {}

}
