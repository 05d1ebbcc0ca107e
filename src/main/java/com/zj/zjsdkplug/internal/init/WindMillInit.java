/*
 * Configures the WindMillAd singleton with age, personalization, debug, GDPR and age-restriction
 * settings, then starts it with the app id. The start passes a custom controller that forwards
 * device-info permissions and values from the shared controller settings. If building or starting
 * with that controller throws, the SDK is started again without a config. Any other failure is
 * logged.
 */
package com.zj.zjsdkplug.internal.init;

import android.location.Location;
import android.text.TextUtils;

import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillUserAgeStatus;
import com.zj.zjsdkplug.internal.core.SdkCore.InstanceHolder;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder.ControllerSettings;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig.SingletonHolder;

public class WindMillInit {

    /**
     * 初始化 windmill
     *
     * @param appId app id
     */
    public static void initWindMill(String appId) {
        // An empty or null app id is rejected before any SDK call, so nothing is configured or
        // started.
        if (TextUtils.isEmpty(appId)) {
            Logger2.logWarn("init", "WindMill.appId is empty");
            return;
        }
        try {
            WindMillAd ad = WindMillAd.sharedAds();

            int userAge = SingletonHolder.getInstance().getUserAge();
            // An age of 0 or below leaves adult unset. From 18 up the user is adult: for example,
            // 17 gives false and 18 gives true.
            if (userAge > 0) {
                ad.setAdult(userAge > 17 ? true : false);
            }
            // 是否允许个性化 true 允许 false 不允许
            ad.setPersonalizedAdvertisingOn(SingletonHolder.getInstance().isPersonalizedRecommend());

            // true表示打印log false表示不打印log
            ad.setDebugEnable(InstanceHolder.getInstance().isPersonalized());

            // GDPR设置用户同意隐私政策情况
            ad.setUserGDPRConsentStatus(SingletonHolder.getInstance().getGdprStatus() == 0 ? WindMillConsentStatus.DENIED : WindMillConsentStatus.ACCEPT);
            // 设置是否为年龄受限用户
            int status = SingletonHolder.getInstance().getCoppaStatus();
            // A status of -1 maps to unknown, 1 maps to YES, and any other value maps to NO; for
            // example, 0 gives NO.
            ad.setIsAgeRestrictedUser(status == -1 ? WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown : status == 1 ? WindMillUserAgeStatus.WindAgeRestrictedStatusYES : WindMillUserAgeStatus.WindAgeRestrictedStatusNO);

            // Fetched once, before the controller is built. Each callback reads this captured
            // object every time the SDK calls it.
            final ControllerSettings settings = CustomControllerHolder.getInstance().getController();

            try {
                // An exception from building the controller or config, or from the configured
                // startWithAppId, falls to the catch below. That catch starts the SDK again
                // without a config, and if that also throws, the outer handler logs it.
                WMCustomController customController = new WMCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return settings.isLocationAllowed();
                    }

                    @Override
                    public Location getLocation() {
                        return settings.getLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return settings.isPhoneStateAllowed();
                    }

                    @Override
                    public String getDevOaid() {
                        return settings.getOaid();
                    }

                    @Override
                    public String getDevImei() {
                        return settings.getImei();
                    }

                    @Override
                    public String getAndroidId() {
                        return settings.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return settings.isInstalledPackagesAllowed();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return settings.isAndroidIdAllowed();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return settings.isStorageAllowed();
                    }

                    @Override
                    public String getMacAddress() {
                        return settings.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return settings.isMacAddressAllowed();
                    }
                };
                WMAdConfig campaign = new WMAdConfig.Builder()
                        .customController(customController)
                        .build();
                ad.startWithAppId(InstanceHolder.getInstance().getContext(), appId, campaign);
            } catch (Throwable e) {
                // 不支持 customController 时改用不带配置的初始化
                ad.startWithAppId(InstanceHolder.getInstance().getContext(), appId);
            }
        } catch (Throwable e) {
            Logger2.logError("init", "init WindMillAd error", e);
        }
    }
}
