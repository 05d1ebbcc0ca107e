/*
 * Only callJs needs overriding: onEvent forwards to it, and its default drops the call.
 */
package com.zj.zjsdkplug.internal.bridge;

public interface JsResultCallback {
    default void callJs(String type, String data) {}

    /** 把广告事件(type)与数据回传给页面 */
    default void onEvent(String type, String data) {
        callJs(type, data);
    }

}
