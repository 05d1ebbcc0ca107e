/*
 * Wraps the com.qq.e interstitial API (UnifiedInterstitialAD) as a ZJInterstitialAd source that
 * can take part in bidding. QqInterstitialAdapter creates the ad against a live Activity and loads
 * it in normal or full-screen form depending on adMode. It also exposes the ad's eCPM as its price
 * and passes win or loss notices back to the network. One QqInterstitialListener is registered at
 * load time and serves both phases: while its owner is set it resolves the load, and once createAd
 * builds a QqInterstitialShow it is bound to that object and forwards display events. The load
 * result arrives through render success or render failure, not through ad receipt.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdkplug.internal.adutil.AdUtils;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QqInterstitialAdapter extends BaseInterstitialAdapter implements AdProvider<ZJInterstitialAd> {

    public static final String TAG = "--301";
    /**
     * Held weakly so the adapter does not keep the Activity alive. It is dropped at the end of
     * loadAd, so a second call fails for lack of an Activity.
     */
    public WeakReference<Activity> activityRef;
    public UnifiedInterstitialAD ad;
    /**
     * The listener registered with the network ad. It is kept so createAd can bind the show object
     * to it, and it is cleared on load failure.
     */
    public QqInterstitialListener qqListener;
    /**
     * Selects the load and show calls: 0 uses loadAD and show, any other value uses the
     * full-screen variants. The value 2 also moves bid-success reporting to the reward callback.
     */
    public final int adMode;

    public QqInterstitialAdapter(@NonNull WeakReference<Activity> activityRef,
                                 @NonNull AdLoader.LoadListener<ZJInterstitialAd> callback, @NonNull String originAppId,
                                 @NonNull AdSlot2 adConfig, @NonNull AdContext loadParams, boolean isRoot, int adMode) {
        super(callback, originAppId, adConfig, loadParams, isRoot);
        this.activityRef = activityRef;
        this.adMode = adMode;
    }

    @Override
    public void loadAd() {
        if (callback == null) {
            return;
        }
        // A missing or finishing Activity fails the load at once, before any network object is
        // created.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            callback.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            // The listener is created and stored in the same expression, so it exists before the
            // network can call back.
            ad = new UnifiedInterstitialAD(activity, adConfig.slotId, qqListener = new QqInterstitialListener(this));
            // Video autoplays muted unless loadParams.volumeOn is set. The autoplay policy and the
            // unmuted detail page are fixed values.
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(!loadParams.volumeOn)
                    .setAutoPlayPolicy(1)
                    .setDetailPageMuted(false)
                    .build();
            ad.setVideoOption(option);
            ad.setMaxVideoDuration(60);
            if (adMode == 0) {
                ad.loadAD();
            } else {
                ad.loadFullScreenAD();
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "loadFullScreenAD error", throwable);
            callback.onFailed(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
        }
        activityRef = null;
    }

    @Override
    public int getPrice() {
        try {
            if (ad != null) {
                // The eCPM comes from the network ad. It is 0 when no ad is held (for instance
                // after a show object has taken it) or when the call throws.
                return ad.getECPM();
            }
        } catch (Throwable throwable) {
            Logger2.error(TAG, "", throwable);
        }
        return 0;
    }

    @Override
    public boolean isAdReady() {
        return AdUtils.isInterstitialValid(ad);
    }

    @Override
    public void notifyBidResult(boolean success, int winPrice, int highestLossPrice,
                                int secondPrice, int reason) {
        try {
            // Once createAd has taken the ad, bid results can no longer be sent and are dropped.
            if (ad == null) return;
            if (success) {
                try {
                    // The map form carries the winning price under expectCostPrice and the highest
                    // losing price under highestLossPrice. Only if that call throws is the
                    // single-price overload tried.
                    HashMap<String, Object> highest = new HashMap<>();
                    highest.put("expectCostPrice", winPrice);
                    highest.put("highestLossPrice", highestLossPrice);
                    ad.sendWinNotification(highest);
                } catch (Throwable throwable) {
                    // Fall back to the price-only overload
                    ad.sendWinNotification(highestLossPrice);
                }
            } else {
                // A loss sends the winning price, the reason translated by AdCodeMapper into the
                // network's code, and a fixed "2" as the third argument.
                ad.sendLossNotification(winPrice, AdCodeMapper.mapSdkCode(reason), "2");
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "sendLossNotification error", throwable);
        }
    }

    @Override
    public ZJInterstitialAd createAd() {
        return new QqInterstitialShow(this);
    }

    public static class QqInterstitialShow extends BaseInterstitialAd implements UnifiedInterstitialMediaListener {
        public UnifiedInterstitialAD ad;
        public final int adMode;

        public QqInterstitialShow(@NonNull QqInterstitialAdapter provider) {
            super(provider);
            // Takes the ad and mode, clears the adapter's ad, and points the adapter's listener at
            // this object so later show events reach it. This expects loadAd to have created that
            // listener.
            ad = provider.ad;
            adMode = provider.adMode;
            provider.ad = null;
            QqInterstitialListener.bind(provider.qqListener, this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The download confirm listener is attached only to a valid ad. Any failure while
                // attaching it is ignored so the show still goes ahead.
                if (isAdValid()) {
                    try {
                        ad.setDownloadConfirmListener(DownloadConfirmHolder.listener);
                    } catch (Throwable throwable) {
                    }
                }
                // In mode 2 the network's reward callback reports bid success. onADClosed skips
                // its own report for this mode.
                if (adMode == 2) {
                    ad.setRewardListener(new ADRewardListener() {
                        @Override
                        public void onReward(Map<String, Object> map) {
                            reportBidSuccess();
                        }
                    });
                }
                // Media events are subscribed only for pattern type 2; video errors then arrive at
                // onVideoError.
                if (ad.getAdPatternType() == 2) {
                    ad.setMediaListener(this);
                }
                if (adMode == 0) {
                    ad.show(activity);
                } else {
                    ad.showFullScreenAD(activity);
                }
            } catch (Throwable throwable) {
                Logger2.error(TAG, "show error", throwable);
                reportFailure(993002, TAG + "_" + throwable.getClass().getSimpleName());
            }
            // Cleared whether or not show threw, which makes isValid false so the ad is shown at
            // most once.
            ad = null;
        }

        @Override
        public boolean isValid() {
            return AdUtils.isInterstitialValid(ad);
        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onVideoError(AdError adError) {
            // A video error is reported twice: as a play error with the network's code, and as a
            // failure with a fixed code and the message from AdUtils.formatError.
            reportPlayError(adError.getErrorCode(), adError.getErrorMsg());
            reportFailure(993006, AdUtils.formatError(adError));
        }

        @Override
        public void onVideoInit() {

        }

        @Override
        public void onVideoLoading() {

        }

        @Override
        public void onVideoPageClose() {

        }

        @Override
        public void onVideoPageOpen() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoReady(long langth) {

        }

        @Override
        public void onVideoStart() {

        }
    }

    /**
     * Stays registered with the network ad for its whole life. owner is non-null only until the
     * load resolves, and callback is set only from createAd until close.
     */
    public static class QqInterstitialListener implements UnifiedInterstitialADListener {
        public QqInterstitialAdapter owner;
        public QqInterstitialShow callback;

        public QqInterstitialListener(@NonNull QqInterstitialAdapter owner) {
            this.owner = owner;
        }

        public static void bind(QqInterstitialListener listener, QqInterstitialShow ad) {
            listener.setCallback(ad);
        }

        public final void setCallback(@NonNull QqInterstitialShow callback) {
            this.callback = callback;
        }

        @Override
        public void onADReceive() {

        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            if (owner == null) {
                return;
            }
            // A no-ad result logs the error and fails the load. It then detaches both the
            // adapter's listener and this owner, so later load events are ignored.
            AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
            owner.callback.onFailed(owner, adError.getErrorCode(), adError.getErrorMsg());
            owner.qqListener = null;
            owner = null;
        }

        @Override
        public void onADOpened() {
            if (callback == null) {
                return;
            }
            callback.onAdShow();
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {
            if (callback == null) {
                return;
            }
            callback.onAdClick();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (callback == null) {
                return;
            }
            // In mode 2, bid success has already gone through the reward listener set in showAd.
            if (callback.adMode != 2) {
                callback.reportBidSuccess();
            }
            callback.onAdClose();
            // Clearing callback makes any display event after close a no-op.
            callback = null;
        }

        @Override
        public void onRenderSuccess() {
            if (owner == null) {
                return;
            }
            // Render success is the point at which the load counts as complete. Clearing owner
            // means only the first render outcome is reported.
            owner.callback.onLoaded(owner);
            owner = null;
        }

        @Override
        public void onRenderFail() {
            if (owner == null) {
                return;
            }
            // Render failure uses a fixed code with an empty message, both for the listener and
            // for the error report.
            owner.callback.onFailed(owner, 6000, "");
            AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 6000, "");
            owner.qqListener = null;
            owner = null;
        }
    }
}
