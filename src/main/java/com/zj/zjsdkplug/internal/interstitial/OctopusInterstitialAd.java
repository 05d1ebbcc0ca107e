/*
 * Loads one Octopus interstitial on the main thread, reports the result to the loader callback,
 * and passes the loaded ad to a wrapper that the caller shows. loadAd builds an OctopusAdListener
 * bound to this adapter, and load success or failure reaches the callback through it. createAd
 * then moves the ad into an OctopusAdWrapper and rebinds the same listener to the wrapper, so
 * show, click and close events go there. createAd needs loadAd to have created the listener first,
 * and after createAd runs this adapter holds no ad, so isAdReady is false and getEcpm returns 0.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.octopus.group.InterstitialAd;
import com.octopus.group.InterstitialAdListener;
import com.octopus.group.OctopusGroup;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;

import java.lang.ref.WeakReference;

public class OctopusInterstitialAd extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd> {
    
    public static final String TAG = "--330";
    
    /**
     * Set by loadAd and cleared when createAd moves it into the wrapper.
     */
    public InterstitialAd ad;
    /**
     * Cleared after the load attempt, so the adapter does not keep the activity once loading has
     * started.
     */
    public WeakReference<Activity> activityRef;
    public OctopusAdListener listener;

    public OctopusInterstitialAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJInterstitialAd> listener, String placementId, AdSlot2 adConfig, AdContext loadParam, boolean isBid) {
        super(listener, placementId, adConfig, loadParam, isBid);
        this.activityRef = activityRef;
    }

    @Override
    public int getEcpm() {
        // Returns 0 when no ad is held or the SDK call throws, so a bid comparison sees a zero
        // price rather than an exception.
        try {
            if (null != ad) return ad.getECPM();
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public boolean isAdReady() {
        return null != ad && ad.isLoaded();
    }

    @Override
    public void sendBidResult(boolean isWinner, int secondPrice, int winnerPrice, int failReason, int winnerSdkId) {
        try {
            // A win sends the winning price; a loss sends the second price plus the name pair that
            // AdCodeMapper derives from the winner's SDK id and the fail reason. Any exception is
            // logged and not rethrown.
            if (isWinner) {
                ad.sendWinNotice(winnerPrice);
            }else{
                Pair<String, String> pair = AdCodeMapper.mapNetworkName(winnerSdkId, failReason);
                ad.sendLossNotice(secondPrice, pair.first, pair.second);
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "setBidEcpm error", e);
        }
    }

    @Override
    public void loadAd() {
        // The SDK work is posted to the main looper, so loadAd returns at once and every callback
        // raised in this block runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no callback there is nobody to report to, so the load is skipped entirely.
                if (callback == null) return;
                Activity activity;
                if (activityRef != null && (activity = activityRef.get()) != null && !activity.isFinishing()){
                    try {
                        // Direct download is the inverse of the download-confirm setting; if
                        // setting it throws, the exception is ignored and loading still goes
                        // ahead.
                        OctopusGroup.setDownloadDirect(!adConfig.settings.isDownloadConfirm());
                    } catch (Throwable ignore) { }
                    try {
                        // The listener is created before the ad because the ad constructor takes
                        // it, and createAd later reuses this same listener instance.
                        listener = new OctopusAdListener(OctopusInterstitialAd.this);
                        ad = new InterstitialAd(activity, adConfig.codeId, listener, 3500L);
                        ad.loadAd();
                    } catch (Throwable e) {
                        Logger2.error(TAG, "loadAd error", e);
                        callback.onFailed(OctopusInterstitialAd.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                    }
                    // Runs after both a started load and a thrown exception, so the activity
                    // reference is dropped in either case.
                    activityRef = null;
                } else {
                    callback.onFailed(OctopusInterstitialAd.this, 992012, "Activity为空或Finished");
                }
            }
        });
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new OctopusAdWrapper(this);
    }

    /**
     * While owner is set, load success or failure goes to the adapter's callback; once
     * attachWrapper runs, show, click and close events go to the wrapper instead.
     */
    public static class OctopusAdListener implements InterstitialAdListener {
        public OctopusInterstitialAd owner;
        public OctopusAdWrapper wrapper;

        public OctopusAdListener(OctopusInterstitialAd owner) {
            this.owner = owner;
        }

        /**
         * Clearing owner means a load callback arriving after the wrapper exists is ignored.
         */
        public final void attachWrapper(OctopusAdWrapper wrapper) {
            this.wrapper = wrapper;
            owner = null;
        }

        @Override
        public void onAdLoaded() {
            BaseInterstitialAdapter owner;
            // owner is cleared after the first result, so a repeated load callback reports
            // nothing.
            if (this.owner == null || null == (owner = this.owner)) return;
            owner.callback.onLoaded(owner);
            this.owner = null;
        }

        @Override
        public void onAdShown() {
            if (wrapper != null) wrapper.onAdShow();
        }

        @Override
        public void onAdClick() {
            if (wrapper != null) wrapper.onAdClick();
        }

        @Override
        public void onAdFailed(int code) {
            BaseInterstitialAdapter owner;
            // Reports the failure once to the callback and AdReporter, then unlinks the adapter
            // and this listener from each other.
            if (this.owner != null && null != (owner = this.owner)) {
                owner.callback.onFailed(owner, code, "onAdFailed");
                AdReporter.report(this.owner.adConfig, AdReporter.EVENT_ERROR, code, "onAdFailed");
                this.owner.listener = null;
                this.owner = null;
            }
        }

        @Override
        public void onAdClosed() {
            // Clearing wrapper turns a second close event into a no-op, so bid success and close
            // are reported at most once.
            if (wrapper != null) {
                wrapper.reportBidSuccess();
                wrapper.onAdClose();
                wrapper = null;
            }
        }
    }

    /**
     * Holds the ad taken from the adapter and forwards the show, click and close events that
     * arrive through the listener.
     */
    public static class OctopusAdWrapper extends BaseInterstitialAd {
        public InterstitialAd ad;

        public OctopusAdWrapper(OctopusInterstitialAd owner) {
            super(owner);
            // The wrapper takes over the loaded ad and receives its listener callbacks from now on
            ad = owner.ad;
            // Clearing the adapter's field makes this wrapper the holder that destroys the ad on
            // close.
            owner.ad = null;
            // Requires the adapter's listener to exist, meaning loadAd has already created it;
            // otherwise this throws a NullPointerException.
            owner.listener.attachWrapper(this);
        }

        @Override
        public boolean isValid() {
            return null != ad && ad.isLoaded();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // Exceptions from show are reported as failure 993002 with the TAG and exception
                // class name instead of being rethrown.
                ad.showAd(activity);
            } catch (Throwable e) {
                Logger2.error(TAG, "showAD error", e);
                reportFailure(993002, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        @Override
        public void onAdClose() {
            // The ad is destroyed before the base close handling; resetting it to null makes a
            // second close skip destroy.
            if (null != ad) {
                try {
                    ad.destroy();
                } catch (Throwable ignore) {}
                ad = null;
            }
            super.onAdClose();
        }
    }
}
