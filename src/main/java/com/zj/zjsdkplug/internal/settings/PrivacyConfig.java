/*
 * Holds the process-wide privacy and identity settings (environment, uuid, oaid, recommendation
 * switches, GDPR, COPPA and CCPA status, and user age) and mirrors them into the HZ_ZJ_SHARED
 * preferences. init must run first: it opens the preferences, loads the stored values and merges
 * in the options passed by the app, and every setter writes through the prefs it opened. The uuid
 * and oaid getters fill an empty field from the IPD_SHARED store; uuid falls back to a new random
 * id and oaid to a fresh OAID request. Failures while reading or writing are swallowed, and the
 * values in memory are kept.
 */
package com.zj.zjsdkplug.internal.settings;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zj.zjsdkplug.internal.config.PrivacyOptions;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.oaid.OaidHelper;

import java.util.UUID;

public class PrivacyConfig {

    /**
     * Built once by SingletonHolder; it asks for the OAID as soon as the instance exists, using
     * SdkCore's context, so a value may be ready before getOaid is called.
     */
    public PrivacyConfig() {
        //提前请求OAID
        OaidHelper.requestOaid(SdkCore.getInstance().getContext());
    }

    public static PrivacyConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    public int environment;
    public String uuid;
    public String oaid;
    public boolean personalizedRecommend;
    public boolean programmaticRecommend;
    public int gdprStatus;
    public int coppaStatus;
    public int ccpaStatus;
    public int userAge;
    /**
     * Null until init runs; every setter writes through it inside a try.
     */
    public SharedPreferences prefs;
    /**
     * Creates an editor on first use and returns it, so init can chain several puts into one
     * editor and apply them all at once.
     */
    public final SharedPreferences.Editor putInt(SharedPreferences.Editor editor, String key, int value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, value);
        return editor;
    }

    /**
     * A value of -1 for gdpr, coppa or ccpa, or an age of 0 or less, means the app gave none, so
     * the stored value is used; any other value is taken and written back. For example, gdpr 1
     * with coppa -1 sets gdprStatus to 1 and stores it, while coppaStatus comes from prefs or
     * defaults to -1.
     */
    public void init(Context context, PrivacyOptions privacyConfig) {
        try {
            prefs = context.getSharedPreferences("HZ_ZJ_SHARED", Context.MODE_PRIVATE);
            this.environment = prefs.getInt("env", 0);
            this.oaid = prefs.getString("oaid", "");
            this.uuid = prefs.getString("uuid", "");
            // Both recommendation switches default to on when nothing is stored.
            this.personalizedRecommend = prefs.getBoolean("psr", true);
            this.programmaticRecommend = prefs.getBoolean("pgr", true);
            SharedPreferences.Editor editor = null;
            //GDPR
            if (privacyConfig.gdpr == -1) {
                this.gdprStatus = prefs.getInt("gdpr_2416", -1);
            } else {
                this.gdprStatus = privacyConfig.gdpr;
                editor = putInt(null, "gdpr_2416", privacyConfig.gdpr);
            }
            //coppa
            if (privacyConfig.coppa == -1) {
                this.coppaStatus = prefs.getInt("coppa_2416", -1);
            } else {
                this.coppaStatus = privacyConfig.coppa;
                editor = putInt(editor, "coppa_2416", privacyConfig.coppa);
            }
            //ccpa
            if (privacyConfig.ccpa == -1) {
                this.ccpaStatus = prefs.getInt("ccpa_2416", -1);
            } else {
                this.ccpaStatus = privacyConfig.ccpa;
                editor = putInt(editor, "ccpa_2416", privacyConfig.ccpa);
            }
            //用户年龄
            if (privacyConfig.age <= 0) {
                this.userAge = prefs.getInt("age", 0);
            } else {
                this.userAge = privacyConfig.age;
                editor = putInt(editor, "age", privacyConfig.age);
            }
            //写入本地
            if (editor != null) {
                editor.apply();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 环境设置
     */
    public void setEnvironment(boolean test) {
        // Test gives 1 and otherwise 2; the 0 that init loads means it was never set.
        int env = (test ? 1 : 2);
        try {
            this.environment = env;
            this.prefs.edit().putInt("env", env).apply();
        } catch (Throwable ignore) {
        }
    }

    public int getEnvironment() {
        return this.environment;
    }

    /**
     * UUID设置
     */
    public final void setUuid(String uuid) {
        // Ids that fail StringUtils2.isValid are ignored, and the current value is kept.
        if (StringUtils2.isValid(uuid)) {
            this.uuid = uuid;
            try {
                this.prefs.edit().putString("uuid", uuid).apply();
            } catch (Throwable ignore) {
            }
        }
    }

    public String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            String stored = SharedStore.getString("IPD_SHARED", "uuid", null);
            // A generated id is a random UUID with its dashes removed and lowercased, 32
            // characters instead of 36; it is persisted through setUuid so that later calls reuse
            // it.
            uuid = TextUtils.isEmpty(stored) ? UUID.randomUUID().toString().replace("-", "").toLowerCase() : stored;
            setUuid(uuid);
        }
        return uuid;
    }

    /**
     * OAID设置
     */
    public void setOaid(String oaid) {
        if (StringUtils2.isValid(oaid)) {
            this.oaid = oaid;
            try {
                this.prefs.edit().putString("oaid", oaid).apply();
            } catch (Throwable ignore) {
            }
        }
    }

    public String getOaid() {
        // The zero-filled id counts as missing, just like an empty string.
        if (TextUtils.isEmpty(this.oaid) || "00000000-0000-0000-0000-000000000000".equals(this.oaid)) {
            String stored = SharedStore.getString("IPD_SHARED", "oaid", null);
            if (TextUtils.isEmpty(stored) || "00000000-0000-0000-0000-000000000000".equals(stored)) {
                // With no usable stored id, a new OAID request is started and the current field is
                // returned through orEmpty.
                OaidHelper.requestOaid(SdkCore.InstanceHolder.getInstance().getContext());
            } else {
                setOaid(stored);
            }
        }
        return StringUtils2.orEmpty(oaid);
    }

    /**
     * 是否启用个性化推荐
     */
    public void setPersonalizedRecommend(boolean enabled) {
        try {
            this.personalizedRecommend = enabled;
            this.prefs.edit().putBoolean("psr", enabled).apply();
        } catch (Throwable ignore) {
        }
    }

    public boolean isPersonalizedRecommend() {
        return this.personalizedRecommend;
    }

    /**
     * 是否启用程序化广告
     */
    public void setProgrammaticRecommend(boolean enabled) {
        try {
            this.programmaticRecommend = enabled;
            this.prefs.edit().putBoolean("pgr", enabled).apply();
        } catch (Throwable ignore) {
        }
    }

    /**
     * 是否启用程序化广告
     */
    public boolean isProgrammaticRecommend() {
        return this.programmaticRecommend;
    }

    /**
     * gdpr user consent status
     */
    public int getGdprStatus() {
        return this.gdprStatus;
    }

    /**
     * coppa user consent status
     */
    public int getCoppaStatus() {
        return this.coppaStatus;
    }

    /**
     * ccpa user consent status
     */
    public int getCcpaStatus() {
        return this.ccpaStatus;
    }

    /**
     * user age
     */
    public int getUserAge() {
        return this.userAge;
    }

    /** the instance under the name some callers take it by ({@code PrivacyConfig.Companion.getInstance()}) */
    public static final class Companion {
        /**
         * Returns the same instance as PrivacyConfig.getInstance.
         */
        public static PrivacyConfig getInstance() {
            return SingletonHolder.getInstance();
        }
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, which also triggers the early OAID request
         * in the constructor.
         */
        public static final PrivacyConfig instance = new PrivacyConfig();

        public static PrivacyConfig getInstance() {
            return instance;
        }
    }
}
