package com.zj.zjsdkplug.internal.loader;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 一个广告源加载器, T为加载得到的广告; 实现方给出 getAdSlot 或 getAdConfig, 广告池经 getConfig 读取
 */
public interface AdLoader<T> {

    default AdSlot2 getAdSlot() {
        return null;
    }

    default AdSlot2 getAdConfig() {
        return null;
    }

    /**
     * getAdSlot wins when both are given; the result is null only when the loader gives neither.
     */
    default AdSlot2 getConfig() {
        AdSlot2 slot = getAdSlot();
        return slot != null ? slot : getAdConfig();
    }

    /** starts loading; the result reaches the load listener the loader was made with */
    default void loadAd() {
    }

    default boolean isValid() {
        return true;
    }

    // the network adapters name the factory of the loaded ad in several ways; getAd takes the first that answers
    default T createAd() {
        return null;
    }

    default T createRewardedAd() {
        return null;
    }

    default T toRewardedAd() {
        return null;
    }

    default T createWrapper() {
        return null;
    }

    default T createShow() {
        return null;
    }

    default T createSplashAd() {
        return null;
    }

    default T buildInterstitialAd() {
        return null;
    }

    default T getAds() {
        return null;
    }

    /**
     * Tries the factories in this fixed order and returns the first non-null ad, or null when all
     * answer null. A loader that overrides two of them gets the earlier one's ad.
     */
    default T getAd() {
        T ad = createAd();
        if (ad == null) ad = createRewardedAd();
        if (ad == null) ad = toRewardedAd();
        if (ad == null) ad = createWrapper();
        if (ad == null) ad = createShow();
        if (ad == null) ad = createSplashAd();
        if (ad == null) ad = buildInterstitialAd();
        if (ad == null) ad = getAds();
        return ad;
    }
}
