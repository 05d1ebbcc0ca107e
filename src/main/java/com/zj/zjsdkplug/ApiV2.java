/*
 * Serves the v2 ad calls by choosing, per placement id, between a newer loader and an older
 * wrapper. For splash, interstitial and rewarded ads, the choice reads the placement's load mode
 * from ConfigRepository.AdConfigManager. A mode of exactly 2 picks the ad2 loader, and any other
 * value picks the wrapper. Interstitials first check the configured ad type and report an error
 * through the listener when it is missing or not a full-screen type. Native and movie ads skip
 * both checks. A single instance is created eagerly in InstanceHolder and handed out by
 * getInstance.
 */
package com.zj.zjsdkplug;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.AdApi;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdkplug.internal.ad2.InterstitialLoaderV2;
import com.zj.zjsdkplug.internal.ad2.MovieLoaderV2;
import com.zj.zjsdkplug.internal.ad2.NativeAdLoader;
import com.zj.zjsdkplug.internal.ad2.RewardedAdLoader;
import com.zj.zjsdkplug.internal.ad2.SplashLoaderV2;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.wrapper.InterstitialAdWrapper;
import com.zj.zjsdkplug.internal.wrapper.RewardVideoAdWrapper;
import com.zj.zjsdkplug.internal.wrapper.SplashAdWrapper;

/**
 * Api 接口新版暴露的真正具体实现
 */
public class ApiV2 implements AdApi {
    /**
     * The class has no fields, so sharing one instance between Api.v2 and other callers carries no
     * state.
     */
    public static ApiV2 getInstance() {
        return InstanceHolder.getInstance2();
    }

    @Override
    public void splashAd(@NonNull Activity activity,
                         @NonNull String posId,
                         int tolerateTimeout,
                         int fetchTimeout,
                         @NonNull ZJSplashAdLoadListener listener) {
        // Only a load mode equal to 2 selects SplashLoaderV2. Any other value builds the wrapper
        // and calls fetchAdOnly on its adImpl.
        boolean optimize = ConfigRepository.AdConfigManager.getInstance().getLoadMode(posId, 2) == 2;
        if (optimize) {
            new SplashLoaderV2(activity, posId, tolerateTimeout, fetchTimeout, listener).load();
        } else {
            new SplashAdWrapper(activity, posId, tolerateTimeout, fetchTimeout, listener)
                    .adImpl.fetchAdOnly();
        }
    }

    @Override
    public void interstitialAd(@NonNull Activity activity,
                               @NonNull String posId,
                               @Nullable String userId,
                               boolean videoSoundEnable,
                               int secondsToClose,
                               @NonNull ZJInterstitialAdLoadListener listener) {

        // 从广告配置获取配置的类型
        int typeCfg = ConfigRepository.AdConfigManager.getInstance().getAdType(posId, -1);
        // Accepted as full screen only when the configured type is 2 or 3.
        boolean isFullScreen = typeCfg == 2 || typeCfg == 3;

        if (isFullScreen) {
            // The load mode is read only after the type check passes, so a placement of the wrong
            // type never reaches either loader.
            boolean isOptimized = ConfigRepository.AdConfigManager.getInstance().getLoadMode(posId, 2) == 2;
            if (isOptimized) {
                // typeCfg == 2 is passed as a flag, so type 3 passes false.
                new InterstitialLoaderV2(activity, posId, userId, videoSoundEnable,
                        secondsToClose, typeCfg == 2, listener).load();
            } else {
                // The wrapper receives the same type flag as InterstitialLoaderV2 but no userId.
                new InterstitialAdWrapper(activity, posId, videoSoundEnable,
                        secondsToClose, typeCfg == 2, listener).load();
            }
        } else {
            // A type lookup of -1 gives 991001 with the placement-not-found message. Any other
            // non-full-screen type gives 991002 with the type-mismatch message; for example,
            // typeCfg 1 yields 991002. onError is called directly on the calling thread before the
            // method returns.
            int errCode = typeCfg != -1 ? 991002 : 991001;
            String errMessage;
            if (typeCfg == -1) {
                errMessage = "未找到广告位，请检查调用的广告位是否正确";
            } else {
                errMessage = "广告类型不匹配，请检查广告位类型与请求的方法";
            }
            listener.onError(errCode, errMessage);
        }
    }

    /**
     * Overload not declared by AdApi that takes rewardName and extra separately plus a trailing
     * type, all passed to whichever implementation the load mode picks. On the wrapper path,
     * loadAd is called on the wrapper's adImpl.
     */
    public void rewardedAd(@NonNull Activity activity,
                           @NonNull String posId,
                           @NonNull String userId,
                           String rewardName,
                           String extra,
                           boolean videoSoundEnable,
                           int secondsToClose,
                           @NonNull ZJRewardedAdLoadListener listener,
                           int type) {
        boolean optimize = ConfigRepository.AdConfigManager.getInstance().getLoadMode(posId, 2) == 2;
        if (optimize) {
            new RewardedAdLoader(activity,
                    posId,
                    userId,
                    rewardName,
                    extra,
                    videoSoundEnable,
                    secondsToClose,
                    listener,
                    type).load();
        } else {
            new RewardVideoAdWrapper(activity,
                    posId,
                    userId,
                    rewardName,
                    extra,
                    videoSoundEnable,
                    secondsToClose,
                    listener,
                    type).adImpl.loadAd();
        }
    }

    /**
     * AdApi variant with a single customData string in place of rewardName and extra, and no type
     * argument. The load-mode selection works the same way as in the overload above.
     */
    @Override
    public void rewardedAd(@NonNull Activity activity,
                           @NonNull String posId,
                           @NonNull String userId,
                           String customData,
                           boolean videoSoundEnable,
                           int secondsToClose,
                           @NonNull ZJRewardedAdLoadListener listener) {
        boolean optimize = ConfigRepository.AdConfigManager.getInstance().getLoadMode(posId, 2) == 2;
        if (optimize) {
            new RewardedAdLoader(activity,
                    posId,
                    userId,
                    customData,
                    videoSoundEnable,
                    secondsToClose,
                    listener).load();
        } else {
            new RewardVideoAdWrapper(activity,
                    posId,
                    userId,
                    customData,
                    videoSoundEnable,
                    secondsToClose,
                    listener).adImpl.loadAd();
        }
    }

    /**
     * No load-mode or type check here: the request always goes to NativeAdLoader, with count
     * passed through as given.
     */
    @Override
    public void nativeAd(@NonNull String posId, int count, @NonNull ZJNativeAdLoadListener listener) {
        new NativeAdLoader(posId, count, listener).load();
    }

    /**
     * Like nativeAd, this always uses MovieLoaderV2 with no configuration lookup.
     */
    @Override
    public void movieAd(String posId, boolean videoSoundEnable, ZJMovieAdLoadListener listener) {
        new MovieLoaderV2(posId, videoSoundEnable, listener).load();
    }

    /**
     * The static final field is built when this holder class is first initialized, so getInstance2
     * always returns that one object.
     */
    public static class InstanceHolder {
        public static final ApiV2 instance = new ApiV2();

        public static ApiV2 getInstance2() {
            return instance;
        }
    }
}
