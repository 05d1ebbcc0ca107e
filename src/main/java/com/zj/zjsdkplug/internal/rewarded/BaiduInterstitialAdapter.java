/*
 * Wraps a Baidu express interstitial so the plug-in's loader can use it as a rewarded ad. loadAd
 * creates the SDK ad and a BaiduInterstitialListener. While loading, the listener holds the
 * adapter, so the first success or failure reaches loadCallback once. toRewardedAd builds a
 * BaiduInterstitialAd, which takes the SDK ad from the adapter and points the listener at itself.
 * From then on, exposure, click, exposure-failure and close callbacks reach that Bridge wrapper.
 * Bidding and validity calls on the adapter read its SDK ad field, so they must run before
 * toRewardedAd clears it.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;

public class BaiduInterstitialAdapter extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {
    public static final String LOG_TAG = "--209";
    /**
     * Set by loadAd and moved to BaiduInterstitialAd by toRewardedAd, which nulls it here. After
     * that, getEcpm returns 0 and checkAdValidity returns false.
     */
    public ExpressInterstitialAd interstitialAd;
    /**
     * Created by loadAd and read by the BaiduInterstitialAd constructor to call setAd. The failure
     * path clears it.
     */
    public BaiduInterstitialListener listener;

    public BaiduInterstitialAdapter(AdLoader.LoadListener<ZJRewardedAd> lis,
                                    String spaceId, AdSlot2 slot, AdConfig config) {
        super(lis, spaceId, slot, config);
    }

    /**
     * Routes SDK callbacks in two phases. While adapter is set, load results go to its
     * loadCallback; after setAd, display events go to ad. The null check on each field drops
     * callbacks that arrive outside their phase.
     */
    public static class BaiduInterstitialListener implements ExpressInterstitialListener {
        public BaiduInterstitialAdapter adapter;
        public BaiduInterstitialAd ad;

        public BaiduInterstitialListener(BaiduInterstitialAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Switches to the display phase. Clearing adapter means a late load failure is ignored
         * rather than reported for an ad that was already handed out.
         */
        public final void setAd(BaiduInterstitialAd ad) {
            this.ad = ad;
            this.adapter = null;
        }

        @Override
        public void onAdCacheSuccess() {
            // Clearing adapter after reporting keeps a later onAdFailed from also reporting a
            // failure for the same load.
            adapter.loadCallback.onLoaded(adapter);
            adapter = null;
        }

        @Override
        public void onAdCacheFailed() {
            // This callback carries no SDK code, so a fixed code is used and it is reported like
            // any other load failure.
            onAdFailed(12306, "onAdCacheFailed");
        }

        @Override
        public void onADExposed() {
            if (ad != null) {
                BaiduInterstitialAd.notifyShow(ad);
            }
        }

        @Override
        public void onADExposureFailed() {
            if (ad != null) {
                BaiduInterstitialAd.notifyExposureFailed(ad);
            }
        }

        @Override
        public void onAdClick() {
            if (ad != null) {
                BaiduInterstitialAd.notifyClick(ad);
            }
        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }


        @Override
        public void onADLoaded() {
            // getMethod succeeds only if the linked ExpressInterstitialListener declares
            // onAdCacheSuccess. Only when the lookup throws is loading reported here, so success
            // is reported from one callback, not both.
            try {
                // 新版SDK通过onAdCacheSuccess回调加载成功，旧版没有该方法时在此回调
                ExpressInterstitialListener.class.
                        getMethod("onAdCacheSuccess");
            } catch (Throwable e) {
                adapter.loadCallback.onLoaded(adapter);
                adapter = null;
            }
        }

        @Override
        public void onNoAd(int code, String message) {
            onAdFailed(code, message);
        }


        @Override
        public void onAdClose() {
            // The order is dispatchDismiss (sendResult), then onVideoComplete (finishAd), then
            // dispatchClosed (onAdClose). No callback in this listener reports completion or
            // reward, so closing triggers all three.
            if (ad != null) {
                BaiduInterstitialAd.notifyDismiss(ad);
                ad.onVideoComplete();
                ad.dispatchClosed();
            }
            // Clearing ad turns any callback after close into a no-op.
            ad = null;
        }

        @Override
        public void onLpClosed() {
        }

        /**
         * Shared by onNoAd and onAdCacheFailed. It reports to loadCallback and AdReporter at most
         * once per load, because adapter is cleared afterwards. It also clears the adapter's
         * listener field.
         */
        public void onAdFailed(int err, String message) {
            if (adapter != null) {
                adapter.loadCallback.onFailed(adapter, err, message);
                AdReporter.report(adapter.adConfig, AdReporter.EVENT_ERROR, err, message);
                adapter.listener = null;
                adapter = null;
            }
        }
    }

    /**
     * Display-side wrapper handed to callers; it owns the SDK ad from construction on.
     */
    public static class BaiduInterstitialAd extends Bridge {
        public ExpressInterstitialAd interstitialAd;

        public BaiduInterstitialAd(BaiduInterstitialAdapter adapter) {
            super(adapter);
            // Takes the SDK ad and clears the adapter's reference, so the adapter can no longer
            // bid on or check it.
            interstitialAd = adapter.interstitialAd;
            adapter.interstitialAd = null;
            // Requires loadAd to have created the listener; after this, display callbacks are
            // delivered to this wrapper.
            adapter.listener.setAd(this);
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                interstitialAd.show();
            }catch (Throwable e) {
                Logger2.error(LOG_TAG, "show error", e);
                // The message is the log tag plus the exception's simple class name, e.g.
                // "--209_IllegalStateException".
                notifyError(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
            }
            // Cleared whether show succeeded or threw, so isValid turns false. A second showAd
            // then throws inside the try and reaches notifyError.
            interstitialAd = null;
        }

        public final void dispatchShow() {
            onAdShow();
        }

        public final void dispatchClick() {
            onAdClick();
        }

        public final void dispatchExposureFailed() {
            // Records the event, then notifies the error, both with fixed codes because the SDK
            // callback carries none.
            reportEvent(12306, "onADExposureFailed");
            notifyError(993006, "onADExposureFailed");
        }

        public final void dispatchDismiss() {
            sendResult();
        }

        public final void dispatchClosed() {
            onAdClose();
        }

        @Override
        public boolean isValid() {
            return interstitialAd != null && interstitialAd.isReady();
        }

        public final void onVideoComplete() {
            finishAd();
        }

        /**
         * Static entry points the listener uses to forward events; each calls the matching
         * dispatch method.
         */
        public static void notifyShow(BaiduInterstitialAd ad) {
            ad.dispatchShow();
        }

        public static void notifyClick(BaiduInterstitialAd ad) {
            ad.dispatchClick();
        }

        public static void notifyDismiss(BaiduInterstitialAd ad) {
            ad.dispatchDismiss();
        }

        public static void notifyComplete(BaiduInterstitialAd ad) {
            ad.onVideoComplete();
        }

        public static void notifyClosed(BaiduInterstitialAd ad) {
            ad.dispatchClosed();
        }

        public static void notifyExposureFailed(BaiduInterstitialAd ad) {
            ad.dispatchExposureFailed();
        }
    }

    @Override
    public void loadAd() {
        // Without a callback there is nowhere to report a result, so nothing is loaded.
        if (loadCallback == null) {
            return;
        }
        // The context comes from the SdkCore singleton, not from an Activity. Without it the load
        // fails at once and no SDK object is created.
        Context context = SdkCore.InstanceHolder.getInstance().getContext();
        if (context == null) {
            loadCallback.onFailed(this, 992012,"Activity为空或Finished");
            return;
        }
        try {
            interstitialAd = new ExpressInterstitialAd(context, adConfig.appId);
            // The app SID is applied only when init_switch is 1 and the configured value is
            // non-empty.
            if (adConfig.settings.getInt("init_switch") == 1) {
                String appSid = adConfig.settings.getString("app_sid");
                if (StringUtils2.isNotEmpty(appSid)) {
                    interstitialAd.setAppSid(appSid);
                }
            }
            if (adConfig.settings.isConfirmPolicyEnabled()) {
                // Wrapped on its own so an exception from this optional setting does not abort the
                // load.
                try {
                    interstitialAd.setDialogFrame(true);
                }catch (Throwable ignored) {}
            }
            // The listener is attached before load so load callbacks find the adapter.
            interstitialAd.setLoadListener(listener = new BaiduInterstitialListener(this));
            interstitialAd.load();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "load error", e);
            // Any exception while building or loading becomes a load failure, with a message
            // formed as in showAd.
            loadCallback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd toRewardedAd() {
        return new BaiduInterstitialAd(this);
    }

    //广告竞价
    @Override
    public int getEcpm() {
        try {
            if (interstitialAd != null) {
                // The SDK gives eCPM as a string: "320" yields 320. A non-numeric value throws and
                // yields 0, as does a missing SDK ad.
                return Integer.parseInt(interstitialAd.getECPMLevel());
            }
            return 0;
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "hECPM error", e);
            return 0;
        }
    }

    @Override
    public void sendBiddingResult(boolean isWin, int winPrice, int myPrice, int sspCode, int reason) {
        try {
            if (isWin) {
                interstitialAd.biddingSuccess(String.valueOf(myPrice));
            }else{
                // On loss, AdCodeMapper supplies the loss code in first and an optional parameter
                // map in second.
                Pair pair = AdCodeMapper.buildBiddingFailParams(reason, sspCode, winPrice);
                if (pair.second != null) {
                    try {
                        // If this overload throws for any reason, including a failed HashMap cast
                        // or a missing method at runtime, it falls back to the code-only call
                        // below; return skips that fallback on success.
                        interstitialAd.biddingFail(String.valueOf(pair.first), (HashMap) pair.second);
                        return;
                    }catch (Throwable ignored) {}
                }
                interstitialAd.biddingFail(String.valueOf(pair.first));
            }
        } catch (Throwable e) {
            Logger2.warn(LOG_TAG, "biddingSuccess error", e);
        }
    }

    @Override
    public boolean checkAdValidity() {
        // True only while the adapter still holds a loaded, ready SDK ad.
        return interstitialAd != null && interstitialAd.isReady();
    }
}
