/*
 * Initializes Google Mobile Ads and then applies the privacy choices held in PrivacyConfig: a
 * cookie-consent flag in the default shared preferences, the same-app-key switch, and the
 * child-directed and under-age tags of the global request configuration.
 */
package com.zj.zjsdkplug.internal.init;

import android.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * Google Ads AdMob SDK 初始化
 */
public class GoogleAdsInitializer {
    public static final String TAG = "init";

    public static void initGoogleAds() {
        try {
            MobileAds.initialize(SdkCore.getInstance().getContext());
        } catch (Throwable e) {
            Logger2.logError(TAG, "google error", e);
        }

        try {
            // Stores 0 only when the GDPR status is 0. Any other status, including unset values,
            // stores 1.
            PreferenceManager.getDefaultSharedPreferences(
                    SdkCore.getInstance().getContext())
                    .edit()
                    .putInt("gad_has_consent_for_cookies", 
                            PrivacyConfig.getInstance().getGdprStatus() == 0
                                    ? 0 : 1)
                    .apply();
        } catch (Throwable e) {
            Logger2.logError(TAG, "gad_has_consent_for_cookies error", e);
        }

        try {
            // Same-app-key is enabled only when personalized recommendation is on and the CCPA
            // status is not 1.
            MobileAds.enableSameAppKey(PrivacyConfig.getInstance().isPersonalizedRecommend()
                    && PrivacyConfig.getInstance().getCcpaStatus() != 1);
        } catch (Throwable e) {
            Logger2.logError(TAG, "enableSameAppKey error", e);
        }

        // Unlike the steps above, the request-configuration update has no try, so an exception
        // here reaches the caller.
        RequestConfiguration.Builder requestConfiguration = MobileAds.
                getRequestConfiguration().toBuilder();

        int coppaStatus = PrivacyConfig.getInstance().getCoppaStatus();
        // A status of -1 stays unspecified, 1 tags the request as child-directed, and any other
        // value, such as 2, maps to 0.
        if (coppaStatus != -1) {
            requestConfiguration.setTagForChildDirectedTreatment(coppaStatus 
                    == 1 ? 1 : 0);
        } else {
            requestConfiguration.setTagForChildDirectedTreatment(-1);
        }
        int userAge = PrivacyConfig.getInstance().getUserAge();
        // A positive age is tagged under-age when it is below 18 (17 gives 1, 18 gives 0). Zero or
        // a negative age leaves the tag unspecified.
        if (userAge > 0) {
            requestConfiguration.setTagForUnderAgeOfConsent(userAge < 18 ? 1 : 0);
        } else {
            requestConfiguration.setTagForUnderAgeOfConsent(-1);
        }
        MobileAds.setRequestConfiguration(requestConfiguration.build());
    }
}
