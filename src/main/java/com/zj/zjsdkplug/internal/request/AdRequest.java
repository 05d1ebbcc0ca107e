package com.zj.zjsdkplug.internal.request;

public class AdRequest {



    public static class LoadListener {
    }

    public AdRequest(java.lang.String p0, com.zj.zjsdkplug.internal.executor.HttpClient.ResponseCallback p1) {
    }

}
