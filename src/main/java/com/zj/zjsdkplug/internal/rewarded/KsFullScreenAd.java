/*
 * Loads one Kuaishou full-screen video through the Kuaishou SDK's load manager and presents it as
 * a rewarded ad of this SDK. loadAd builds a scene for the placement and registers this object as
 * the load listener. The SDK answers through onError or onFullScreenVideoAdLoad, and each reports
 * once to loadCallback and then clears it. Between load and display, getEcpm, checkAdValidity and
 * notifyBidResult work on the held ksAd. createAd then moves that ad into a KsFullScreenShower,
 * which shows it and forwards its play events to the inherited Bridge hooks.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * 快手全屏视频广告
 */
public class KsFullScreenAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd>, KsLoadManager.FullScreenVideoAdListener {

    public static final String LOG_TAG = "--204";
    /**
     * Loaded ad, held from a successful load until createAd hands it to the shower. It is null
     * before loading, after a failed load and after the hand-off.
     */
    public KsFullScreenVideoAd ksAd;

    public KsFullScreenAd(@NonNull AdLoader.LoadListener<ZJRewardedAd> listener, @NonNull String pidStr, @NonNull AdSlot2 slot, @NonNull AdConfig params) {
        super(listener, pidStr, slot, params);
    }

    @Override
    public ZJRewardedAd createAd() {
        // The shower takes over ksAd and clears this object's reference, so afterwards getEcpm
        // returns 0 and checkAdValidity returns false on this loader.
        return new KsFullScreenShower(this);
    }

    @Override
    public int getEcpm() {
        // Returns the ad's own eCPM when an ad is held. With no ad, or if the SDK call throws, the
        // result is 0.
        try {
            if (ksAd != null) {
                return ksAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void notifyBidResult(boolean isWin, int highEcpm, int secondaryEcpm, int lossReason, int adnId) {
        // On a win the SDK is given the winning and second prices. On a loss a mapped
        // exposure-failure reason is reported instead.
        if (isWin) {
            try {
                // The two-argument form is tried first. If it throws, reflection tries a
                // one-argument setBidEcpm with the second price only. If that also fails, nothing
                // is reported.
                ksAd.setBidEcpm(highEcpm, secondaryEcpm);
            } catch (Throwable e) {
                try {
                    ksAd.getClass().getDeclaredMethod("setBidEcpm", int.class).invoke(ksAd, (Object) secondaryEcpm);
                } catch (Throwable e1) {
                    // 面上没这个方法，则不处理
                }
            }
        } else {
            // 通知快手广告竞胜失败
            try {
                if (ksAd != null) {
                    // AdCodeMapper turns the winning network id, the loss reason and the winning
                    // price into the code and AdExposureFailedReason pair that
                    // reportAdExposureFailed takes.
                    final Pair<Integer, AdExposureFailedReason> reason = AdCodeMapper.buildKwadExposureFailedReason(adnId, lossReason, highEcpm);
                    ksAd.reportAdExposureFailed(reason.first, reason.second);
                }
            } catch (Throwable e) {
                Logger2.warn(LOG_TAG, "setBidEcpm error", e);
            }
        }
    }

    @Override
    public boolean checkAdValidity() {
        // Valid only while an ad is held and the SDK still reports it enabled.
        return ksAd != null && ksAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        // 加载广告
        if (loadCallback == null) {
            // A null callback means this load has already been settled, so no request is made.
            return;
        }
        final KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        // The load manager is null until the Kuaishou SDK has been initialised, and that case
        // fails with code 992006.
        if (ksLoadManager == null) {
            loadCallback.onFailed(this, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
            return;
        }
        long posId;
        try {
            // The placement id must parse as a long, so "12345" becomes 12345L. Any non-numeric id
            // fails with code 992007 before a request is sent.
            posId = Long.parseLong(adConfig.placementId);
        } catch (NumberFormatException nfe) {
            loadCallback.onFailed(this, 992007, "\u6e20\u9053\u914d\u7f6e\u9519\u8bef");
            return;
        }
        try {
            KsScene.Builder builder = new KsScene.Builder(posId)
                    .screenOrientation(1);
            // Reward-callback extra data is attached only when server-side rewards are on and the
            // version is above 1. In that case the user id and extra data travel with the request.
            if (adParams.serverRewardEnabled && adParams.serverRewardVersion > 1) {
                // 服务端奖励回调的附加数据
                HashMap<String, String> customData = new HashMap<>();
                customData.put("thirdUserId", adParams.userId);
                customData.put("extraData", adParams.extraData);
                builder.rewardCallbackExtraData(customData);
            }
            // 请求广告
            ksLoadManager.loadFullScreenVideoAd(builder.build(), this);
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "loadFullScreenVideoAd error", e);
            // Anything thrown while building or sending the request fails with code 992002. The
            // message is the log tag, then '_', then the exception's simple class name.
            loadCallback.onFailed(this, 992002, LOG_TAG + '_' + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's code and message go to the callback unchanged and are also reported as an
        // error event. Clearing the callback afterwards turns any later load result into a no-op.
        if (loadCallback != null) {
            loadCallback.onFailed(this, code, message);
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        }
        loadCallback = null;
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        // The first non-null ad in the list is kept and reported as loaded. A null list, an empty
        // list, or a list holding only nulls fails with code 992008.
        if (loadCallback != null) {
            if (list != null && list.size() > 0) {
                for (KsFullScreenVideoAd ad : list) {
                    if (ad != null) {
                        this.ksAd = ad;
                        loadCallback.onLoaded(this);
                        // Cleared so that a repeated load callback cannot report twice.
                        loadCallback = null;
                        return;
                    }
                }
            }
            loadCallback.onFailed(this, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
        loadCallback = null;
    }

    /**
     * Left empty because the load is already settled in onFullScreenVideoAdLoad.
     */
    @Override
    public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
    }

    /**
     * Display side of one loaded ad. It owns the KsFullScreenVideoAd taken from the loader and
     * acts as its interaction listener, turning SDK play events into inherited Bridge calls.
     */
    public static class KsFullScreenShower extends Bridge implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        public KsFullScreenVideoAd ksAd;

        public KsFullScreenShower(KsFullScreenAd origin) {
            super(origin);
            // Ownership moves from the loader to the shower. The loader's reference is cleared so
            // that only this object can show the ad.
            ksAd = origin.ksAd;
            origin.ksAd = null;
        }

        @Override
        public void showAd(final @NonNull Activity activity) {
            // The listener is registered before showing, so the start, click, end and dismiss
            // events of this display reach the shower.
            try {
                // 广告交互监听
                ksAd.setFullScreenVideoAdInteractionListener(this);
                ksAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(adParams.soundEnable)
                        .build());
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "showFullScreenVideoAd error", e);
                notifyError(993002, LOG_TAG + '_' + e.getClass().getSimpleName());
            }
            // Cleared whether or not showing succeeded, so the ad is shown at most once and
            // isValid returns false afterwards.
            ksAd = null;
        }

        @Override
        public boolean isValid() {
            return ksAd != null && ksAd.isAdEnable();
        }

        @Override
        public void onAdClicked() {
            onAdClick();
        }

        @Override
        public void onPageDismiss() {
            // 广告关闭
            sendResult();
            // On dismissal the result is sent before the close is forwarded.
            onAdClose();
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onVideoPlayEnd() {
            finishAd();
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            // Both SDK numbers go into the message, so code 5 with extra 10 gives
            // "onVideoPlayError:5|10". The event report carries the code with extra as text, and
            // the error is raised as 993006.
            final String errMsg = "onVideoPlayError:" + code + '|' + extra;
            reportEvent(code, Integer.toString(extra));
            notifyError(993006, errMsg);
        }

        @Override
        public void onVideoPlayStart() {
            onAdShow();
        }
    }
}
