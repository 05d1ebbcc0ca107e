package com.zj.zjsdkplug.internal.callback;

public class LoadCallbacks {



    public static class LoadListener {
    }

}
