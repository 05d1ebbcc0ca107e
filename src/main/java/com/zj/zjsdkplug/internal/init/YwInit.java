/*
 * Initializes the Yw SDK through YwSdkBridge with the application context and both keys, logging
 * any failure instead of throwing.
 */
package com.zj.zjsdkplug.internal.init;

import android.app.Application;

import com.zj.zjsdkplug.internal.core.SdkCore.InstanceHolder;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.yw.YwSdkBridge;

public class YwInit {

    public static final String TAG = "init";

    /**
     * 初始化 Yw SDK
     *
     * @param appKey app key
     * @param appId  app id
     */
    public static void initYw(String appKey, String appId) {
        try {
            // The context is cast to Application, so a context of any other type throws
            // ClassCastException, which is logged like an SDK error. The bridge takes appId before
            // appKey, the reverse of this method's parameter order.
            YwSdkBridge.init((Application) InstanceHolder.getInstance().getContext(), appId, appKey);
        } catch (Throwable e) {
            Logger2.logError(TAG, "YwSDK error", e);
        }
    }

}
