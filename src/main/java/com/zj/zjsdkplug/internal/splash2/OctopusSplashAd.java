/*
 * Loads an Octopus splash ad and takes part in bidding through AdProvider. loadAd posts to the
 * main looper, checks the Activity and fills in a missing size from the screen. It then creates
 * the SplashAd with an OctopusSplashListener and loads it. The listener reports the load result
 * once through loadListener and then forgets the ad. createAd moves the SplashAd into an
 * OctopusDisplay attached to the listener, so later show, click and close events reach the
 * display. getEcpm, setBidEcpm and isValid only see the SplashAd while the ad still holds it.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.ViewGroup;

import com.octopus.group.AdListener;
import com.octopus.group.OctopusGroup;
import com.octopus.group.SplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class OctopusSplashAd extends BaseSplashAd implements AdProvider<ZJSplashAd> {

    public static final String octopusTag = "--126";

    /**
     * Held weakly and cleared at the end of each load attempt, so the Activity is only needed
     * while loading.
     */
    public WeakReference<Activity> activityRef;
    public SplashAd splashAd;
    /**
     * Values of zero or below are replaced with the screen size in loadAd.
     */
    public int adWidth, adHeight;
    public OctopusSplashListener listener;

    public OctopusSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String appId, AdSlot2 adSlot, int adWidth, int adHeight) {
        super(loadListener, appId, adSlot);
        this.activityRef = activityRef;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    @Override
    public ZJSplashAd createAd() {
        return new OctopusDisplay(this);
    }


    public static class OctopusDisplay extends BaseSplashAd.SplashAdCallback {

        public SplashAd splashAd;

        /**
         * Moves the SplashAd out of the ad, so the ad's isValid and getEcpm stop seeing it, and
         * redirects listener events to this display.
         */
        public OctopusDisplay(OctopusSplashAd ad) {
            super(ad);
            this.splashAd = ad.splashAd;
            ad.splashAd = null;
            OctopusSplashListener.bindShowable(ad.listener, this);
        }

        public static void release(OctopusDisplay displayer) {
            displayer.clearAd();
        }

        @Override
        public void showAd(ViewGroup adContainer) {
            // A null container fails with 992011 and drops the ad reference before anything is
            // shown.
            if (adContainer == null) {
                onAdShowError(992011, "容器不能为空");
                clearAd();
                return;
            }

            try {
                splashAd.show(adContainer);
            } catch (Throwable e) {
                Logger2.error(octopusTag, "show error", e);
                onAdShowError(993002, octopusTag + "_" + e.getClass().getSimpleName());
                clearAd();
            }
        }

        public final void clearAd() {
            this.splashAd = null;
        }
    }


    @Override
    public int getEcpm() {
        // Returns the SDK's price for the held ad, or 0 when no ad is held or the SDK call throws.
        try {
            SplashAd splashAd = this.splashAd;
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(octopusTag, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void setBidEcpm(boolean isWin, int winnerEcpm, int winPrice, int lossReason, int winnerChannel) {
        try {
            // A win sends only winPrice; a loss sends winnerEcpm plus two strings that
            // AdCodeMapper derives from winnerChannel and lossReason.
            if (isWin) {
                splashAd.sendWinNotice(winPrice);
            } else {
                Pair pair = AdCodeMapper.mapLossInfo(winnerChannel, lossReason);
                splashAd.sendLossNotice(winnerEcpm, (String) pair.first, (String) pair.second);
            }
        } catch (Throwable e) {
            // Any failure, including a null splashAd once createAd has moved it away, is only
            // logged as a warning and never rethrown.
            Logger2.warn(octopusTag, "setBidEcpm error", e);
        }
    }


    @Override
    public boolean isValid() {
        // Does not wait for loaded content: true from the SplashAd's construction in loadAd until
        // createAd moves it or the load call throws.
        return splashAd != null;
    }

    @Override
    public void loadAd() {

        // 切换到主线程创建广告
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                // The Activity is read once; a collected, destroyed or finishing Activity fails
                // the load with 992012.
                Activity activity = activityRef != null ? activityRef.get() : null;
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) { // 判断 activity
                    loadListener.onFailed(OctopusSplashAd.this, 992012, "Activity为空或Finished");
                    return;
                }

                // 使用Activity的尺寸
                if (adWidth <= 0) {
                    // For example an adWidth of 0 becomes the screen width while a positive
                    // adHeight such as 1920 is kept as passed.
                    adWidth = (int) DisplayUtils.getScreenWidth(activity);
                }
                if (adHeight <= 0) {
                    adHeight = (int) DisplayUtils.getScreenHeight(activity);
                }

                try {
                    // Downloads go direct unless the slot asks for confirmation; a failure here is
                    // ignored so the load still goes ahead.
                    OctopusGroup.setDownloadDirect(!adSlot.extras.isDownloadConfirm());
                } catch (Throwable ignored) {

                }
                try {
                    // The listener is created first because the SplashAd constructor takes it.
                    listener = new OctopusSplashListener(OctopusSplashAd.this);
                    splashAd = new SplashAd(activity, adSlot.placementId, listener, 3500L);
                    // Region click is enabled only when the extras int "support_region_click" is
                    // exactly 1; a missing key counts as 0.
                    if (adSlot.extras.getInt("support_region_click", 0) == 1) {
                        splashAd.setSupportRegionClick(true);
                    }
                    splashAd.loadAd(adWidth, adHeight);
                } catch (Throwable e) {
                    Logger2.error(octopusTag, "loadAd.load error", e);
                    loadListener.onFailed(OctopusSplashAd.this, 992002, octopusTag + "_" + e.getClass().getSimpleName());
                    // After a thrown error both references are cleared, so isValid reports false.
                    splashAd = null;
                    listener = null;
                }
                // Cleared whether the load started or failed; nothing here needs the Activity
                // after this point.
                activityRef = null;
            }
        });
    }


    /**
     * 事件托管
     */
    public static class OctopusSplashListener implements AdListener {

        public OctopusSplashAd owner;
        public OctopusDisplay showable;

        public OctopusSplashListener(OctopusSplashAd owner) {
            this.owner = owner;
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
        }

        @Override
        public void onAdLoaded() {
            // Success is delivered once: owner is cleared afterwards, and attach clears it as
            // well.
            if (owner != null && owner.loadListener != null) {
                owner.loadListener.onLoaded(owner);
                owner = null;
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            // Unlike onAdLoaded, owner is cleared here even when there is no load listener.
            if (owner != null && owner.loadListener != null) {
                owner.loadListener.onFailed(owner, error, "onAdFailedToLoad");
                AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, error, "onAdFailedToLoad");
                owner.listener = null;
            }
            owner = null;
        }

        @Override
        public void onAdShown() {
            if (showable != null) {
                showable.onAdShow();
            }
        }

        @Override
        public void onAdClicked() {
            if (showable != null) {
                showable.onAdClick();
            }
        }

        @Override
        public void onAdClosed() {
            // Close is forwarded before detach drops the display's SplashAd and unlinks the
            // display.
            if (showable != null) {
                showable.onAdClose();
                detach();
            }
        }

        public static void bindShowable(OctopusSplashListener listener, OctopusDisplay showable) {
            listener.attach(showable);
        }

        public final void attach(OctopusDisplay showable) {
            this.showable = showable;
            this.owner = null;
        }

        public final void detach() {
            OctopusDisplay.release(this.showable);
            this.showable = null;
        }
    }

}
