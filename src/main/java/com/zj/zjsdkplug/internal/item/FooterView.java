package com.zj.zjsdkplug.internal.item;

public class FooterView {
    public FooterView(android.content.Context p0) {
    }

}
