/*
 * Loads a GDT unified interstitial full-screen ad as a rewarded video and hands it to a playable
 * handle. loadAd sets video options and optional server-side verification, and GdtRewardListener
 * receives the SDK callbacks. Render success reports loaded after a pattern-type filter, while
 * no-ad or render failure reports failure. createRewardedAd moves the interstitial into a
 * GdtRewardedAdHandle and binds it to the listener, so open, click and close events reach the
 * handle. rewardType decides when the reward result is sent: on close for 1, or from the SDK
 * reward callback for 2.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.adutil.AdUtils;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 广点通, 激励视频返回类
 */
public class GdtRewardedAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {

    public static final String TAG = "--201";

    /**
     * 广告回调监听类
     */
    public static class GdtRewardListener implements UnifiedInterstitialADListener {
        /**
         * owner is set only until a load result is reported; handle is bound at hand-over and
         * cleared on close, so later callbacks are ignored.
         */
        public GdtRewardedAd owner;
        public GdtRewardedAdHandle handle;

        @SuppressWarnings("SameParameterValue")
        public final void bindHandle(GdtRewardedAdHandle handle) {
            this.handle = handle;
        }

        public GdtRewardListener(GdtRewardedAd owner) {
            this.owner = owner;
        }

        @Override
        public void onADReceive() {

        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            // A no-ad result fails the load and cuts both links, so the parent keeps no listener.
            GdtRewardedAd owner = this.owner;
            if (owner != null) {
                owner.loadCallback.onFailed(owner, adError.getErrorCode(), adError.getErrorMsg());
                owner.listener = null;
                this.owner = null;
            }
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADOpened() {
            GdtRewardedAdHandle h = handle;
            if (h != null) {
                h.notifyShow();
            }
        }

        @Override
        public void onADClicked() {
            GdtRewardedAdHandle h = handle;
            if (h != null) {
                h.notifyClick();
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            // The reward goes out before close, so for rewardType 1 the result is sent before the
            // close event; the handle is then released.
            GdtRewardedAdHandle h = handle;
            if (h != null) {
                h.notifyReward();
                h.notifyClose();
                handle = null;
            }
        }

        @Override
        public void onRenderSuccess() {
            GdtRewardedAd owner = this.owner;
            if (owner == null) return;
            try {
                // reward_filter rejects ads by pattern type: 0 accepts all, 1 rejects type 4, 2
                // rejects type 2, and anything above 2 rejects every ad. For example, filter 2
                // with type 2 fails with 992009. If reading either value throws, the check is
                // skipped and the ad is reported loaded.
                int filter = owner.adConfig.settings.getInt("reward_filter", 0);
                int type = owner.interstitialAd.getAdPatternType();
                if ((filter > 2) || (filter == 2 && type == 2) || (filter == 1 && type == 4)) {
                    owner.loadCallback.onFailed(owner, 992009, "返回类型不匹配");
                    AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 992009, "");
                    Logger2.info(TAG, "filter = " + filter + " && type = " + type);
                    return;
                }
            } catch (Throwable ignored) {
            }

            // owner is cleared so a repeated render callback cannot report the load twice.
            owner.loadCallback.onLoaded(owner);
            this.owner = null;
        }

        @Override
        public void onRenderFail() {
            GdtRewardedAd owner = this.owner;
            if (owner != null) {
                // A render failure fails the load with code 6000 and cuts the links as a no-ad
                // result does.
                owner.loadCallback.onFailed(owner, 6000, "");
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 6000, "");
                owner.listener = null;
                this.owner = null;
            }
        }
    }


    /**
     * 核心逻辑
     */
    public static class GdtRewardedAdHandle extends Bridge implements UnifiedInterstitialMediaListener {

        public UnifiedInterstitialAD interstitialAd;
        public final int rewardType;

        /**
         * Takes the interstitial from the parent and nulls it, so afterwards the parent's validity
         * is false, its getEcpm returns 0 and its reportBidResult does nothing. Requires the
         * listener created by loadAd.
         */
        public GdtRewardedAdHandle(GdtRewardedAd parent) {
            super(parent);
            this.interstitialAd = parent.interstitialAd;
            this.rewardType = parent.rewardType;
            parent.interstitialAd = null;
            parent.listener.bindHandle(this);
        }

        @Override
        public boolean isValid() {
            return AdUtils.isInterstitialValid(interstitialAd);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // When isPlayable holds, the shared download-confirm listener is attached; a
                // failure to attach is ignored.
                if (isPlayable()) {
                    try {
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHolder.confirmListener);
                    } catch (Throwable ignored) {
                    }
                }

                // For rewardType 2 the result is sent from the SDK's reward callback instead of on
                // close.
                if (rewardType == 2) {
                    interstitialAd.setRewardListener(new ADRewardListener() {
                        @Override
                        public void onReward(Map<String, Object> map) {
                            sendResult();
                        }
                    });
                }

                // The media listener is set only for pattern type 2, so completion and video
                // errors reach this handle only for that type.
                if (interstitialAd.getAdPatternType() == 2) {
                    interstitialAd.setMediaListener(this);
                }

                // Any throw while showing becomes 993002 with the exception's simple class name.
                // The interstitial is dropped after any attempt, so isValid then returns false.
                interstitialAd.showFullScreenAD(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "showAD error", e);
                notifyError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            interstitialAd = null;
        }

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoReady(long l) {

        }

        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoComplete() {
            finishAd();
        }

        @Override
        public void onVideoError(AdError adError) {
            // Reports the raw SDK code and message, then notifies play error 993006 with the text
            // formatted by AdUtils.formatError.
            reportEvent(adError.getErrorCode(), adError.getErrorMsg());
            notifyError(993006, AdUtils.formatError(adError));
        }

        @Override
        public void onVideoPageOpen() {

        }

        @Override
        public void onVideoPageClose() {

        }

        public final void notifyClick() {
            onAdClick();
        }

        public final void notifyClose() {
            onAdClose();
        }

        public final void notifyShow() {
            onAdShow();
        }

        public final void notifyReward() {
            // Only rewardType 1 sends here; type 2 sends from the reward listener, and other
            // values send through neither path.
            if (rewardType == 1) {
                sendResult();
            }
        }
    }


    /**
     * interstitialAd is held here only between loadAd and createRewardedAd.
     */
    public UnifiedInterstitialAD interstitialAd;
    public final int rewardType;
    public final WeakReference<Activity> activityRef;
    public GdtRewardListener listener;

    public GdtRewardedAd(WeakReference<Activity> activityReference, AdLoader.LoadListener<ZJRewardedAd> loadCallback, String adPosId, AdSlot2 slot, AdConfig config, int rewardType) {
        super(loadCallback, adPosId, slot, config);
        this.activityRef = activityReference;
        this.rewardType = rewardType;
    }

    @Override
    public void loadAd() {
        // With no callback there is nowhere to deliver a result, so nothing is loaded.
        if (loadCallback == null) return;
        Activity activity;
        if (activityRef == null || (activity = activityRef.get()) == null || activity.isFinishing()) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            listener = new GdtRewardListener(this);
            interstitialAd = new UnifiedInterstitialAD(activity, adConfig.posId, listener);

            // Video autoplays muted under autoplay policy 1, the detail page plays with sound, and
            // video length is limited with setMaxVideoDuration(60).
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            interstitialAd.setVideoOption(option);
            interstitialAd.setMaxVideoDuration(60);

            // Server-side verification is attached only when serverVerify is on and verifyType
            // exceeds 1, e.g. verifyType 1 skips it; it carries the user id and custom data.
            if (adParams.serverVerify && adParams.verifyType > 1) {
                ServerSideVerificationOptions ops = new ServerSideVerificationOptions
                        .Builder()
                        .setUserId(adParams.userId)
                        .setCustomData(adParams.customData)
                        .build();
                interstitialAd.setServerSideVerificationOptions(ops);
            }

            // The result arrives through the listener; any throw during setup fails the load with
            // 992002.
            interstitialAd.loadFullScreenAD();
        } catch (Throwable throwable) {
            Logger2.error(TAG, "loadFullScreenAD error", throwable);
            loadCallback.onFailed(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createRewardedAd() {
        return new GdtRewardedAdHandle(this);
    }

    @Override
    public boolean checkAdValidity() {
        return AdUtils.isInterstitialValid(interstitialAd);
    }

    @Override
    public int getEcpm() {
        try {
            // Returns 0 when no interstitial is held (after hand-over) or when the SDK throws.
            LiteAbstractAD ad = interstitialAd;
            if (ad != null) return ad.getECPM();
        } catch (Throwable e) {
            Logger2.error(TAG, "", e);
        }
        return 0;
    }

    @Override
    public void reportBidResult(boolean isWin, int expectCostPrice, int highestLossPrice, int lossReason, int winnerAdnId) {
        try {
            LiteAbstractAD ad = interstitialAd;
            // Does nothing once the handle has taken the interstitial.
            if (ad == null) return;
            if (isWin) {
                // 竞胜上报
                try {
                    // A win first tries the map form with expectCostPrice and highestLossPrice; if
                    // that throws, it falls back to the int form with highestLossPrice only. A
                    // loss sends the expected price, the winner id mapped by
                    // AdCodeMapper.mapSdkCode, and the fixed string "2".
                    Map<String, Object> winInfo = new HashMap<>();
                    winInfo.put("expectCostPrice", expectCostPrice);
                    winInfo.put("highestLossPrice", highestLossPrice);
                    interstitialAd.sendWinNotification(winInfo);
                } catch (Throwable e) {
                    interstitialAd.sendWinNotification(highestLossPrice);
                }
            } else {
                // 竞败上报
                ad.sendLossNotification(expectCostPrice, AdCodeMapper.mapSdkCode(winnerAdnId), "2");
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "sendLossNotification error", throwable);
        }
    }
}
