/*
 * Initializes the MBridge SDK. It gets the SDK object and its configuration map for the given id
 * and key, applies the GDPR consent, COPPA and private-info settings, calls init with the SdkCore
 * context, and afterwards sets the do-not-track status. The consent-related calls each have their
 * own silent try. Any other failure in the main block, including init, logs and returns, so
 * do-not-track is set only after init completes.
 */
package com.zj.zjsdkplug.internal.init;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.deviceinfo.CustomControllerHolder;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.Map;

/**
 * MBridge SDK 初始化
 */
public class MBridgeInitializer {
    public static final String TAG = "init";

    public static void initMBridge(String mbAppId, String mbAppKey) {
        com.mbridge.msdk.system.a mBridgeSDK;
        
        try {
            // 先决定SDK是否进行调试
            MBridgeConstans.DEBUG = SdkCore.getInstance().isPersonalized();
            mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
            Map configurationMap = mBridgeSDK.getMBConfigurationMap(mbAppId, mbAppKey);

            Context context = SdkCore.getInstance().getContext();

            try {
                // A GDPR status of 0 maps to consent 0, and every other status maps to 1.
                if (PrivacyConfig.getInstance().getGdprStatus() == 0) {
                    mBridgeSDK.setConsentStatus(context, 0);
                } else {
                    mBridgeSDK.setConsentStatus(context, 1);
                }
            } catch (Throwable e) {
            }

            try {
                // getDeclaredMethod searches only the runtime class's own methods, so the call is
                // skipped when setCoppaStatus is not declared there. It passes true only for a
                // COPPA status of 1.
                mBridgeSDK.getClass()
                        .getDeclaredMethod("setCoppaStatus", Context.class, boolean.class)
                        .invoke(mBridgeSDK, context, PrivacyConfig.getInstance().getCoppaStatus()
                                == 1);
            } catch (Throwable e) {
            }

            try {
                // The authority_all_info type is 1 when phone-state access is allowed and 0
                // otherwise.
                mBridgeSDK.setUserPrivateInfoType(
                        context,
                        "authority_all_info",
                        CustomControllerHolder.getInstance().getController()
                                .isPhoneStateAllowed() ?
                                1 :
                                0);
            } catch (Throwable e) {
            }

            mBridgeSDK.init(configurationMap, context);

        } catch (Throwable throwable) {
            Logger2.logError(TAG, "mb error", throwable);
            return;
        }

        try {
            // Do-not-track is true when personalized recommendation is off or the CCPA status is
            // 1.
            mBridgeSDK.setDoNotTrackStatus(!PrivacyConfig.getInstance().isPersonalizedRecommend()
                    || PrivacyConfig.getInstance().getCcpaStatus() == 1);
        } catch (Throwable e) {
        }
    }
}
