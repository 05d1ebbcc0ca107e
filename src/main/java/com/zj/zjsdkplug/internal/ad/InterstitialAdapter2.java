/*
 * Loads an interstitial ad from the Dsp load manager for one slot and forwards the outcome and the
 * ad's interaction callbacks to the listeners held by BaseAdWrapper. loadAd builds a
 * DspInterstitialAdRequest from the slot config and registers this adapter as the load listener.
 * onInterstitialAdLoad or onLoadError then finish the load asynchronously. The stored ad and the
 * loaded and shown flags decide, through getShowState, whether show plays the ad or reports an
 * error. Bidding outcomes reach the ad through getStatusCode and reportStatus.
 */
package com.zj.zjsdkplug.internal.ad;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.garlaren.dsp.Dsp;
import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.request.DspInterstitialAdRequest;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.bid.BidStatus;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class InterstitialAdapter2 extends BaseAdWrapper implements BidStatus, DspLoadManager.InterstitialAdListener, DspInterstitialAd.InteractionListener {
    public static final String adCode = "";
    /**
     * Held weakly so the adapter does not keep the activity alive; used by show when no activity
     * is passed in.
     */
    public final WeakReference<Activity> activityRef;
    public DspInterstitialAd ad;
    public InterstitialAdapter2(Activity activity, AdLoadListener loadListener, AdEventListener eventListener,
                                String adRequestId, AdSlot2 requestId) {
        super(loadListener, eventListener, adRequestId, requestId);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void loadAd() {
        // With no load listener nothing can receive a result, so the load is skipped without a
        // callback.
        if (adRequest == null) {
            return;
        }
        // Only the SDK core context is checked here; the held activity is not inspected before
        // loading.
        if (SdkCore.getInstance().getContext() == null) {
            adRequest.onLoadFailed(slot, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            DspLoadManager manager = Dsp.getLoadManager();
            if (manager == null) {
                if (adRequest != null) {
                    adRequest.onLoadFailed(slot, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                }
                return;
            }
            DspInterstitialAdRequest request = new DspInterstitialAdRequest(slot.slotId);

            // The app id override applies only when init_switch is 1 and app_id is non-empty.
            int appSwitch = slot.config.getInt("init_switch");
            if (appSwitch == 1) {
                String appId = slot.config.getString("app_id");

                if (StringUtils2.isNotEmpty(appId))
                    request.setAppId(appId);
            }

            try {
                // Example: a missing shake_power gives 15, enabling shake with force 15, and 0
                // disables it. falling defaults to 1, which keeps the falling view, and
                // download_confirm is on only at 1. A throw here leaves later options at their
                // defaults without stopping the load.
                int sp = slot.config.getIntOrDefault("shake_power", 15);
                request.isShakeable(sp != 0);
                request.setShakeRequireForce(sp);
                int f = slot.config.getIntOrDefault("falling", 1);
                request.isDisableFallingView(f == 0);
                f = slot.config.getIntOrDefault("enable_slide", 0);
                request.isEnableSlideView(f == 0);
                f = slot.config.getIntOrDefault("download_confirm", 0);
                request.isDownloadConfirm(f == 1);
            } catch (Throwable e) {
            }
            // Both flags are cleared so the adapter reads as not loaded until onInterstitialAdLoad
            // runs.
            loaded = false;
            shown = false;
            manager.loadInterstitialAd(request, this);
        } catch (Throwable e) {
            Logger2.error("-318", "loadAd error", e);
            // Failures are logged and reported under the "-318" tag rather than adCode.
            LoadErrorReporter.report(e, "-318_", adRequest, slot, 992002);
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        if (adRequest != null) {
            adRequest.onLoadFailed(slot, code, msg);
        }
        // The error is reported to AdReporter whether or not a load listener exists.
        AdReporter.report(slot,
                AdReporter.EVENT_ERROR, code, msg);
    }

    @Override
    public void show(Activity activity) {
        // State 1 shows the ad, 0 (already shown) reports 993004, and -1 (not loaded) reports
        // 993003.
        int i = getShowState();
        if (i == 1) {
            try {
                if (activity == null) {
                    activity = activityRef.get();
                }
                ad.setInteractionListener(this);
                ad.showInterstitialAd(activity);
                // Marked shown only after showInterstitialAd returns; if it throws, the state
                // stays 1 so a retry is possible.
                shown = true;
            } catch (Throwable e) {
                Logger2.error("-318", "showAd error", e);
                if (eventListener != null) {
                    AdErrorReporter.report(e, "", eventListener, slot,
                            993002);
                }
            }
        } else {
            if (i == 0) {
                if (eventListener == null) return;
                eventListener.onAdError(slot, 993004, "");
            } else {
                if (eventListener == null) return;
                eventListener.onAdError(slot, 993003, "");
            }
        }
    }

    // 1: 可展示, 0: 已展示, -1: 未加载
    public final int getShowState() {
        // Needs both the ad and the loaded flag, which onInterstitialAdLoad sets together.
        if (ad != null && loaded) {
            if (shown) {
                return 0;
            }
            return 1;
        }
        return -1;
    }


    @Override
    public int getStatusCode() {
        try {
            // Returns the ad's eCPM, or -2 when no ad is loaded or getEcpm throws.
            if (ad != null)
                return ad.getEcpm();
        } catch (Throwable e) {
            Logger2.error("-318", "", e);
        }
        return -2;
    }

    @Override
    public void reportStatus(boolean isWon, int secondEcpm, int firstEcpm, int adnId, int lossType) {
        try {
            // A win sends firstEcpm; a loss sends secondEcpm with the loss type mapped by
            // AdCodeMapper; nothing is sent while ad is null.
            if (ad != null && isWon)
                ad.biddingSuccess(firstEcpm);
            else if (ad != null)
                ad.biddingFail(secondEcpm, AdCodeMapper.mapExposureCode(lossType));
        } catch (Throwable e) {
            Logger2.warn("-318", "", e);
        }
    }

    @Override
    public String getName() {
        if (slot != null) {
            return slot.slotId;
        } else {
            return "";
        }
    }

    @Override
    public void onInterstitialAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(slot);
        }
    }

    @Override
    public void onInterstitialAdClose() {
        // Closing forwards only onAdClose; this adapter emits no reward.
        if (eventListener != null) {
            eventListener.onAdClose(slot);
        }
    }

    @Override
    public void onInterstitialAdError(int errorCode, String message) {
        if (eventListener != null) {
            eventListener.onAdError(slot, errorCode, message);
        }
    }

    @Override
    public void onInterstitialAdLoad(@NonNull DspInterstitialAd dspInterstitialAd) {
        if (adRequest != null) {
            // The ad and loaded flag are set only when a load listener is present, and before
            // onLoadSuccess, so a show from within that callback sees state 1.
            loaded = true;
            ad = dspInterstitialAd;
            adRequest.onLoadSuccess(slot, this);
        }
    }

    @Override
    public void onInterstitialAdShow() {
        if (eventListener != null) {
            eventListener.onAdShow(slot);
        }
    }
}
