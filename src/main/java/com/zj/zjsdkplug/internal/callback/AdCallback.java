package com.zj.zjsdkplug.internal.callback;

public class AdCallback {



    public static class LoadListener {
    }

}
