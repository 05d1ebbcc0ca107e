package com.zj.zjsdkplug.internal.config;

/**
 * The app's options of one ad request (user, reward, sound, preload ...), handed to every network adapter.
 */
public class AdConfig extends AdLoadConfig {
    public boolean volumeOn;

    public String userId;

    public boolean serverVerify;

    /** the request's own parameters sent along with the reward check (user, custom data, extra) */
    public java.util.HashMap<String, Object> getRequestParams() {
        // Null values become empty strings, so the map never holds null.
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        map.put("user_id", userId == null ? "" : userId);
        map.put("custom_data", customData == null ? "" : customData);
        map.put("extra", extra == null ? "" : extra);
        return map;
    }

    public String customData;

    public String thirdUserId;

    public boolean hasExtra;

    public int extraLevel;

    public String extraData;

    public boolean enabled;

    public int level;

    public String extraInfo;

    public String rewardName;

    public String rewardExtra;

    public String extra;


    public int verifyType;

    public boolean serverVerifyEnabled;

    public int serverVerifyLevel;

    public boolean serverRewardEnabled;

    public int serverRewardVersion;

    public boolean soundEnable;

    public boolean videoSoundEnabled;

    public boolean mediaExtraEnabled;

    public int mediaExtraVersion;

    public String mediaExtra;

    public String userData;

    public String adUnitId;

    public boolean extraEnabled;

    public int extraVersion;

    public String posId;

    public boolean soundEnabled;

    public boolean autoShow;

    /** the load's report, kept when the ads are preloaded */
    public com.zj.zjsdkplug.internal.report.AdReport report;

    /**
     * Only stores the report. No view is involved.
     */
    public void bindView(com.zj.zjsdkplug.internal.report.AdReport report) {
        this.report = report;
    }

    /** how many ads one request asks for */
    public int count = 1;

    public AdConfig() {
    }

    public AdConfig(int count) {
        this.count = count;
    }

    public String placementId;

    public String sceneId;

    public boolean preload;

    public int preloadCount;

    public boolean personalized;

}
