package com.zj.zjsdkplug.internal.bridge;

public interface JsResultCallback {
    default void callJs(String type, String data) {}

}
