/*
 * Gives each v2 splash adapter a shared base and the ZJSplashAd object the app receives. The base
 * constructor stores the load listener, the placement id and the slot under several field names,
 * so every name reads the same value. SplashAdCallback is built from an adapter and opens an
 * AdEventDispatcher session for the slot, registering itself as that session's event listener.
 * Adapters report show, click, close, reward and error through its on* methods into the session,
 * and onEvent turns event codes into calls on the app's interaction and reward listeners. After a
 * close or error event, the callback drops its session and listeners.
 */
package com.zj.zjsdkplug.internal.splash2;

import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdkplug.internal.core.AdLoader;
import com.zj.zjsdkplug.internal.event.AdEventDispatcher;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.reflect.ConfigReader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Base of the v2 splash adapters: one network slot of a splash placement. It keeps the load
 * listener and the slot; the loaded ad is shown through a {@link SplashAdCallback}.
 */
public abstract class BaseSplashAd implements AdLoader<ZJSplashAd> {

    public com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<ZJSplashAd> loadListener;
    // the load listener under the name some adapters read it by
    public com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<ZJSplashAd> listener;
    public String placementId;
    public String pid;
    public AdSlot2 adSlot;
    public AdSlot2 adConfig;
    public AdSlot2 slot;
    /**
     * Wall-clock time in milliseconds when this adapter object was built.
     */
    public long createdAt = System.currentTimeMillis();

    /**
     * All aliases are set here from the same arguments; reassigning one later does not change the
     * others.
     */
    public BaseSplashAd(com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<ZJSplashAd> loadListener, String placementId, AdSlot2 adSlot) {
        this.loadListener = loadListener;
        this.listener = loadListener;
        this.placementId = placementId;
        this.pid = placementId;
        this.adSlot = adSlot;
        this.adConfig = adSlot;
        this.slot = adSlot;
    }

    @Override
    public AdSlot2 getAdSlot() {
        return adSlot;
    }

    /**
     * The splash ad handed to the app: show events go through the slot's event session to the
     * app's interaction listener.
     */
    public abstract static class SplashAdCallback implements ZJSplashAd, AdEventDispatcher.AdEventListener {
        public AdEventDispatcher session;
        public ZJSplashAdInteractionListener interactionListener;
        public ZJRewardListener rewardListener;
        public AdSlot2 adSlot;

        public SplashAdCallback(BaseSplashAd ad) {
            int ecpm = ad instanceof AdProvider ? ((AdProvider<?>) ad).getEcpm() : 0;
            this.adSlot = ad.adSlot;
            // The eCPM passed to the session is 0 unless the adapter also implements AdProvider,
            // in which case its getEcpm value is used.
            this.session = new AdEventDispatcher(0, ad.placementId, ad.adSlot, this, ecpm);
        }

        @Override
        public void setAdInteractionListener(ZJSplashAdInteractionListener listener) {
            this.interactionListener = listener;
        }

        @Override
        public void setRewardListener(ZJRewardListener listener) {
            this.rewardListener = listener;
        }

        @Override
        public int getECPM() {
            // Reads the value through ConfigReader on the session. A null result gives 0 and a
            // negative one is clamped, so -5 returns 0 and 120 returns 120.
            Integer v = ConfigReader.readValue(session).get();
            return Math.max(0, v == null ? 0 : v);
        }

        /** shows the ad in the container; adapters override show or showAd */
        @Override
        public void show(ViewGroup container) {
            // A null container is reported as show error 992011 through the session, and showAd is
            // never called.
            if (container == null) {
                onAdShowError(992011, "container is null");
                return;
            }
            if (session != null) {
                session.onBeforeShow();
            }
            // After release the session is null, so onBeforeShow is skipped but showAd still runs.
            showAd(container);
        }

        public void showAd(ViewGroup container) {
        }

        public boolean needsDownloadConfirm() {
            // Returns false when the slot or its params are missing, so a slot without params
            // never asks for confirmation.
            return adSlot != null && adSlot.params != null && adSlot.params.isDownloadConfirm();
        }

        public boolean needDownloadConfirm() {
            return needsDownloadConfirm();
        }

        public void setShowInfo(String source, int code, String msg) {
            if (session != null) {
                session.reportError(source, code, msg);
            }
        }

        public void onAdShow() {
            if (session != null) {
                session.onShow();
            }
        }

        public void onAdClick() {
            if (session != null) {
                session.onClick();
            }
        }

        public void onAdClose() {
            if (session != null) {
                session.onClose();
            }
        }

        public void onAdComplete() {
            if (session != null) {
                session.onVideoComplete();
            }
        }

        public void onReward() {
            if (session != null) {
                session.onReward(null);
            }
        }

        public void onAdShowError(int code, String msg) {
            if (session != null) {
                session.notifyError(code, msg);
            }
        }

        // the same events under the names other adapters call them by
        public void onError(int code, String msg) {
            onAdShowError(code, msg);
        }

        public void onAdFailed(int code, String msg) {
            onAdShowError(code, msg);
        }

        public void notifyShowError(int code, String msg) {
            onAdShowError(code, msg);
        }

        public void notifyShowFailed(int code, String msg) {
            onAdShowError(code, msg);
        }

        public void notifyClosed() {
            onAdClose();
        }

        public void notifyDismiss() {
            onAdClose();
        }

        public void reportClose() {
            onAdClose();
        }

        public void reportShowError(int code, String msg) {
            onAdShowError(code, msg);
        }

        /**
         * Unlike the other reportShowError, this sends a report with the fixed code 993002 through
         * reportError instead of raising an error event.
         */
        public void reportShowError(String source, String msg) {
            if (session != null) {
                session.reportError(source, 993002, msg);
            }
        }

        public void reportChannelError(int code, String msg) {
            if (session != null) {
                // The slot's platform number becomes the report's source text, or "-1" when there
                // is no slot.
                session.reportError(String.valueOf(adSlot != null ? adSlot.platform : -1), code, msg);
            }
        }

        @Override
        public void onEvent(int event, Object data) {
            ZJSplashAdInteractionListener l = interactionListener;
            // Event codes map as 4 show, 5 click, 6 reward verification with the event data, 9
            // close and 2 show error; any other code is ignored.
            switch (event) {
                case 4:
                    if (l != null) l.onSplashAdShow();
                    break;
                case 5:
                    if (l != null) l.onSplashAdClick();
                    break;
                case 6:
                    if (rewardListener != null) rewardListener.onRewardVerify(data);
                    break;
                case 9:
                    if (l != null) l.onSplashAdClose();
                    release();
                    break;
                case 2:
                    // When data is not a ZjAdError, the app gets code 993001 and an empty message.
                    int code = 993001;
                    String msg = "";
                    if (data instanceof ZjAdError) {
                        code = ((ZjAdError) data).getErrorCode();
                        msg = ((ZjAdError) data).getErrorMsg();
                    }
                    if (l != null) l.onSplashAdShowError(code, msg);
                    // Close and error both end the ad. release runs after the listener call, so
                    // that call still reaches the listener captured above.
                    release();
                    break;
                default:
                    break;
            }
        }

        /**
         * Clearing the session turns every later on* report into a no-op. Clearing the listeners
         * means later events are not passed on to the app.
         */
        private void release() {
            session = null;
            interactionListener = null;
            rewardListener = null;
        }
    }
}
