/*
 * Wraps a Baidu reward video ad for the plug-in's rewarded loader. loadAd creates the SDK ad with
 * a BaiduRewardListener that holds the adapter during loading; load success is reported only when
 * the video download succeeds. toRewardedAd builds a BaiduRewardedAd, which takes the SDK ad from
 * the adapter and points the listener at itself. From then on, show, click, reward, completion and
 * close callbacks reach that Bridge wrapper. Bidding and validity calls on the adapter read its
 * SDK ad field, so they must come before toRewardedAd.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

public class BaiduRewardedAdapter extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {
    /**
     * Owned by the adapter from loadAd until toRewardedAd moves it to BaiduRewardedAd and nulls it
     * here.
     */
    public RewardVideoAd rewardVideoAd;
    public BaiduRewardListener listener;
    public static final String LOG_TAG = "--207";

    public BaiduRewardedAdapter(AdLoader.LoadListener<ZJRewardedAd> lis,
                                String spaceId, AdSlot2 slot, AdConfig config) {
        super(lis, spaceId, slot, config);
    }

    /**
     * Two phases. adapter is set while loading and is cleared after the first result or by setAd;
     * ad is set by setAd and cleared on close. Each callback checks the field for its phase.
     */
    public static class BaiduRewardListener implements RewardVideoAd.RewardVideoAdListener {
        public BaiduRewardedAdapter adapter;
        public BaiduRewardedAd ad;

        public BaiduRewardListener(BaiduRewardedAdapter adapter) {
            this.adapter = adapter;
        }

        public final void setAd(BaiduRewardedAd ad) {
            this.ad = ad;
            this.adapter = null;
        }

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onVideoDownloadSuccess() {
            // Clearing adapter after success makes later failure callbacks for this load no-ops.
            adapter.loadCallback.onLoaded(adapter);
            adapter = null;
        }

        @Override
        public void onVideoDownloadFailed() {
            failed("onVideoDownloadFailed");
        }

        /**
         * Shared by download and load failures. These callbacks give only a reason, so a fixed
         * code goes to both the callback and AdReporter. Clearing adapter makes it act at most
         * once per load.
         */
        private void failed(String message) {
            if (adapter != null) {
                adapter.loadCallback.onFailed(adapter, 12306, message);
                AdReporter.report(adapter.adConfig, AdReporter.EVENT_ERROR, 12306, message);
                adapter.listener = null;
                adapter = null;
            }
        }

        @Override
        public void playCompletion() {
            // Video completion goes to onVideoComplete and finishAd, separate from the reward
            // path.
            if (ad != null) {
                BaiduRewardedAd.notifyComplete(ad);
            }
        }

        @Override
        public void onAdShow() {
            if (ad != null) {
                BaiduRewardedAd.notifyShow(ad);
            }
        }

        @Override
        public void onAdClick() {
            if (ad != null) {
                BaiduRewardedAd.notifyClick(ad);
            }
        }

        @Override
        public void onRewardVerify(boolean reward) {
            if (ad != null) {
                BaiduRewardedAd.notifyReward(ad);
            }
        }

        @Override
        public void onAdClose(float playScale) {
            if (ad != null) {
                BaiduRewardedAd.notifyClose(ad);
            }
            ad = null;
        }

        @Override
        public void onAdFailed(String reason) {
            failed(reason);
        }

        @Override
        public void onAdSkip(float playScale) {

        }
    }

    public static class BaiduRewardedAd extends Bridge {
        public RewardVideoAd rewardVideoAd;

        public BaiduRewardedAd(BaiduRewardedAdapter adapter) {
            super(adapter);
            // Takes the SDK ad and clears the adapter's copy, so adapter-side bidding and validity
            // calls no longer reach it.
            rewardVideoAd = adapter.rewardVideoAd;
            adapter.rewardVideoAd = null;
            // Needs the listener created by loadAd; after this, display callbacks arrive here.
            adapter.listener.setAd(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                rewardVideoAd.show();
            }catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                notifyError(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared after show whether or not it threw, so isValid is false and a repeated
            // showAd fails into notifyError.
            rewardVideoAd = null;
        }

        public final void dispatchShow() {
            onAdShow();
        }

        public final void dispatchClick() {
            onAdClick();
        }

        public final void dispatchComplete() {
            sendResult();
        }

        public final void dispatchClose() {
            onAdClose();
        }

        @Override
        public boolean isValid() {
            return rewardVideoAd != null && rewardVideoAd.isReady();
        }

        public final void onVideoComplete() {
            finishAd();
        }

        public static void notifyShow(BaiduRewardedAd ad) {
            ad.dispatchShow();
        }

        public static void notifyClick(BaiduRewardedAd ad) {
            ad.dispatchClick();
        }

        public static void notifyReward(BaiduRewardedAd ad) {
            ad.dispatchComplete();
        }

        public static void notifyClose(BaiduRewardedAd ad) {
            ad.dispatchClose();
        }

        public static void notifyComplete(BaiduRewardedAd ad) {
            ad.onVideoComplete();
        }
    }


    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        // The context comes from the SdkCore singleton; if it is null the load fails with no SDK
        // object created.
        Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if (context == null) {
            loadCallback.onFailed(this, 992012,"Activity为空或Finished");
            return;
        }
        try {
            // The listener goes into the constructor, so it exists before load. The field keeps it
            // for setAd in toRewardedAd.
            rewardVideoAd = new RewardVideoAd(context, adConfig.appId, listener = new BaiduRewardListener(this), false);
            if (adConfig.settings.getInt("init_switch") == 1) {
                String appSid = adConfig.settings.getString("app_sid");
                if (StringUtils2.isNotEmpty(appSid)) {
                    rewardVideoAd.setAppSid(appSid);
                }
            }
            // User id and extra info are set only when ad params are enabled and level is above 1:
            // level 2 passes them, level 1 does not.
            if (adParams.enabled && adParams.level > 1) {
                rewardVideoAd.setUserId(adParams.userId);
                rewardVideoAd.setExtraInfo(adParams.extraInfo);
            }
            if (adConfig.settings.isConfirmPolicyEnabled()) {
                // Wrapped so an exception from this optional setting does not fail the load.
                try {
                    rewardVideoAd.setDownloadAppConfirmPolicy(2);
                } catch (Throwable ignored) { }
            }
            rewardVideoAd.load();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "load error", e);
            // The message joins the log tag and the exception's simple class name.
            loadCallback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd toRewardedAd() {
        return new BaiduRewardedAd(this);
    }

    //广告竞价
    @Override
    public int getEcpm() {
        try {
            if (rewardVideoAd != null) {
                // Parses the SDK's string eCPM; a non-numeric value throws and gives 0, as does a
                // missing SDK ad.
                return Integer.parseInt(rewardVideoAd.getECPMLevel());
            }
            return 0;
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "hECPM error", e);
            return 0;
        }
    }

    @Override
    public void sendBiddingResult(boolean isWin, int winPrice, int myPrice, int sspCode, int reason) {
        try {
            if (isWin) {
                rewardVideoAd.biddingSuccess(String.valueOf(myPrice));
            }else{
                Pair pair = AdCodeMapper.buildBiddingFailParams(reason, sspCode, winPrice);
                if (pair.second != null) {
                    try {
                        // Any throw from the map overload falls back to the code-only call; return
                        // skips that fallback when it succeeds.
                        rewardVideoAd.biddingFail(String.valueOf(pair.first), (HashMap) pair.second);
                        return;
                    }catch (Throwable ignored) {}
                }
                rewardVideoAd.biddingFail(String.valueOf(pair.first));
            }
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "biddingSuccess error", e);
        }
    }

    @Override
    public boolean checkAdValidity() {
        // True only while the adapter still holds a ready SDK ad.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }
}
