/*
 * Starts the Baidu ad SDK with the app id and the shared SDK context, then copies this plugin's
 * privacy choices into Baidu's static permission settings. The steps run in order: build the
 * config, init, set the four permission flags, then set the personal-ads limit. If the config
 * cannot be built, the method returns before any later step. A failure in either later block is
 * logged and does not stop the other block.
 */
package com.zj.zjsdkplug.internal.init;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * Baidu provider initializer.
 */
public class BaiduInit {
    public static final String TAG = "init";

    public static void initBaidu(String appId) {
        BDAdConfig baiduAdConfig;
        try {
            // Any throw while building, including from the context lookup, returns before init. In
            // that case no permission settings are applied.
            baiduAdConfig = new BDAdConfig.Builder()
                    .setAppsid(appId)
                    .setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build())
                    .setHttps(false)
                    .build(SdkCore.InstanceHolder.getInstance().getContext());
        } catch (Throwable t) {
            Logger2.error(TAG, "set BDAdConfig error", t);
            return;
        }

        baiduAdConfig.init();

        CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance().getController();
        try {
            // Throws when the permission class is absent, so an SDK without it only logs the error
            // and initialization still stands.
            Class.forName("com.baidu.mobads.sdk.api.MobadsPermissionSettings");
            MobadsPermissionSettings.setPermissionReadDeviceID(controller.isPhoneStateAllowed());
            MobadsPermissionSettings.setPermissionAppList(controller.isInstalledPackagesAllowed());
            MobadsPermissionSettings.setPermissionLocation(controller.isLocationAllowed());
            MobadsPermissionSettings.setPermissionStorage(controller.isStorageAllowed());
        } catch (Throwable t) {
            Logger2.error(TAG, "setPermission error", t);
        }

        try {
            Class<?> permissionClass = Class.forName("com.baidu.mobads.sdk.api.MobadsPermissionSettings");
            // Confirms that setLimitPersonalAds(boolean) exists before the direct call, so an SDK
            // lacking it logs an error instead of failing later.
            permissionClass.getMethod("setLimitPersonalAds", boolean.class);
            // The flag is inverted: personalized recommendation on means personal ads are not
            // limited.
            MobadsPermissionSettings.setLimitPersonalAds(!PrivacyConfig.SingletonHolder.getInstance().isPersonalizedRecommend());
        } catch (Throwable t) {
            Logger2.error(TAG, "setLimitPersonalAds error", t);
        }
    }
}
