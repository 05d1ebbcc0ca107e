package com.zj.zjsdkplug.internal.app.holder;

public class ActivityHolder {
    public static android.content.Context getInstance() { return null; }

}
