/*
 * Shared base for interstitial adapters. The outer class keeps the load inputs and its creation
 * time, and the nested BaseInterstitialAd wraps a loaded ad for display. Each ad opens an
 * AdEventDispatcher session built from its adapter's fields, and every report or lifecycle call
 * goes through that session only while it is non-null. A failed show clears the session, and so do
 * the close and show-error events in onAdEvent, after which those calls do nothing. Dispatcher
 * events come back through onAdEvent and become calls on the app's interaction and reward
 * listeners.
 */
package com.zj.zjsdkplug.internal.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdkplug.internal.context.AdContext;
import com.zj.zjsdkplug.internal.event.AdEventDispatcher;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.reflect.ConfigReader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

public abstract class BaseInterstitialAdapter implements com.zj.zjsdkplug.internal.core.AdLoader<ZJInterstitialAd> {

    public AdLoader.LoadListener<ZJInterstitialAd> callback;
    public String placementId;
    // the placement id under the name the reward video adapter reads it by
    public String relPlacementId;
    public AdSlot2 adConfig;
    public AdContext loadParams;
    public boolean biddingEnabled;
    /**
     * Stamped when the adapter is constructed, not when loading completes, so isValid counts the
     * load time against the 20-minute window.
     */
    public long createdAt = System.currentTimeMillis();

    public BaseInterstitialAdapter(AdLoader.LoadListener<ZJInterstitialAd> encLoadListener,
                                   String placementId, AdSlot2 adConfig, AdContext loadParams, boolean bid) {
        this.callback = encLoadListener;
        this.placementId = placementId;
        this.relPlacementId = placementId;
        this.adConfig = adConfig;
        this.loadParams = loadParams;
        this.biddingEnabled = bid;
    }

    public abstract boolean isAdReady();

    // a loaded ad stays usable for 20 minutes
    @Override
    public boolean isValid() {
        // Both checks must pass. For an adapter created at t and tested at t + 1,200,000 ms, the
        // difference equals 20 * 60000 = 1,200,000, which is not below the limit, so the adapter
        // is already invalid even if the ad is ready.
        return System.currentTimeMillis() - createdAt < 20 * 60000L && isAdReady();
    }

    @Override
    public AdSlot2 getAdConfig() {
        return adConfig;
    }

    public abstract static class BaseInterstitialAd extends ZJInterstitialAd
            implements AdEventDispatcher.AdEventListener {

        public AdEventDispatcher adSession;
        public ZJInterstitialAdInteractionListener interactionListener;
        public ZJRewardListener rewardListener;

        public BaseInterstitialAd(BaseInterstitialAdapter host) {
            // The price passed to the session is the adapter's getEcpm only when the adapter
            // implements AdProvider, otherwise 0. The first dispatcher argument is 2 with bidding
            // enabled and 3 without.
            int ecpm = 0;
            if (host instanceof AdProvider) {
                ecpm = ((AdProvider) host).getEcpm();
            }
            this.adSession = new AdEventDispatcher(
                    host.biddingEnabled ? 2 : 3,
                    host.placementId, host.adConfig, this, ecpm);
        }

        @Override
        public void win(int winnerPrice) {}

        @Override
        public void lose(int winnerPrice, String winnerPlatform, String reason) {}

        public void reportBidFailure(String placementId, int networkErrorCode, String networkErrorMsg) {
            // Like the reporting methods below, this is a no-op once adSession is null, so events
            // arriving after a failed show or release are dropped.
            if (this.adSession != null) {
                this.adSession.reportBidFailure(placementId, networkErrorCode, networkErrorMsg);
            }
        }

        /** the ad is still tied to its placement's session (not yet shown and closed) */
        public boolean isAdValid() {
            return this.adSession != null;
        }

        public boolean isExtrasEmpty() {
            if (this.adSession != null) {
                return this.adSession.adConfig.extras.isEmpty();
            }
            return false;
        }

        public void reportFailure(int errorCode, String errorMsg) {
            if (this.adSession != null) {
                this.adSession.reportFailure(errorCode, errorMsg);
            }
        }

        public void reportPlayError(int errorCode, String errorMsg) {
            if (this.adSession != null) {
                // Goes straight to AdReporter with the session's slot config, bypassing the
                // dispatcher.
                AdReporter.report(this.adSession.adConfig, AdReporter.EVENT_ERROR, errorCode, errorMsg);
            }
        }

        public void reportBidSuccess() {
            if (this.adSession != null) {
                this.adSession.reportBidSuccess((String) null);
            }
        }

        public void onAdShow() {
            if (this.adSession != null) {
                this.adSession.onAdShow();
            }
        }

        public void onAdClick() {
            if (this.adSession != null) {
                this.adSession.onAdClick();
            }
        }

        public void onAdClose() {
            if (this.adSession != null) {
                this.adSession.onAdClose();
            }
        }

        public abstract void showAd(@NonNull Activity activity);

        @Override
        public int getECPM() {
            // Reads the price from the session through ConfigReader and clamps it at 0, so -5
            // becomes 0.
            return Math.max(0, ConfigReader.readValue(adSession).get());
        }

        @Override
        public void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void setRewardListener(@NonNull ZJRewardListener listener) {
            this.rewardListener = listener;
        }

        @Override
        public void show(@NonNull Activity activity) {
            if (adSession == null) {
                return;
            }
            // 993003 is used when isValid is false; it becomes 992012 when the ad is valid but the
            // activity is finishing.
            int errorCode = 993003;
            String errorMsg = "";
            if (isValid()) {
                if (!activity.isFinishing()) {
                    // On success the session is kept, so the platform's show, click and close
                    // callbacks can still be reported.
                    showAd(activity);
                    return;
                }
                errorCode = 992012;
            }
            // Any failure is reported once and the session is dropped, so a second show call
            // returns at the null check.
            adSession.reportFailure(errorCode, errorMsg);
            adSession = null;
        }

        /**
         * Final, so subclasses cannot change it. Afterwards every guarded method is a no-op, and
         * onAdEvent returns at its listener check.
         */
        public final void release() {
            adSession = null;
            rewardListener = null;
            interactionListener = null;
        }

        @Override
        public void onAdEvent(@AdEventDispatcher.EventType int what, Object obj) {
            // With no interaction listener every event is ignored, including the reward event,
            // even when a reward listener is set.
            if (interactionListener == null) return;
            switch (what) {
                case 4: {
                    interactionListener.onInterstitialAdShow();
                    break;
                }
                case 5: {
                    interactionListener.onInterstitialAdClick();
                    break;
                }
                case 9: {
                    // The app is told before release, because release clears the listener.
                    interactionListener.onInterstitialAdClose();
                    release();
                    break;
                }
                case 6: {
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify(null);
                    }
                    break;
                }
                case 2: {
                    String errorMsg;
                    // If obj is null or not a ZjAdError, the cast or getter throws before
                    // errorCode is reassigned. The app then gets 993001 with the exception's class
                    // name, e.g. NullPointerException, as the message.
                    int errorCode = 993001;
                    try {
                        ZjAdError error = (ZjAdError) obj;
                        errorCode = error.getErrorCode();
                        errorMsg = error.getErrorMsg();
                    } catch (Throwable inner) {
                        errorMsg = inner.getClass().getSimpleName();
                    }
                    interactionListener.onInterstitialAdShowError(errorCode, errorMsg);
                    release();
                    break;
                }
            }
        }
    }

}
