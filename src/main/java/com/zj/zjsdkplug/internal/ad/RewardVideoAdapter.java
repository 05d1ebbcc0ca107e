/*
 * Wraps a TTAdSdk reward video ad for the plugin. loadAd builds an AdSlot request with this
 * adapter as the load listener, and onRewardVideoCached stores the returned ad, sets the loaded
 * flag and reports it to adRequest. show checks getShowState, attaches this adapter as the
 * interaction listener and plays the ad; exposure, click, completion, reward and close events are
 * then forwarded to callback. loadAd clears the inherited loaded and shown flags, and closing the
 * ad destroys its mediation manager and drops the activity reference.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdLoadConfig;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.AdSlotInfo;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.stat.ReqStatusHolder;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告适配器
 *
 */
public class RewardVideoAdapter extends BaseAdWrapper implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {

    /**
     * Used as the log tag and, with an underscore appended, as the prefix passed to the error
     * reporters.
     */
    public static final String AD_CODE = "-307";
    // the show listener (the slot is adSlot)
    public AdCallback callback;

    /**
     * Set only when a cached ad arrives, so it stays null until the first successful load.
     */
    public TTRewardVideoAd rewardVideoAd;
    public WeakReference<Activity> activityRef;
    /**
     * Copied from the load config at construction and applied to every request through the
     * mediation slot.
     */
    public final boolean muted;

    public RewardVideoAdapter(Activity activity, AdLoadListener listener,
                              AdCallback callback,
                              String manuName,
                              AdSlotInfo adSlot,
                              AdLoadConfig adConfig) {
        super(listener, callback, manuName, adSlot);
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
        this.muted = adConfig.muted;
    }

    // 1: can be shown, 0: already shown, -1: not loaded
    public final int getShowState() {
        // No SDK readiness query is made, so any loaded ad that has not been shown counts as
        // showable.
        if (rewardVideoAd == null || !super.loaded) {
            return -1;
        }
        if (super.shown) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) {
            return;
        }

        // createAdNative needs a live Activity; a collected or finishing one is reported as load
        // error 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadError(adSlot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }

        // The flags are cleared first so an earlier ad is not reported as showable while the new
        // request runs.
        super.shown = false;
        super.loaded = false;

        try {
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
            // A null native loader is reported with code 992006 and the request is not attempted.
            if (mTTAdNative == null) {
                if (adRequest != null) {
                    adRequest.onLoadError(adSlot, 992006, "渠道初始化未完成");
                }
                return;
            }
            // The accepted express size of 1 by 1 and the vertical orientation are the same for
            // every request.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(adSlot.codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(1, 1);
            // The mediation settings are optional: if building them throws, the request goes ahead
            // without the mute and bid-notify options.
            try {
                builder.setMediationAdSlot(new MediationAdSlot.Builder().setMuted(muted).setBidNotify(true).build());
            } catch (Throwable ignore) {}
            // This local AdSlot shadows the adSlot field only inside the try block; the catch
            // block below still reports against the field's slot info.
            AdSlot adSlot = builder.build();
            mTTAdNative.loadRewardVideoAd(adSlot, this);
        } catch (Throwable e) {
            Logger2.error(AD_CODE, "loadRewardVideoAd error", e);
            if (adRequest != null) {
                LoadErrorReporter.report(e, AD_CODE + "_", adRequest, adSlot, 992002);
            }
        }
    }

    @Override
    public void show(Activity activity) {
        int state = getShowState();
        if (state == 1) {
            try {
                if (activity == null) {
                    activity = activityRef.get();
                }
                if (activity == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onAdError(adSlot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    }
                    return;
                }
                // The interaction listener is attached just before showing, so display events
                // reach this adapter.
                rewardVideoAd.setRewardAdInteractionListener(this);
                rewardVideoAd.showRewardVideoAd(activity);
                // The ad is marked shown only if showRewardVideoAd returns normally; a thrown
                // error leaves it showable.
                super.shown = true;
            } catch (Throwable e) {
                Logger2.error(AD_CODE, "showRewardVideoAd error", e);
                if (callback != null) {
                    AdErrorReporter.report(e, AD_CODE + "_", callback, adSlot, 993002);
                }
            }
        } else if (state == 0) {
            if (callback == null) {
                return;
            }
            callback.onAdError(adSlot, 993004, "广告已展示过，请重新请求");
        } else {
            if (callback == null) {
                return;
            }
            callback.onAdError(adSlot, 993003, "广告过期，请重新请求");
        }
    }

    /**
     * The ad delivered here is not stored, so readiness waits for onRewardVideoCached.
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {

    }

    @Override
    public void onError(int code, String message) {
        if (adRequest != null) {
            adRequest.onLoadError(adSlot, code, message);
            ReqStatusHolder.record(adSlot, 4, code, message);
        }
    }

    /**
     * The no-argument variant does nothing; the variant that receives the ad is the one that
     * completes a load.
     */
    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(final TTRewardVideoAd ttRewardVideoAd) {
        if (adRequest != null) {
            // A null ad from the SDK is reported as load error 992008 and recorded instead of
            // being stored.
            if (ttRewardVideoAd != null) {
                rewardVideoAd = ttRewardVideoAd;
                // loaded is set before onLoaded, so a listener that shows the ad at once sees
                // state 1.
                super.loaded = true;
                adRequest.onLoaded(adSlot, this);
            } else {
                adRequest.onLoadError(adSlot, 992008, "渠道返回为空");
                ReqStatusHolder.record(adSlot, 4, 992008, "渠道返回为空");
            }
        }
    }

    @Override
    public void onAdShow() {
        if (callback != null) {
            callback.onAdExposed(adSlot);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (callback != null) {
            callback.onAdClicked(adSlot);
        }
    }

    @Override
    public void onAdClose() {
        if (callback != null) {
            callback.onAdClosed(adSlot);
        }
        // The mediation manager is destroyed after the close callback has been delivered, and any
        // error it throws is ignored.
        try {
            if (rewardVideoAd != null && rewardVideoAd.getMediationManager() != null) {
                rewardVideoAd.getMediationManager().destroy();
            }
        } catch (Throwable ignore){}
        // After close the activity reference is cleared, so a later loadAd or a show without an
        // activity reports that the activity is missing.
        activityRef.clear();
    }

    @Override
    public void onVideoComplete() {
        if (callback != null) {
            callback.onVideoCompleted(adSlot);
        }
    }

    @Override
    public void onVideoError() {
        if (callback != null) {
            callback.onAdError(adSlot, 993006, "onVideoError");
            // The video error is recorded in ReqStatusHolder only when a callback exists.
            ReqStatusHolder.record(adSlot, 4, 993006, "onVideoError");
        }
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int i, Bundle bundle) {
        // The reward is forwarded with a null extra whatever the value of isRewardValid; an
        // invalid reward is only logged.
        if (callback != null) {
            callback.onRewarded(adSlot, null);
        }
        if (!isRewardValid) {
            Logger2.info(AD_CODE, "isRewardValid == false");
        }
    }

    @Override
    public void onSkippedVideo() {

    }
}
