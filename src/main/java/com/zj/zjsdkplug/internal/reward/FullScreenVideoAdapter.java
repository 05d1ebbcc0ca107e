/*
 * Wraps a Kuaishou full-screen video ad behind the AdBase contract. loadAd checks the activity,
 * the SDK load manager and the numeric slot id, then starts a request whose result arrives in the
 * nested FullScreenLoadListener. That listener stores the first non-null ad and sets
 * pendingUserIds. getAdStatus combines that flag with the SDK's own enable check to decide whether
 * show may proceed. show registers this adapter as the interaction listener, so play, click and
 * dismiss callbacks reach adView together with the slot in callback. Bid outcomes return to the
 * SDK through getStatusCode and reportStatus.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

/** 快手全屏视频 */
public class FullScreenVideoAdapter extends AdBase implements BidStatus, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static final String TAG = "-204";
    public final WeakReference<Activity> activityRef;
    /**
     * Set only by FullScreenLoadListener after a successful load. While it is null, getAdStatus
     * returns -1 and getStatusCode returns -2.
     */
    public KsFullScreenVideoAd fullScreenAd;

    @Override
    public void show(Activity activity) {
        // 广告的可用性检测
        int adStatusCode = getAdStatus();
        // Status 1 goes to the SDK. Status 0 reports 993004, and any other value, such as -1
        // before a load, reports 993003.
        if (adStatusCode == 1) {
            try {
                if (adView != null) {
                    adView.onShowRequested(callback);
                }
                // The listener is registered right before each show, so this adapter receives the
                // play, click and dismiss callbacks for this playback.
                fullScreenAd.setFullScreenVideoAdInteractionListener(this);
                fullScreenAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder()
                        .videoSoundEnable(userInfoView.soundEnable)
                        .build());
                // Clearing the flag makes getAdStatus return -1. A second show without a new load
                // therefore ends in error 993003 instead of replaying the ad.
                pendingUserIds = false;
            } catch (Throwable th) {
                // A failure is logged and passed to AdErrorReporter with code 993002.
                // pendingUserIds stays set in that case.
                Logger2.error(TAG, "showFullScreenVideoAd error", th);
                if (adView != null) {
                    AdErrorReporter.report(th, "", adView, callback, 993002);
                }
            }
            return;
        }
        if (adStatusCode == 0) {
            if (adView != null) {
                adView.onShowError(callback, 993004, "");
            }
            return;
        }
        if (adView != null) {
            adView.onShowError(callback, 993003, "");
        }
    }

    public FullScreenVideoAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adView, String adn, AdSlot2 callback, RewardReportRequest userInfoView) {
        super(adRequest, adView, adn, callback, userInfoView);
        this.activityRef = new WeakReference<>(activity);
        // guardianView carries type 1 and is handed to adView.onReward when the page is dismissed.
        guardianView.put("type", 1);
    }

    @Override
    public int getStatusCode() {
        try {
            // Returns the ad's ECPM as its bid price, or -2 when no ad is loaded or the SDK call
            // throws.
            return fullScreenAd != null ? fullScreenAd.getECPM() : -2;
        } catch (Throwable th) {
            Logger2.error(TAG, "", th);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean success, int price, int tempWinnerPrice, int losingCode, int adn) {
        // On a win the SDK gets price and tempWinnerPrice. On a loss, toKuaishouExposureFailure
        // converts adn, losingCode and price into the code and reason passed to
        // reportAdExposureFailed.
        if (success) {
            try {
                this.fullScreenAd.setBidEcpm(price, tempWinnerPrice);
            } catch (Throwable ignored) {
                // setBidEcpm 调用失败时通过反射回退
                try {
                    // Any Throwable from setBidEcpm leads to this reflective call, which takes
                    // only tempWinnerPrice. Errors from this attempt are swallowed.
                    Method m = fullScreenAd.getClass().getDeclaredMethod("", int.class);
                    m.invoke(fullScreenAd, tempWinnerPrice);
                } catch (Throwable ignored2) {
                }
            }
        } else {
            try {
                if (fullScreenAd != null) {
                    Pair<Integer, AdExposureFailedReason> r = toKuaishouExposureFailure(adn, losingCode, price);
                    fullScreenAd.reportAdExposureFailed(r.first, r.second);
                }
            } catch (Throwable th) {
                Logger2.warn(TAG, "", th);
            }
        }
    }

    @Override
    public String getName() {
        return callback != null ? callback.slotId : "";
    }

    /** 1：可展示，0：已失效，-1：未加载 */
    @Override
    public int getAdStatus() {
        // Only a stored ad with pendingUserIds set counts as loaded. If isAdEnable throws, the ad
        // is still treated as showable.
        if (fullScreenAd != null && pendingUserIds) {
            try {
                return fullScreenAd.isAdEnable() ? 1 : 0;
            } catch (Throwable th) {
                return 1;
            }
        }
        return -1;
    }

    @Override
    public void showAd() {
        show(activityRef.get());
    }

    @Override
    public void onAdClicked() {
        if (adView != null) {
            adView.onAdClicked(callback);
        }
    }

    @Override
    public void onPageDismiss() {
        if (adView != null) {
            // On every dismiss the reward is reported before the close. onSkippedVideo does
            // nothing, so a skipped video still triggers onReward here.
            adView.onReward(callback, guardianView);
            adView.onAdClosed(callback);
        }
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        if (adView != null) {
            // The SDK codes go into the message: what 1 and extra -4 give "onVideoPlayError:1|-4".
            // The reporter gets what as the code and extra as the text.
            adView.onShowError(callback, 993006, "onVideoPlayError:" + what + "|" + extra);
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, what, String.valueOf(extra));
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if (adView != null) {
            adView.onVideoComplete(callback);
        }
    }

    @Override
    public void onVideoPlayStart() {
        if (adView != null) {
            adView.onAdShown(callback);
        }
    }

    @Override
    public void onSkippedVideo() {
    }

    /**
     * Bridges SDK load results into adRequest by writing fullScreenAd and pendingUserIds on the
     * adapter it holds. loadAd creates one instance per request.
     */
    public static class FullScreenLoadListener implements KsLoadManager.FullScreenVideoAdListener {
        public final FullScreenVideoAdapter adapter;

        public FullScreenLoadListener(FullScreenVideoAdapter adapter) {
            this.adapter = adapter;
        }

        public void onError(int code, String message) {
            if (adapter.adRequest != null) {
                adapter.adRequest.onLoadFailed(adapter.callback, code, message);
                AdReporter.reportError(adapter.callback, AdReporter.EVENT_ERROR, code, message);
            }
        }

        public void onRequestResult(int adNumber) {
        }

        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
        }

        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
            if (adapter.adRequest != null) {
                if (adList != null && adList.size() > 0) {
                    // The first non-null ad wins and the rest are ignored. The flag is set before
                    // onLoadSuccess, so a caller that shows immediately sees status 1 or 0.
                    for (KsFullScreenVideoAd ad : adList) {
                        if (ad != null) {
                            adapter.fullScreenAd = ad;
                            adapter.pendingUserIds = true;
                            adapter.adRequest.onLoadSuccess(adapter.callback, adapter);
                            return;
                        }
                    }
                }
                // Reached for a null list, an empty list or a list holding only nulls.
                adapter.adRequest.onLoadFailed(adapter.callback, 992008, "渠道返回为空");
            }
        }
    }

    @Override
    public void loadAd() {
        // Clearing the flag first keeps an earlier ad from counting as showable while a new load
        // runs or after an early failure.
        pendingUserIds = false;
        if (adRequest == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
            return;
        }
        pendingUserIds = false;
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if (adManager == null) {
            adRequest.onLoadFailed(callback, 992006, "渠道初始化未完成");
            return;
        }
        long adPlacesId;
        try {
            // The slot id must parse as a long, for example "12345" gives 12345. Anything else
            // fails with 992007 before any request is made.
            adPlacesId = Long.parseLong(callback.slotId);
        } catch (NumberFormatException e) {
            if (adRequest != null) {
                adRequest.onLoadFailed(callback, 992007, "渠道配置错误");
            }
            return;
        }
        try {
            KsScene scene = new KsScene.Builder(adPlacesId).screenOrientation(1).build();
            adManager.loadFullScreenVideoAd(scene, new FullScreenLoadListener(this));
        } catch (Throwable e) {
            Logger2.error(TAG, "loadRewardVideoAd error", e);
            if (adRequest != null) {
                // Exceptions from building the scene or starting the request are reported with
                // code 992002 and the "-204_" prefix.
                LoadErrorReporter.report(e, "-204_", adRequest, callback, 992002);
            }
        }
    }
}
