package com.zj.zjsdkplug.internal.appbridge;

import com.zj.zjsdkplug.internal.bridge.JsResultCallback;

/** the X5 pages' way back to the page's script: a result handed to the page's callback */
public interface JsCallback extends JsResultCallback {
    void sendToJs(String first, String last);

    /**
     * The type goes first and the data second, so implementers only write sendToJs.
     */
    @Override
    default void callJs(String type, String data) {
        sendToJs(type, data);
    }
}
