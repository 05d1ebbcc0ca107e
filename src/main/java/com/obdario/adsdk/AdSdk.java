/*
 * Wraps the caller's callback around AdManager2.initWithListener for TYPE_ZJ. The static flag is
 * set before the caller's onSuccess runs, so it already reads true inside that callback. A failure
 * passes status code and message through and leaves isInited as it was. A null callback is skipped
 * on both paths.
 */
package com.obdario.adsdk;

import android.content.Context;

import com.rensavio.ad.AdInitCallback;
import com.rensavio.ad.AdManager2;

/**
 * 广告 SDK 初始化（ZJ 广告）：isInited turns true once the SDK reports success.
 */
public class AdSdk {

    public static boolean isInited = false;

    public static void init(Context context, final AdInitCallback callback) {
        AdManager2.initWithListener(context, AdManager2.TYPE_ZJ, new AdInitCallback() {
            @Override
            public void onSuccess() {
                isInited = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int statusCode, String msg) {
                if (callback != null) {
                    callback.onFail(statusCode, msg);
                }
            }
        });
    }
}
