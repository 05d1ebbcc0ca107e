/*
 * Exposes one method to page JavaScript through Android's @JavascriptInterface and forwards the
 * string the page passes, without changes, as an event on the app's event bus under key
 * EVENT_CODE_0051.
 */
package com.rensavio.obdario.commonlibrary.core;

import android.webkit.JavascriptInterface;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

/**
 * <p>
 * JS调native回调
 *
 */
public class JsCallNativeBridge {

    public static final String TAG = "JsCallNative";

    /**
     * 由H5 调用此方法后,把收到的内容作为事件发送出去
     *
     * @param hello html回调过来的内容
     */
    @JavascriptInterface
    public void sayHello(String hello) {
        Logger2.log(TAG, "H5 回调 app -----------> sayHello()：" + hello);
        KeyedValue<String> event = new KeyedValue<>("EVENT_CODE_0051", hello);
        EventBusManager.getInstance().sendEvent(event);
    }

}
