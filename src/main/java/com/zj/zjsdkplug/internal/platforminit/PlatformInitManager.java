/*
 * Turns a JSON array of per-platform ad SDK settings into a map keyed by platform number, writes
 * that map back out as JSON, and starts each platform's SDK. The String constructor reads the
 * compact single-letter keys directly and rethrows parse errors. The JSONArray constructor first
 * maps server-style keys to the compact ones through convertConfigs and reports a start failure
 * instead of throwing. initAll runs one InitTask per supported platform on a thread pool, and some
 * platforms are handed on to the main looper. reinitPlatform runs a stored config again with the
 * app id and key overridden.
 */
package com.zj.zjsdkplug.internal.platforminit;

import com.obdario.common.util.StringUtils2;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zj.zjsdkplug.internal.adconfig.AdConfigParser;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.config.ConfigRepository.HttpClientHolder.ReportConfigStore;
import com.zj.zjsdkplug.internal.init.BaiduInit;
import com.zj.zjsdkplug.internal.init.BeiZiInit;
import com.zj.zjsdkplug.internal.init.DspInit;
import com.zj.zjsdkplug.internal.init.GdtInitializer;
import com.zj.zjsdkplug.internal.init.GoogleAdsInitializer;
import com.zj.zjsdkplug.internal.init.JjSdkInitializer;
import com.zj.zjsdkplug.internal.init.KsSdkInitializer;
import com.zj.zjsdkplug.internal.init.MBridgeInitializer;
import com.zj.zjsdkplug.internal.init.OctopusInitializer;
import com.zj.zjsdkplug.internal.init.PangleInit;
import com.zj.zjsdkplug.internal.init.PlatformInitHelper20;
import com.zj.zjsdkplug.internal.init.PlatformInitHelper7;
import com.zj.zjsdkplug.internal.init.SigmobInit;
import com.zj.zjsdkplug.internal.init.WapInit;
import com.zj.zjsdkplug.internal.init.WindMillInit;
import com.zj.zjsdkplug.internal.init.YmNovelInitializer;
import com.zj.zjsdkplug.internal.init.YwInit;
import com.zj.zjsdkplug.internal.host.ApiHostCache;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.host.HostCache;
import com.zj.zjsdkplug.internal.host.StaticHostCache;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInitManager {
    public static final String LOG_TAG = "pc";

    /**
     * Stays null until parseConfigs runs. After that it holds at most one config per positive
     * platform number, and a later array entry replaces an earlier one with the same number.
     */
    public HashMap<Integer, PlatformConfig> configs;

    /**
     * Expects the compact-key form that toJson produces. Bad JSON text or an empty array is logged
     * and the exception is passed on to the caller.
     */
    public PlatformInitManager(String jsonStr) throws Throwable {
        try {
            parseConfigs(new JSONArray(jsonStr));
        } catch (Throwable e) {
            Logger2.logError(LOG_TAG, "parse error", e);
            throw e;
        }
    }

    /**
     * Errors are not passed on. If every entry fails conversion, parseConfigs throws on the empty
     * result, SdkCore is told the start failed, and configs stays null, so a later initAll throws.
     */
    public PlatformInitManager(JSONArray array) {
        try {
            parseConfigs(convertConfigs(array));
        } catch (Throwable e) {
            Logger2.logError(LOG_TAG, "parse error", e);
            SdkCore.getInstance().notifyStartFailed(990002, Log.getStackTraceString(e));
        }
    }

    /**
     * An empty array throws, but one whose entries are all unusable does not. For example,
     * [{"b":2,"a":"x"},{"a":"y"},"s"] yields a map with the single key 2: the second entry has no
     * platform so its JSONException is swallowed, and the string is not an object.
     */
    public final void parseConfigs(JSONArray objects) throws JSONException {
        if (objects.length() <= 0) {
            throw new JSONException("empty JSONArray");
        }
        // The old map is replaced before the loop, so earlier configs are dropped even when no new
        // entry survives.
        configs = new HashMap<>();
        for (int i = 0; i < objects.length(); i++) {
            JSONObject config = objects.optJSONObject(i);
            if (config != null) {
                try {
                    PlatformConfig config1 = new PlatformConfig(config);
                    // Entries with platform zero or below are left out of the map.
                    if (config1.platform > 0) {
                        configs.put(config1.platform, config1);
                    }
                } catch (JSONException ignore) {
                }
            }
        }
    }

    /**
     * Entries come out in HashMap order, not input order. The keys are the ones the String
     * constructor reads, so the output can be parsed again.
     */
    public String toJson() {
        JSONArray array = new JSONArray();
        for (PlatformConfig config : configs.values()) {
            array.put(config.toJsonObject());
        }
        return array.toString();
    }

    /**
     * Throws when nothing was parsed. Success is reported as soon as the tasks are submitted,
     * without waiting for any SDK to finish starting.
     */
    public void initAll() {
        if (configs == null || configs.isEmpty()) {
            throw new IllegalArgumentException("hashMap is empty");
        }
        // Each call creates its own cached pool, so each InitTask runs on a separate or reused
        // worker thread.
        Executor executor = Executors.newCachedThreadPool();
        final ArrayList<Integer> supportedList = new ArrayList<>();
        for (PlatformConfig config : configs.values()) {
            // Platforms that SdkVersionChecker rejects are not started and are left out of the
            // list given back to it.
            if (SdkVersionChecker.getInstance().isSupported(config.platform)) {
                supportedList.add(config.platform);
                InitTask task = new InitTask(config);
                executor.execute(task);
            }
        }
        SdkVersionChecker.getInstance().update(supportedList);
        SdkCore.Holder.get().onInitSuccess();
    }

    /**
     * Runs one platform's start-up with isReInit false. It is always invoked from the pool, never
     * directly by the caller.
     */
    public class InitTask implements Runnable {
        public final PlatformConfig config;

        public InitTask(PlatformConfig config) {
            this.config = config;
        }

        @Override
        public void run() {

            // For main-thread platforms the worker only posts the work, and initPlatform runs
            // later on the UI thread.
            if (requiresMainThread(config.platform)) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initPlatform(config, false);
                    }
                });
            } else {
                initPlatform(config, false);
            }
        }
    }

    /**
     * Returns true only for platforms 3, 5, 14, 15 and 21. Both InitTask and reinitPlatform use it
     * to route their call.
     */
    public static boolean requiresMainThread(int platform) {
        // 有需要在主线程初始化的三方SDK
        switch (platform) {
            case 3:
            case 5:
            case 14:
            case 15:
            case 21:
                return true;
        }
        return false;
    }


    /**
     * Does the start-up on whatever thread calls it; choosing the thread is the caller's job. Only
     * platforms 15, 6, 19 and 21 receive isReInit. Unknown numbers are logged and ignored, and 0,
     * 11, 12 and 18 do nothing.
     */
    public void initPlatform(PlatformConfig config, boolean isReInit) {
        Logger2.info(LOG_TAG, "init [" + config.platform + "-" + config.appId + "]");
        switch (config.platform) {
            case 0:
            case 11:
            case 12:
            case 18:
                // 无需初始化
                break;
            case 1:
                KsSdkInitializer.initKsSdk(config.appId);
                break;
            case 13:
                YwInit.initYw(config.appId, config.appKey);
                break;
            case 2:
                GdtInitializer.initGdt(config.appId);
                break;
            case 3:
                PangleInit.initPangle(config.appId, config.isMediation);
                break;
            case 15:
                BeiZiInit.initBeiZi(config.appId, isReInit);
                break;
            case 14:
                GoogleAdsInitializer.initGoogleAds();
                break;
            case 4:
                BaiduInit.initBaidu(config.appId);
                break;
            case 5:
                MBridgeInitializer.initMBridge(config.appId, config.appKey);
                break;
            case 6:
                SigmobInit.initSigmob(config.appId, config.appKey, isReInit);
                break;
            case 7:
                PlatformInitHelper7.init(config.appId, config.appKey);
                break;
            case 8:
                YmNovelInitializer.initYmNovel(config.appId);
                break;
            case 9:
                WapInit.initWap(config.appId);
                break;
            case 10:
                // Report flags are applied before the host lists, which are read from the same
                // config.
                ReportConfigStore.getInstance().update(config.isDisconnect, config.isSkipPosConfReq);
                // An empty list leaves the current hosts in the cache as they are, instead of
                // clearing them.
                if (StringUtils2.isNotEmpty(config.rewardDomainList)) {
                    ApiHostCacheAlt.Holder.get().setHosts(HostCache.parseHosts(config.rewardDomainList));
                }
                if (StringUtils2.isNotEmpty(config.reportDomainList)) {
                    ApiHostCache.Holder.get().setHosts(HostCache.parseHosts(config.reportDomainList));
                }
                // DSP starts only when canInit is 0. Because optInt defaults to 0, an entry
                // without can_init also starts it.
                if (config.canInit == 0) {
                    DspInit.initDsp(config.appId, config.wxAppId, HostCache.parseHosts(config.dspDomainList));
                }
                break;
            case 16:
                WindMillInit.initWindMill(config.appId);
                break;
            case 20:
                PlatformInitHelper20.init(config.appId);
                break;
            case 19:
                JjSdkInitializer.initJjSdk(config.appId, isReInit);
                break;
            case 21:
                OctopusInitializer.initOctopus(config.appId, isReInit);
                break;
            default:
                Logger2.info(LOG_TAG, "plat '" + config.platform + "' not support");
        }

    }

    /**
     * Does nothing if configs was never parsed. If the platform is not in the map, requireNonNull
     * throws, and the error is logged. Unlike initAll, there is no SdkVersionChecker check here.
     */
    public void reinitPlatform(int platform, String appId, String appKey, boolean isReInit) {
        if (configs != null) {
            try {
                // The overrides are applied to a copy, so the stored config keeps its original id
                // and key. Null or empty arguments keep the stored values.
                PlatformConfig config = PlatformConfig.copyOf(Objects.requireNonNull(configs.get(platform)));
                if (StringUtils2.isNotEmpty(appId)) {
                    config.appId = appId;
                }
                if (StringUtils2.isNotEmpty(appKey)) {
                    config.appKey = appKey;
                }
                // Follows the same thread routing as InitTask, but passes the caller's isReInit.
                if (PlatformInitManager.requiresMainThread(config.platform)) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initPlatform(config, isReInit);
                        }
                    });
                } else {
                    initPlatform(config, isReInit);
                }
            } catch (Throwable e) {
                Logger2.logError(LOG_TAG, "ri error", e);
            }
        }
    }

    /**
     * Rewrites server-named keys as the compact keys. appId and platform are required, and
     * getString throws when either is missing, which drops that entry only. Other fields default
     * to "" or 0.
     */
    public final JSONArray convertConfigs(JSONArray array) {
        JSONArray newArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                // A non-object element also throws here and is skipped.
                JSONObject old = array.getJSONObject(i);
                JSONObject object = new JSONObject();
                // appId
                object.put(PlatformConfig.FIELD_APP_ID, old.getString("appId"));
                // 平台id
                object.put(PlatformConfig.FIELD_PLATFORM, AdConfigParser.parsePlatform(old.getString("platform")));
                object.put(PlatformConfig.FIELD_APP_KEY, old.optString("appKey"));
                // 微信id
                object.put(PlatformConfig.FIELD_WX_APP_ID, old.optString("wx_app_id"));
                object.put(PlatformConfig.FIELD_CAN_INIT, old.optInt("can_init"));
                // 是否可读取oaid
                object.put(PlatformConfig.FIELD_CAN_READ_OAID, old.optInt("can_read_oaid"));

                // 禁止连线
                object.put(PlatformConfig.FIELD_IS_DISCONNECT, old.optInt("is_disconnect"));

                // 跳过配置
                object.put(PlatformConfig.FIELD_IS_SKIP_POS_CONF_REQ, old.optInt("is_skip_pos_conf_req"));

                // 切换域名
                object.put(PlatformConfig.FIELD_MAIN_DOMAIN_SWITCH, old.optInt("switch_main_domain"));

                // 奖励域名
                object.put(PlatformConfig.FIELD_REWARD_DOMAIN_LIST, old.optString("domain_list_reward"));

                // 上报域名
                object.put(PlatformConfig.FIELD_REPORT_DOMAIN_LIST, old.optString("domain_list_zj_report"));

                object.put(PlatformConfig.FIELD_DSP_DOMAIN_LIST, old.optString("domain_list_dsp"));

                // Becomes true only when the value is exactly 1. For example, is_mediation 2 or a
                // missing value gives false.
                object.put(PlatformConfig.FIELD_IS_MEDIATION, old.optInt("is_mediation") == 1);

                newArray.put(object);
            } catch (JSONException ignore) {
            }
        }
        return newArray;
    }

    /**
     * Returns null when configs is null or empty, or when the platform has no entry.
     */
    public PlatformConfig getConfig(int platform) {
        if (configs != null && !configs.isEmpty()) {
            return configs.get(platform);
        }
        return null;
    }

    // the same look-up under the names the adapters call it by
    public PlatformConfig getPlatformConfig(int platform) {
        return getConfig(platform);
    }

    public PlatformConfig getPlatform(int platform) {
        return getConfig(platform);
    }

    public PlatformConfig getAdConfig(int platform) {
        return getConfig(platform);
    }

    public PlatformConfig getSlot(int platform) {
        return getConfig(platform);
    }

    public PlatformConfig getChannel(int platform) {
        return getConfig(platform);
    }

    public PlatformConfig getAdSlot(int platform) {
        return getConfig(platform);
    }

    /**
     * Has the same effect as reinitPlatform, despite sharing a name with the per-config
     * initPlatform.
     */
    public void initPlatform(int platform, String appId, String appKey, boolean isReInit) {
        reinitPlatform(platform, appId, appKey, isReInit);
    }


    /**
     * Holds one platform's settings. The same single-letter keys are written by convertConfigs and
     * toJsonObject and read by the JSONObject constructor.
     */
    public static class PlatformConfig {
        private static final String FIELD_APP_ID = "a";
        private static final String FIELD_PLATFORM = "b";
        private static final String FIELD_APP_KEY = "c";
        private static final String FIELD_WX_APP_ID = "d";
        private static final String FIELD_CAN_INIT = "e";
        private static final String FIELD_CAN_READ_OAID = "f";
        private static final String FIELD_IS_DISCONNECT = "g";
        private static final String FIELD_IS_SKIP_POS_CONF_REQ = "h";
        private static final String FIELD_MAIN_DOMAIN_SWITCH = "i";
        private static final String FIELD_REWARD_DOMAIN_LIST = "j";
        private static final String FIELD_REPORT_DOMAIN_LIST = "k";
        private static final String FIELD_DSP_DOMAIN_LIST = "l";
        private static final String FIELD_IS_MEDIATION = "m";

        public String appId;
        // the app id under the names the adapters read it by
        public String value;
        public String adId;
        public String slotId;
        public int platform;
        public String appKey;
        public String wxAppId;
        public int canInit;
        public int canReadOaid;
        public int isDisconnect;
        public int isSkipPosConfReq;
        public String rewardDomainList;
        public String reportDomainList;
        public String dspDomainList;
        public boolean isMediation;

        /**
         * Leaves every field at its default; copyOf fills them in.
         */
        public PlatformConfig() {

        }

        /**
         * Only the platform key is required. Every other field falls back to "", 0 or false.
         */
        public PlatformConfig(JSONObject object) throws JSONException {
            appId = object.optString(FIELD_APP_ID);
            // The three alias fields get the same string as appId.
            value = adId = slotId = appId;
            // getInt throws when "b" is missing or not numeric, and parseConfigs catches that to
            // skip the entry.
            platform = object.getInt(FIELD_PLATFORM);
            appKey = object.optString(FIELD_APP_KEY);
            wxAppId = object.optString(FIELD_WX_APP_ID);

            canInit = object.optInt(FIELD_CAN_INIT);

            canReadOaid = object.optInt(FIELD_CAN_READ_OAID);
            // 是否禁止连线
            isDisconnect = object.optInt(FIELD_IS_DISCONNECT);

            isSkipPosConfReq = object.optInt(FIELD_IS_SKIP_POS_CONF_REQ);
            // Resets the static host cache while parsing, before any initialization. toJsonObject
            // does not write this key, so parsing toJson output again does not reset the cache.
            if (object.optInt("i") == 1) {
                StaticHostCache.getInstance().reset();
            }
            rewardDomainList = object.optString(FIELD_REWARD_DOMAIN_LIST);
            reportDomainList = object.optString(FIELD_REPORT_DOMAIN_LIST);
            dspDomainList = object.optString(FIELD_DSP_DOMAIN_LIST);

            isMediation = object.optBoolean(FIELD_IS_MEDIATION, false);
        }

        /**
         * An empty appKey or wxAppId is left out, and reads back as "". A JSONException is
         * swallowed, and the object is returned with whatever was already put.
         */
        public final JSONObject toJsonObject() {
            JSONObject object = new JSONObject();
            try {
                object.put(FIELD_APP_ID, appId);
                object.put(FIELD_PLATFORM, platform);
                if (StringUtils2.isNotEmpty(appKey)) {
                    object.put(FIELD_APP_KEY, appKey);
                }
                if (StringUtils2.isNotEmpty(wxAppId)) {
                    object.put(FIELD_WX_APP_ID, wxAppId);
                }
                object.put(FIELD_CAN_INIT, canInit);
                object.put(FIELD_CAN_READ_OAID, canReadOaid);

                object.put(FIELD_IS_DISCONNECT, isDisconnect);
                object.put(FIELD_IS_SKIP_POS_CONF_REQ, isSkipPosConfReq);

                object.put(FIELD_REWARD_DOMAIN_LIST, rewardDomainList);
                object.put(FIELD_REPORT_DOMAIN_LIST, reportDomainList);
                object.put(FIELD_DSP_DOMAIN_LIST, dspDomainList);

                object.put(FIELD_IS_MEDIATION, isMediation);
            } catch (JSONException ignore) {
            }
            return object;
        }

        /**
         * Copies field by field into a new instance. Strings are shared references, which is
         * harmless because they are immutable.
         */
        public static PlatformConfig copyOf(PlatformConfig config) {
            PlatformConfig copy = new PlatformConfig();
            copy.appId = config.appId;
            copy.platform = config.platform;
            copy.appKey = config.appKey;
            copy.wxAppId = config.wxAppId;
            copy.canInit = config.canInit;
            copy.canReadOaid = config.canReadOaid;
            copy.isDisconnect = config.isDisconnect;
            copy.isSkipPosConfReq = config.isSkipPosConfReq;
            copy.rewardDomainList = config.rewardDomainList;
            copy.reportDomainList = config.reportDomainList;
            copy.dspDomainList = config.dspDomainList;
            copy.isMediation = config.isMediation;
            return copy;
        }
    }

}
