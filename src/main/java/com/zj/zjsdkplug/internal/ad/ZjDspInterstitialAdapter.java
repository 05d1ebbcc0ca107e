/*
 * Adapts the plugin's own DSP interstitial ad to the common wrapper and bidding contract. loadAd
 * builds the ad with the Activity, placement id and this object as listener. It then applies an
 * app id and display options from the slot parameters before loading. The SDK callbacks set the
 * shared loaded flag, forward load results to adRequest and forward display events to callback5,
 * while show sets shown; getAdState reads both flags, so load success must come before show.
 * getStatusCode and reportStatus serve bidding by reading eCPM and reporting win prices or
 * exposure failure.
 */
package com.zj.zjsdkplug.internal.ad;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspInterstitialAd;
import com.zj.zjdsp.ad.ZjDspInterstitialAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

/**
 * Zj插屏包装器
 */
public class ZjDspInterstitialAdapter extends BaseAdWrapper implements ZjDspInterstitialAdListener, BidStatus {

    
    /**
     * Tag passed to Logger2 and used as the prefix of load error reports to identify this network.
     */
    public static final String PLATFORM_ID = "-318";

    public ZjDspInterstitialAd ad;
    /**
     * Held weakly so the ad does not keep the Activity alive; it also serves as a fallback
     * Activity in show.
     */
    public final WeakReference<Activity> activityRef;

    public ZjDspInterstitialAdapter(Activity activity, AdLoadListener adRequest, AdEventListener callback, String codeId, AdSlot2 adc) {
        super(adRequest, callback, codeId, adc);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void show(Activity activity) {
        // The state picks the branch: 1 displays, 0 reports 993004 as already shown, and -1
        // reports 993003 as not loaded.
        int adState = getAdState();
        if (adState == 1) {
            try {
                // A null argument falls back to the Activity given at construction; if that is
                // gone or finishing, the SDK's no-argument showAd is called instead.
                if (activity == null) {
                    activity = activityRef.get();
                }
                if (activity != null && !activity.isFinishing()) {
                    ad.showAd(activity);
                } else {
                    ad.showAd();
                }
                // shown is set only after showAd returns; a throw leaves the state at 1 and
                // reports code 993002.
                this.shown = true;
            } catch (Throwable e) {
                Logger2.error(PLATFORM_ID, "showAd error", e);
                if (callback5 != null)
                    AdErrorReporter.report(e, "", callback5, callback, 993002);
            }
        } else if (adState == 0) {
            if (callback5 == null) {
                return;
            }
            callback5.onAdError(callback, 993004, "广告已展示过，请重新请求");
        } else {
            if (callback5 == null) {
                return;
            }
            callback5.onAdError(callback, 993003, ""); // 广告对象未加载，不能展示
        }
    }

    @Override
    public void loadAd() {
        if (adRequest == null) return;
        // Checked before any SDK work: a missing or finishing Activity fails the load at once with
        // code 992012.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adRequest.onAdLoadFailed(callback, 992012, "Activity为空或Finished"); // 广告开始请求但上下文不可用
            return;
        }
        try {
            // 直接构造失败时通过反射创建
            try {
                // If the direct constructor throws, a reflective lookup of a constructor with a
                // different argument order is tried; a throw there falls through to the outer
                // catch and is reported as 992002.
                ad = new ZjDspInterstitialAd(activityRef.get(), callback.placementId, this);
            } catch (Throwable e) {
                Class<?> aClass = Class.forName("");
                String codeId = this.posId;
                Constructor<?> constructor = aClass.getConstructor(Activity.class, ZjDspInterstitialAdListener.class, String.class, String.class);
                ad = (ZjDspInterstitialAd) constructor.newInstance(activityRef.get(), this, codeId, callback.placementId);
            }

            // The app id comes from app_id, then pm_app_id, then the platform config from
            // AdConfigManager, stopping at the first non-empty value; it is set only if one is
            // found, and a setter failure is ignored.
            String appId = callback.params.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = callback.params.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = AdConfigManager.getInstance().getConfig().getPlatform(10).appId;
            }
            if (StringUtils2.isNotEmpty(appId)) {
                try {
                    ad.setAppId(appId);
                } catch (Throwable e) {
                }
            }
            
            try {
                // shake_power defaults to 15, and 0 turns shaking off while the value also sets
                // the required force; falling defaults to 1 and only 0 disables the falling view;
                // download_confirm is on only when exactly 1. A throw from any setter skips the
                // rest without failing the load.
                int shakePower = callback.params.getInt("shake_power", 15);
                ad.isShakeable(shakePower != 0);
                ad.setShakeRequireForce(shakePower);
                int falling = callback.params.getInt("falling", 1);
                ad.isDisableFallingView(falling == 0);
                int slide = callback.params.getInt("enable_slide", 0);
                ad.isEnableSlideView(slide == 0);
                boolean downloadConfirm = callback.params.getInt("download_confirm", 0) == 1;
                ad.isDownloadConfirm(downloadConfirm);
            } catch (Throwable e) {
            }
            
            // Flags are reset just before loadAd, so getAdState returns -1 until
            // onInterstitialAdLoaded fires.
            this.loaded = false;
            this.shown = false;
            ad.loadAd();
        } catch (Throwable e) {
            Logger2.error(PLATFORM_ID, "loadAd error", e);
            LoadErrorReporter.report(e, PLATFORM_ID + "_", adRequest, callback, 992002); // 广告开始请求遇到异常
        }
    }

    @Override
    public String getName() {
        return callback != null ? callback.placementId : "";
    }

    /**
     * Returns -1 with no ad or before load success, 0 after show, otherwise 1; no SDK readiness
     * query is made.
     */
    public final int getAdState() {
        if (ad == null) {
            return -1;
        }
        if (!loaded) {
            return -1;
        }
        if (shown) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getStatusCode() {
        // -2 means there is no ad or getEcpm threw; otherwise the SDK's integer eCPM is returned
        // as is.
        int bidPrice = -2;
        try {
            if (ad != null)
                bidPrice = ad.getEcpm();
        } catch (Throwable e) {
            Logger2.error(PLATFORM_ID, "", e);
        }
        return bidPrice;
    }

    @Override
    public void reportStatus(boolean isWinner, int battlePrice, int losePrice, int code, int winAdnId) {
        try {
            // A win passes both the winning and the highest losing price; every other case goes to
            // the else branch, where a missing ad makes it do nothing.
            if (ad != null && isWinner) {
                ad.setBidEcpm(battlePrice, losePrice);
            } else {
                if (ad != null) {
                    // toExposureFailure turns the winner id, reason code and winning price into
                    // the count and reason pair the SDK call takes.
                    Pair<Integer, AdExposureFailedReason> pair = toExposureFailure(winAdnId, code, battlePrice);
                    ad.reportAdExposureFailed(pair.first, pair.second);
                }
            }
        } catch (Throwable e) {
            Logger2.warn(PLATFORM_ID, "", e);
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        // loaded stays false when there is no adRequest, so in that case the ad never becomes
        // showable.
        if (adRequest == null) return;
        loaded = true;
        adRequest.onAdLoaded(callback, this);
    }

    @Override
    public void onInterstitialAdError(ZjDspAdError zjDspAdError) {
        if (adRequest != null) {
            adRequest.onAdLoadFailed(callback, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        // The error is reported to AdReporter even when no adRequest exists.
        AdReporter.report(callback, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public void onInterstitialAdShow() {
        if (callback5 == null) return;
        callback5.onAdShown(callback);
    }

    @Override
    public void onInterstitialAdClicked() {
        if (callback5 == null) return;
        callback5.onAdClicked(callback);
    }

    @Override
    public void onInterstitialAdClosed() {
        // Only close is forwarded; no completion event is sent and the ad object is not destroyed.
        if (callback5 == null) return;
        callback5.onAdClosed(callback);
    }
}
