/*
 * Wraps a KsAdSDK full-screen video ad so that it can be loaded, bid on and shown in the splash ad
 * flow. loadAd turns the slot's posId into a scene and passes this object as the load listener.
 * The first non-null ad that comes back is stored and reported to loadListener, and loadListener
 * is then set to null so that only one result is ever delivered. getEcpm, isValid and
 * reportBidding all read the stored ad. createAd moves the ad and the activity reference into a
 * FullScreenVideoPresenter and clears them here, so bidding and validity checks only see the ad if
 * they run before createAd.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 快手全屏视频广告，作为开屏展示
 */
public class FullScreenVideoAdImpl extends BaseSplashAd implements AdProvider<ZJSplashAd>, KsLoadManager.FullScreenVideoAdListener {
    public static final String TAG = "--105";// 日志输出Tag

    /**
     * Null until onFullScreenVideoAdLoad stores an ad, and null again once a presenter takes it
     * over.
     */
    public KsFullScreenVideoAd fullScreenAd;
    public WeakReference<Activity> activityRef;

    public FullScreenVideoAdImpl(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String adCode, AdSlot2 adSlotConfig) {
        super(loadListener, adCode, adSlotConfig);
        this.activityRef = activityRef;
    }

    /**
     * 获取渠道返回的实际eCPM
     * @return 0代表没有此字段，非0代表实际的eCPM
     */
    @Override
    public int getEcpm() {
        try {
            // Any failure inside the SDK call is caught, so it gives 0, the same value as having
            // no ad.
            return fullScreenAd != null ? fullScreenAd.getECPM() : 0;
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    /**
     * 竞单结果上报
     * @param isWin 本渠道是否竞价赢得当前广告
     */
    @Override
    public void reportBidding(boolean isWin, int adnEcpmForWin, int adnEcpmForLose, int adnIdForWin, int adnIdForLose) {
        if (isWin) {
            // 本渠道竞价成功
            try {
                // If the two-argument setBidEcpm throws, including when it is missing from the
                // SDK, the fallback calls a one-argument setBidEcpm by reflection with only the
                // losing price, and ignores any failure from that too.
                fullScreenAd.setBidEcpm(adnEcpmForWin, adnEcpmForLose);
            } catch (Throwable e) {
                try {
                    fullScreenAd.getClass().getDeclaredMethod("setBidEcpm", int.class).invoke(fullScreenAd, adnEcpmForLose);
                } catch (Throwable ignored) {
                }
            }
        } else {
            try {
                if (null != fullScreenAd) {
                    // AdCodeMapper turns the losing and winning ids and the winning eCPM into a
                    // code and a reason, which are passed on as pair.first and pair.second.
                    Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildKwadExposureFailedReason(adnIdForLose, adnIdForWin, adnEcpmForWin);
                    fullScreenAd.reportAdExposureFailed(pair.first, pair.second);
                }
            } catch (Throwable error) {
                Logger2.warn(TAG, "setBidEcpm error", error);
            }
        }
    }

    @Override
    public boolean isValid() {
        return fullScreenAd != null && fullScreenAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        // With no listener there is nobody to tell the result to, so no request is made. Because
        // every callback clears the listener, calling loadAd again after a result does nothing.
        if (loadListener == null) {
            return;
        }
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        if (ksLoadManager == null) {
            loadListener.onFailed(this, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }

        // 渠道使用long型pid
        long pid;
        try {
            // A posId of "12345" becomes 12345L. A non-numeric or null posId fails with 992007 and
            // no request is sent.
            pid = Long.parseLong(adConfig.posId);
        } catch (NumberFormatException e) {
            loadListener.onFailed(this, 992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(pid)
                    .screenOrientation(1)
                    .build();
            // The result comes back asynchronously, through either onError or
            // onFullScreenVideoAdLoad on this object.
            ksLoadManager.loadFullScreenVideoAd(scene, this);
        } catch (Throwable e) {
            Logger2.error(TAG, "loadFullScreenVideoAd error", e);
            // The message is TAG plus the exception's simple name, for example
            // "--105_IllegalStateException".
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    //****************************渠道SDK回调****************************

    @Override
    public void onError(int code, String msg) {
        // The error is reported only while a listener is still waiting, so an error that arrives
        // after a result has been delivered is ignored.
        if (loadListener != null) {
            loadListener.onFailed(this, code, msg);
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, msg);
        }
        loadListener = null;
    }

    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        boolean success = false;
        if (loadListener != null) {
            // Takes the first non-null element. For [null, adA, adB], adA is stored and adB is
            // dropped. An empty list, or one holding only nulls, fails with 992008.
            if (list != null && list.size() > 0) {
                // 渠道加载成功
                for (KsFullScreenVideoAd kfvad : list) {
                    if (kfvad != null) {
                        success = true;
                        fullScreenAd = kfvad;
                        loadListener.onLoaded(this);
                        // 避免出现多次回调的情况
                        loadListener = null;
                        break;
                    }
                }
            }if (!success) {
                // 渠道返回空
                loadListener.onFailed(this, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
        }
        // Also clears the listener on the failure path, so each load ends in at most one callback.
        loadListener = null;
    }

    /**
     * 广告物料与ZJ回调转换
     */
    public static class FullScreenVideoPresenter extends BaseSplashAd.SplashAdCallback implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public KsFullScreenVideoAd fullScreenAd;
        public WeakReference<Activity> activityRef;

        /**
         * Takes ownership of the loaded ad. After this, the impl's isValid returns false and its
         * getEcpm returns 0.
         */
        public FullScreenVideoPresenter(FullScreenVideoAdImpl fullScreenVideoAdImpl) {
            super(fullScreenVideoAdImpl);
            fullScreenAd = fullScreenVideoAdImpl.fullScreenAd;
            activityRef = fullScreenVideoAdImpl.activityRef;
            fullScreenVideoAdImpl.fullScreenAd = null;
            fullScreenVideoAdImpl.activityRef = null;
        }

        @Override
        public void show(ViewGroup container) {
            Activity activity = activityRef == null ? null : activityRef.get();
            // A finishing or destroyed activity is treated the same as one that is gone, failing
            // with 992012.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                activity = null;
            }
            if (activity == null) {
                onAdShowError(992012, "Activity\u4e3a\u7a7a\u6216Finished");
                releaseAd();
                return;
            }
            try {
                // The interaction listener is set before showing, so the start, click and dismiss
                // callbacks reach this presenter. Video sound is turned off.
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                fullScreenAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(false).build());
            } catch (Throwable e) {
                Logger2.error(TAG, "showFullScreenVideoAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                releaseAd();
            }
        }

        /**
         * Drops the ad and activity references after any show failure, so this presenter cannot
         * show again.
         */
        public final void releaseAd() {
            fullScreenAd = null;
            activityRef = null;
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onPageDismiss() {
            // Dismissing the page is what counts as closing. notifyDismiss runs before onAdClose.
            notifyDismiss();
            onAdClose();
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onVideoPlayEnd() {

        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // The SDK's own code is reported with extra as the message, then surfaced as 993006.
            // For example, code 1 and extra 2 give "onVideoPlayError:1|2".
            reportChannelError(code, Integer.toString(extra));
            onAdShowError(993006, "onVideoPlayError:" + code + "|" + extra);
            releaseAd();
        }

        @Override
        public void onVideoPlayStart() {
            // The start of playback is what counts as the ad being shown.
            onAdShow();
        }
    }

    /**
     * 创建展示类
     * @return 展示用的ZJSplashAd
     */
    @Override
    public ZJSplashAd createAd() {
        return new FullScreenVideoPresenter(this);
    }

}
