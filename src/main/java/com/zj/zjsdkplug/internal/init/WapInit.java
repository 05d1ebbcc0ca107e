/*
 * Initializes the WapManager SDK with the host context and app id, but only when SdkVersionChecker
 * reports it ready; any failure is logged rather than thrown.
 */
package com.zj.zjsdkplug.internal.init;

import cn.sealh.wapsdk.WapManager;
import com.zj.zjsdkplug.internal.core.SdkCore.InstanceHolder;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;

public class WapInit {

    public static final String TAG = "init";

    /** 初始化wap app配置 */
    public static void initWap(String appId) {
        if (!SdkVersionChecker.InstanceHolder.getInstance().getWapReady()) {
            return;
        }
        try {
            // The third argument is passed as null.
            WapManager.getInstance().initSDK(InstanceHolder.getInstance().getContext(), appId, null);
        } catch (Throwable e) {
            Logger2.logError(TAG, "WapManager error", e);
        }
    }
}
