package com.zj.zjsdkplug.internal.config.manager;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.adconfig.AdConfigParser;
import com.zj.zjsdkplug.internal.model.AdResponse;
import com.zj.zjsdkplug.internal.platforminit.PlatformInitManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.request2.SdkConfigRequest;
import com.zj.zjsdkplug.internal.util.AesDecryptor;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 接入配置: 从服务端同步广告位配置, 并记录推送令牌是否已上报
 */
public class AdConfigManager {

    private static final String TAG = "AdConfigManager";
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile LinkedList<String> configs = new LinkedList<>();
    private volatile boolean syncing;
    private volatile boolean pushed;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * 拉取配置, 同一时间只发一次请求
     */
    public void syncConfig() {
        if (syncing) {
            return;
        }
        syncing = true;
        HttpClient.getInstance().executeIfAvailable(new SdkConfigRequest(new HttpClient.ResponseCallback<LinkedList<String>>() {
            @Override
            public void onSuccess(LinkedList<String> obj) {
                // A null answer keeps the previous configs.
                if (obj != null) {
                    // The list is stored before decryption, so even one that fails to decrypt is
                    // what getConfigs returns.
                    configs = obj;
                    try {
                        // Elements 0, 1 and 2 go to the decryptor in that order. A list shorter
                        // than three throws and is only logged.
                        JSONObject data = new JSONObject(AesDecryptor.decryptWithStringIv(obj.get(0), obj.get(1), obj.get(2)));
                        applyConfig(data.optJSONArray("platforms"), data.optJSONArray("ads"));
                    } catch (Throwable e) {
                        Logger2.warn(TAG, "bad config: " + e);
                    }
                }
                // syncing is cleared on both success and failure, so a later call can sync again.
                syncing = false;
            }

            @Override
            public void onFailure(int code, String msg, @Nullable Throwable throwable) {
                Logger2.warn(TAG, "sync config failed: " + code + " | " + msg);
                syncing = false;
            }
        }));
    }

    // the placements' ad configurations by position id, and the networks' settings
    private final HashMap<String, AdResponse> responses = new HashMap<>();
    private volatile PlatformInitManager platforms;
    private final Settings settings = new Settings();

    /**
     * Takes the configuration the server handed out: the networks' settings (server form) and the
     * placements' ad configurations. The networks are started right away.
     */
    public void applyConfig(@Nullable JSONArray platformConfigs, @Nullable JSONArray adConfigs) {
        if (platformConfigs != null) {
            // A new manager replaces the old one whole and starts its networks at once. A null
            // array keeps the current networks.
            PlatformInitManager manager = new PlatformInitManager(platformConfigs);
            platforms = manager;
            manager.initAll();
        }
        if (adConfigs != null) {
            List<AdResponse> list = AdConfigParser.parseAdConfigs(adConfigs);
            // Entries merge by posId. A later entry with the same id replaces the earlier one, and
            // other placements stay.
            synchronized (responses) {
                for (AdResponse r : list) {
                    responses.put(r.posId, r);
                }
            }
        }
    }

    /**
     * Ready once any platform configuration has been applied, even one with no ad configurations.
     */
    public boolean isReady() {
        return platforms != null;
    }

    /** the networks' settings; null until the configuration has arrived */
    public PlatformInitManager getConfig() {
        return platforms;
    }

    public PlatformInitManager getDefaultConfig() {
        return getConfig();
    }

    public PlatformInitManager getRepository() {
        return getConfig();
    }

    public PlatformInitManager getAdapterInitializer() {
        return getConfig();
    }

    /** a placement's configuration as the server answered it for one request; it replaces the stored one */
    public Pair<Integer, AdResponse> matchResponse(AdResponse response) {
        // Replaces any stored configuration of the same posId.
        synchronized (responses) {
            responses.put(response.posId, response);
        }
        // Always answers 3, whatever the ad type.
        return new Pair<>(3, response);
    }

    /**
     * The stored configuration of a placement: 3 matched, 2 the placement has another ad type,
     * 1 no such placement, 0 the configuration hasn't arrived (the SDK isn't initialised).
     */
    public Pair<Integer, AdResponse> matchCache(int adType, String posId) {
        AdResponse r;
        synchronized (responses) {
            r = responses.get(posId);
        }
        if (r == null) {
            // 0 only while nothing has arrived: no platforms and no stored placement.
            return new Pair<>(isReady() || !responses.isEmpty() ? 1 : 0, null);
        }
        // For example, a stored adType 2 asked for as 2 gives 3, but asked for as 5 gives 2.
        return new Pair<>(r.adType == adType ? 3 : 2, r);
    }

    public Pair<Integer, AdResponse> getAdConfig(int adType, String posId) {
        return matchCache(adType, posId);
    }

    @Nullable
    public AdResponse getResponse(String posId) {
        synchronized (responses) {
            return responses.get(posId);
        }
    }

    public int getAdType(String posId, int def) {
        AdResponse r = getResponse(posId);
        // Returns def when the placement is unknown.
        return r != null ? r.adType : def;
    }

    /** 2: the placement's request version asks for the optimised (v2) loading */
    public int getLoadMode(String posId, int def) {
        AdResponse r = getResponse(posId);
        // Returns def when the placement is unknown.
        return r != null ? r.requestVersion : def;
    }

    /** the placement's id and type as JSON, for the H5 pages */
    public String getAdId(String posId) throws JSONException {
        AdResponse r = getResponse(posId);
        if (r == null) {
            // An unknown placement gives an empty string, not JSON.
            return "";
        }
        JSONObject obj = new JSONObject();
        obj.put("zj_adID", r.zjAdId);
        obj.put("type", r.adType);
        return obj.toString();
    }

    public Settings getSettings() {
        return settings;
    }

    /** values the server hands out per network for the price check (ConfigReader) */
    public static class Settings {
        private final HashMap<Integer, Entry> entries = new HashMap<>();

        /**
         * Creates the entry on first use, so it never returns null. A new entry's fields start as
         * null.
         */
        public synchronized Entry getEntry(int platform) {
            Entry e = entries.get(platform);
            if (e == null) {
                e = new Entry();
                entries.put(platform, e);
            }
            return e;
        }

        public static class Entry {
            public String nullCheck;
            public String methodCheck;
            public String securityCheck;
        }
    }

    public LinkedList<String> getConfigs() {
        return configs;
    }

    public boolean shouldPush() {
        // pushed only goes from false to true, so after onPushSuccess this answers false for the
        // rest of the process.
        return !pushed;
    }

    public void onPushSuccess() {
        pushed = true;
    }

    /** 单例的另一种取法 ({@code AdConfigManager.Companion.getInstance()}) */
    public static final class Companion {
        public static AdConfigManager getInstance() {
            return AdConfigManager.getInstance();
        }
    }
}
