package com.zj.zjsdkplug.internal.config;

public class AdConfig {
    public boolean volumeOn;

    public Object userId;

    public boolean serverVerify;

    public Object getRequestParams() { return null; }

    public Object customData;

    public Object thirdUserId;

    public boolean hasExtra;

    public boolean extraLevel;

    public Object extraData;

    public boolean enabled;

    public boolean level;

    public Object extraInfo;

    public Object rewardName;

    public Object rewardExtra;

    public Object extra;

    public Object muted;

    public boolean verifyType;

    public boolean serverVerifyEnabled;

    public boolean serverVerifyLevel;

    public boolean serverRewardEnabled;

    public boolean serverRewardVersion;

    public Object soundEnable;

    public Object videoSoundEnabled;

    public boolean mediaExtraEnabled;

    public boolean mediaExtraVersion;

    public Object mediaExtra;

    public Object userData;

    public Object adUnitId;

    public boolean extraEnabled;

    public boolean extraVersion;

    public Object posId;

    public Object soundEnabled;

    public Object autoShow;

    public AdConfig(int p0) {
    }

    public Object placementId;

    public Object sceneId;

    public Object preload;

    public Object preloadCount;

    public Object personalized;

}
