/*
 * Initializes the GDT ad SDK for a given app id. It reads the device-info permissions from
 * CustomControllerHolder's controller and the personalization choice from PrivacyConfig, and
 * pushes them into GlobalSetting. Only then does it start the SDK with the context from SdkCore.
 * Each setter sits in its own try block, so a setter missing from the linked SDK build is skipped
 * and the later steps still run. Startup tries three entry points in turn, and it moves to the
 * next only when the previous one throws.
 */
package com.zj.zjsdkplug.internal.init;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk.OnStartListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

/**
 * 广点通 SDK 初始化
 */
public class GdtInitializer {
    public static final String TAG = "init";

    public static void initGdt(String appId) {
        // An empty or null appId logs a warning and returns before any privacy setting is applied.
        if (TextUtils.isEmpty(appId)) {
            Logger2.logWarning(TAG, "gdt.appId is empty");
            return;
        }
        CustomControllerHolder.ControllerSettings controller = CustomControllerHolder.getInstance()
                .getController();
        Context context;
        OnStartListener startListener;
        // The location permission drives both the overall privacy-strategy flag and the cell_id
        // and bssid entries of the read-privacy map below.
        boolean agreePrivacy = controller.isLocationAllowed();

        try {
            GlobalSetting.setAgreePrivacyStrategy(agreePrivacy);
        } catch (Throwable e) {
            Logger2.logWarning(TAG, "method setAgreePrivacyStrategy not found");
        }

        try {
            // Each device identifier gets its own permission: android_id, mac_address and
            // device_id follow the Android ID, MAC address and phone-state permissions.
            HashMap<String, Boolean> readPrivacy = new HashMap<>();
            readPrivacy.put("cell_id", agreePrivacy);
            readPrivacy.put("bssid", agreePrivacy);
            readPrivacy.put("android_id",
                    controller.isAndroidIdAllowed());
            readPrivacy.put("mac_address",
                    controller.isMacAddressAllowed());
            readPrivacy.put("device_id",
                    controller.isPhoneStateAllowed());
            GlobalSetting.setAgreeReadPrivacyInfo(readPrivacy);
        } catch (Throwable e) {
        }

        try {
            // App-install status collection follows the installed-packages permission, and a
            // failure here is ignored.
            GlobalSetting.setEnableCollectAppInstallStatus(controller.isInstalledPackagesAllowed());
        } catch (Throwable e) {
        }

        try {
            // getMethod throws when setPersonalizedState is absent, so the direct call runs only
            // when the method exists. The state is 0 when personalized recommendation is on and 1
            // when it is off.
            Class.forName("com.qq.e.comm.managers.setting.GlobalSetting")
                    .getMethod("setPersonalizedState", int.class);
            GlobalSetting.setPersonalizedState(PrivacyConfig.getInstance().isPersonalizedRecommend() ?
                    0 : 1);
        } catch (Throwable e) {
            Logger2.logWarning(TAG, "method setPersonalizedState not found");
        }

        context = SdkCore.getInstance().getContext();

        try {
            // This is the first path: initWithoutStart followed by start, whose listener only logs
            // the outcome. A throw anywhere here, even from start after initWithoutStart
            // succeeded, drops to GDTAdSdk.init.
            GDTAdSdk.initWithoutStart(context, appId);
            startListener = new OnStartListener() {
                @Override
                public void onStartSuccess() {
                    Logger2.logInfo("gdt_ad_mob", "onStartSuccess");
                }

                @Override
                public void onStartFailed(Exception e) {
                    Logger2.logException("gdt_ad_mob", "onStartFailed", e);
                }
            };
            GDTAdSdk.start(startListener);
        } catch (Throwable e) {
            try {
                GDTAdSdk.init(context, appId);
            } catch (Throwable throwable) {
                // 反射调用 GDTADManager 初始化
                try {
                    // This is the last path. If the manager reports it is already initialized and
                    // its app status returns this same appId, the method returns. Otherwise
                    // multi-process mode is enabled and initWith is invoked, and any failure is
                    // logged as an error.
                    Class gdtadmanager = Class.forName("com.qq.e.comm.managers.GDTADManager");
                    Class appstatus = Class.forName("com.qq.e.comm.managers.status.APPStatus");
                    Object manager = gdtadmanager.getDeclaredMethod("get").invoke(null, new Object[0]);
                    Object appStatus = gdtadmanager.getDeclaredMethod("getAppStatus").invoke(manager,
                            new Object[0]);
                    if (((Boolean) gdtadmanager.getDeclaredMethod("isInitialized")
                            .invoke(manager, new Object[0])).booleanValue() && appId.equals(appstatus
                            .getDeclaredMethod("getAPPID")
                            .invoke(appStatus, new Object[0]))) {
                        return;
                    }
                    MultiProcessFlag.setMultiProcess(true);
                    gdtadmanager.getDeclaredMethod("initWith", new Class[]{Context.class, String.class})
                            .invoke(manager, context, appId);
                } catch (Throwable error2) {
                    Logger2.logError(TAG, "gdt error", error2);
                }
            }
        }
    }
}
