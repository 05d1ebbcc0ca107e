/*
 * Stores the chosen web engine type in preferences and starts the Tencent X5 environment. The
 * x5Enabled flag keeps initX5 from starting it again after the first call.
 */
package com.obdario.web;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5Helper {
    public static final String X5_LOG_TAG = "x5内核";

    /**
     * True means initX5 has not run yet; initX5 sets it to false once initialization has been
     * requested.
     */
    public static boolean x5Enabled = true;

    public static int getWebType() {
        // The type is stored as a string and parsed on each read; when the key is absent it
        // defaults to "0".
        return StringUtils2.parseInt(PreferenceStore.getInstance().getStringValue("web_KEY_TYPE_WEB", "0"));
    }

    public static void initX5() {
        if (!x5Enabled) {// already initialized
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // Both callbacks only observe: onCoreInitFinished is empty and onViewInitFinished just
        // logs whether the view came up.
        QbSdk.initX5Environment(ApplicationBase.instance, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean initialized) {
                // x5是否初始化成功
                Logger2.info(X5_LOG_TAG, "onViewInitFinished：" + initialized);
            }
        });
        // Cleared right after the call is issued rather than in a callback, so a later call
        // returns early even if initialization did not succeed.
        x5Enabled = false;
    }

    public static boolean isX5Type() {
        return getWebType() == RensaVioWebView.MODE_X5;
    }

    public static void setWebType(String webType) {
        // Takes a string to match getWebType, which reads the same key back through
        // StringUtils2.parseInt.
        PreferenceStore.getInstance().putString("web_KEY_TYPE_WEB", webType);
    }
}
