/*
 * Initializes the Kuaishou ad SDK. It builds an SdkConfig, attaches a KsCustomController that
 * answers each permission and device-identifier query from CustomControllerHolder's controller,
 * sets the personal and programmatic recommendation flags from PrivacyConfig, and finally calls
 * KsAdSDK.init. Only a builder failure ends the method early, because init has nothing to build
 * without it. Failures in the other steps are logged or ignored, and init still runs.
 */
package com.zj.zjsdkplug.internal.init;

import android.location.Location;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.List;

/**
 * 快手 SDK 初始化
 */
public class KsSdkInitializer {
    public static final String TAG = "init";

    public static void initKsSdk(String kuaiShou) {
        SdkConfig.Builder config;
        try {
            // The debug flag is taken from SdkCore's isPersonalized value.
            config = new SdkConfig.Builder()
                    .appId(kuaiShou)
                    .showNotification(true)
                    .debug(SdkCore.getInstance().isPersonalized());
        } catch (Throwable e) {
            Logger2.logError(TAG, "set SdkConfig error", e);
            return;
        }

        try {
            // The controller is fetched once and captured, and each callback below forwards to it
            // at the moment the SDK asks.
            CustomControllerHolder.ControllerSettings controller = 
                    CustomControllerHolder.getInstance().getController();
            // If creating or attaching this controller throws, the error is ignored and init still
            // proceeds with whatever the builder holds.
            config.customController(new KsCustomController() {

                @Override
                public boolean canReadInstalledPackages() {
                    return controller.isInstalledPackagesAllowed();
                }

                @Override
                public boolean canUsePhoneState() {
                    return controller.isPhoneStateAllowed();
                }

                @Override
                public boolean canUseStoragePermission() {
                    return controller.isStorageAllowed();
                }

                @Override
                public boolean canReadLocation() {
                    // Location reading is allowed or denied by the same location permission that
                    // getLocation below answers from.
                    return controller.isLocationAllowed();
                }

                @Override
                public List<String> getInstalledPackages() {
                    return controller.getInstalledPackages();
                }

                @Override
                public String getImei() {
                    return controller.getImei();
                }

                @Override
                public String[] getImeis() {
                    return controller.getImeis();
                }

                @Override
                public Location getLocation() {
                    return controller.getLocation();
                }

                @Override
                public boolean canUseNetworkState() {
                    return controller.isNetworkStateAllowed();
                }

                @Override
                public boolean canUseOaid() {
                    // OAID use is gated by its own permission, separate from the phone-state
                    // permission used for the IMEI queries above.
                    return controller.isOaidAllowed();
                }

                @Override
                public String getOaid() {
                    return controller.getOaid();
                }

                @Override
                public boolean canUseMacAddress() {
                    return controller.isMacAddressAllowed();
                }

                @Override
                public String getMacAddress() {
                    return controller.getMacAddress();
                }

                @Override
                public String getAndroidId() {
                    return controller.getAndroidId();
                }
            });
        } catch (Throwable e) {
        }

        try {
            // The reflective lookup throws when setPersonalRecommend is absent, so the direct call
            // runs only when the method exists. Both recommendation flags are set before init.
            Class.forName("com.kwad.sdk.api.KsAdSDK")
                    .getMethod("setPersonalRecommend", boolean.class);
            KsAdSDK.setPersonalRecommend(PrivacyConfig.getInstance().isPersonalizedRecommend());
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "setPersonalRecommend error", throwable);
        }

        try {
            // This uses the same guard for setProgrammaticRecommend, and its value comes from
            // PrivacyConfig's programmatic-recommend flag.
            Class.forName("com.kwad.sdk.api.KsAdSDK")
                    .getMethod("setProgrammaticRecommend", boolean.class);
            KsAdSDK.setProgrammaticRecommend(PrivacyConfig.getInstance().isProgrammaticRecommend());
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "setPersonalRecommend error", throwable);
        }

        try {
            // build() runs inside this call, so an error while building the config is logged as an
            // init error.
            KsAdSDK.init(SdkCore.getInstance().getContext(), config.build());
        } catch (Throwable throwable) {
            Logger2.logError(TAG, "init ks error", throwable);
        }
    }
}
