/*
 * Initializes JjSdk with the given id, optionally turning off its data collection first by writing
 * a static field through reflection.
 */
package com.zj.zjsdkplug.internal.init;

import android.text.TextUtils;

import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Field;

/**
 * JjSdk 初始化
 */
public class JjSdkInitializer {
    public static final String TAG = "init";

    public static void initJjSdk(String jjSdk, boolean disableDataCollection) {
        // An empty id is only logged. The disable step and init still run with it.
        if (TextUtils.isEmpty(jjSdk)) {
            Logger2.logWarning(TAG, "JjSdk.appId is empty");
        }

        if (disableDataCollection) {
            disableJjSdkDataCollection();
        }

        try {
            com.syzj.views.JjSdk.init(SdkCore.getInstance().getContext(), jjSdk);
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "init JjSdk error", throwable);
        }
    }

    public static void disableJjSdkDataCollection() {
        try {
            // The field write is attempted only when the reported SDK version starts with "5.".
            // Any failure, such as a missing class or field, is ignored.
            if (com.syzj.views.JjSdk.getJjSdkVer().startsWith("5.")) {
                Field fieldData = Class.forName("com.syzj.a.a").getDeclaredField("j");
                fieldData.set(null, false);
            }
        } catch (Throwable e) {
        }
    }
}
