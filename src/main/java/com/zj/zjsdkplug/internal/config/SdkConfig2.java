/*
 * Holds the settings an SDK session starts from: app id, optional user id, debug flag, icon
 * resource and privacy options. An instance is built either directly from an app id or by copying
 * fields out of a ZJConfig object. That object's class is looked up by name first, so a missing or
 * mismatched type surfaces as an exception rather than a half-filled config.
 */
package com.zj.zjsdkplug.internal.config;

import android.util.Log;

import androidx.annotation.DrawableRes;

import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjSdk;

public class SdkConfig2 {
    public final boolean enabled;
    public final String appId;
    public String userId = null;
    public boolean debug = false;
    @DrawableRes
    public int icon = -1;

    public PrivacyOptions privacy = new PrivacyOptions();

    public SdkConfig2(String appId) {
        // Both factories go through this constructor, so enabled is always false for instances
        // made here.
        this.enabled = false;
        this.appId = appId;
    }

    public static SdkConfig2 fromAppId(String appId) {
        return new SdkConfig2(appId);
    }

    /**
     * Errors are split in two: a ClassCastException is rethrown as is, while any other throwable
     * (for example ClassNotFoundException when ZJConfig is absent) is logged and replaced by a
     * RuntimeException naming the SDK version.
     */
    public static SdkConfig2 fromZJConfig(Object config) throws Exception {
        try {
            if (Class.forName("com.zj.zjsdk.ZJConfig").isInstance(config)) {
                final ZJConfig cfg = (ZJConfig) config;
                SdkConfig2 config2 = new SdkConfig2(cfg.appId);
                config2.userId = cfg.userId;
                config2.debug = cfg.isDebug;
                config2.icon = cfg.appIcon;
                PrivacyOptions privacy = config2.privacy;
                privacy.gdpr = cfg.gdpr;
                privacy.coppa = cfg.coppa;
                privacy.ccpa = cfg.ccpa;
                privacy.age = cfg.age;
                return config2;
            } else {
                throw new ClassCastException(config.getClass().getName() + " can not be cast to ZJConfig");
            }
        } catch (Throwable t) {
            Log.w(ZjSdk.TAG, t);
            // A null config fails isInstance, then throws NullPointerException on getClass in the
            // else branch, so it ends up reported as the version-not-supported RuntimeException.
            if (t instanceof ClassCastException) {
                throw t;
            } else {
                throw new RuntimeException(ZjSdk.TAG + " version '" + ZjSdk.getSdkVersion(null) + "' not support");
            }
        }
    }

}
