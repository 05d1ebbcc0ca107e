/*
 * Wraps a FullScreenVideoAd as a rewarded ad source that is loaded, bid on, then shown. loadAd
 * builds the SDK object together with a BaiduAdListener, and the listener reports load success or
 * failure to loadCallback through its owner reference. createAd hands the loaded SDK object to a
 * BaiduRewardImpl and rebinds the listener to it, so show, click, close, reward and completion
 * callbacks reach that impl instead of the loader. The expected order is loadAd, then
 * onVideoDownloadSuccess, then createAd, then showAd. reportBidding feeds auction results back to
 * the same SDK object, and must run before createAd takes it.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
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

public class BaiduRewardAd extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {

    public static final String TAG = "--208";

    /**
     * Held only between loading and createAd, because the BaiduRewardImpl constructor takes this
     * object and nulls the field; after that checkAdValidity returns false and getEcpm returns 0.
     */
    public FullScreenVideoAd fullScreenAd;
    public BaiduAdListener listener;

    public BaiduRewardAd(AdLoader.LoadListener<ZJRewardedAd> listener, String name, AdSlot2 slot, AdConfig config) {
        super(listener, name, slot, config);
    }

    @Override
    public void loadAd() {
        // Without a load callback there is nobody to report to, so loading is skipped entirely.
        if (loadCallback == null) {
            return;
        }
        Context context = SdkCore.getInstance().getContext();
        if (context == null) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // The listener field is assigned inside the constructor call, so it is set before the
            // SDK can deliver any callback.
            fullScreenAd = new FullScreenVideoAd(context, adConfig.adPosId, listener = new BaiduAdListener(this), false);
            // The app sid is overridden only when init_switch equals 1 and app_sid is non-empty;
            // otherwise the SDK keeps its own.
            if (adConfig.settings.getInt("init_switch") == 1) {
                String tempSid = adConfig.settings.getString("app_sid");
                if (StringUtils2.isNotEmpty(tempSid)) {
                    fullScreenAd.setAppSid(tempSid);
                }
            }
            // The result arrives asynchronously through BaiduAdListener, not as a return value.
            fullScreenAd.load();
        } catch (Throwable t) {
            Logger2.error(TAG, "load error", t);
            // The failure message is the tag joined to the exception's simple name, e.g.
            // "--208_NullPointerException".
            loadCallback.onFailed(this, 992002, TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new BaiduRewardImpl(this);
    }

    @Override
    public int getEcpm() {
        try {
            if (fullScreenAd != null) {
                // The SDK gives the eCPM level as a string; a non-numeric value throws
                // NumberFormatException, which is caught below so the method returns 0.
                return Integer.parseInt(fullScreenAd.getECPMLevel());
            }
        } catch (Throwable t) {
            Logger2.error(TAG, "hECPM error", t);
        }
        return 0;
    }

    @Override
    public void reportBidding(boolean success, int macecpm, int costecpm, int ecpm, int discount) {
        try {
            if (success) {
                fullScreenAd.biddingSuccess(String.valueOf(costecpm));
            } else {
                // A lost auction uses the pair from AdCodeMapper: its first value is sent as the
                // reason string, and its second is an optional map of extra parameters.
                Pair buildBiddingFailParams = AdCodeMapper.buildBiddingFailParams(discount, ecpm, macecpm);
                if (buildBiddingFailParams.second != null) {
                    // The two-argument biddingFail is tried first; if the map is null or that call
                    // throws, the one-argument form below is used instead.
                    try {
                        fullScreenAd.biddingFail(String.valueOf(buildBiddingFailParams.first), (HashMap) buildBiddingFailParams.second);
                        return;
                    } catch (Throwable tt) {
                        // ignore
                    }
                }
                fullScreenAd.biddingFail(String.valueOf(buildBiddingFailParams.first));
            }
        } catch (Throwable t) {
            // The outer catch keeps any bidding-report failure from reaching the caller.
            Logger2.warn(TAG, "biddingSuccess error", t);
        }
    }

    @Override
    public boolean checkAdValidity() {
        return fullScreenAd != null && fullScreenAd.isReady();
    }

    /**
     * Routes SDK callbacks in two phases: while loading, owner receives load results; after bind,
     * impl receives display events. bind clears owner, so load callbacks that arrive late are
     * ignored.
     */
    public static class BaiduAdListener implements FullScreenVideoAd.FullScreenVideoAdListener {

        public BaiduRewardAd owner;
        public BaiduRewardImpl impl;

        public final void bind(BaiduRewardImpl impl) {
            this.impl = impl;
            owner = null;
        }

        public BaiduAdListener(BaiduRewardAd owner) {
            this.owner = owner;
        }

        @Override
        public void onAdShow() {
            if (impl != null) {
                impl.dispatchShow();
            }
        }

        @Override
        public void onAdClick() {
            if (impl != null) {
                impl.dispatchClick();
            }
        }

        @Override
        public void onAdClose(float v) {
            if (impl != null) {
                // the reward is granted when the ad closes
                impl.dispatchReward();
                impl.dispatchClose();
            }
            impl = null;
        }

        @Override
        public void onAdFailed(String message) {
            // Owner is cleared after the first failure or success, so a load failure is reported
            // at most once; the owner's listener reference is dropped as well.
            if (owner != null) {
                owner.loadCallback.onFailed(owner, 12306, message);
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, 12306, message);
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            // Readiness is reported on video download success rather than on onAdLoaded, which is
            // left empty.
            owner.loadCallback.onLoaded(owner);
            owner = null;
        }

        @Override
        public void onVideoDownloadFailed() {
            // A download failure is treated as a load failure with this fixed message.
            onAdFailed("onVideoDownloadFailed");
        }

        @Override
        public void playCompletion() {
            if (impl != null) {
                impl.onVideoComplete();
            }
        }

        @Override
        public void onAdSkip(float v) {
        }

        @Override
        public void onAdLoaded() {
        }

    }

    /**
     * Takes over the loaded SDK object and receives the listener's display callbacks once bound.
     */
    public static class BaiduRewardImpl extends BaseRewardedAd.Bridge {

        public FullScreenVideoAd fullScreenAd;

        public BaiduRewardImpl(BaiduRewardAd adBase) {
            // The order matters: the SDK object is taken before the loader's field is nulled, and
            // bind needs loadAd to have created the listener.
            super(adBase);
            fullScreenAd = adBase.fullScreenAd;
            adBase.fullScreenAd = null;
            adBase.listener.bind(this);
        }

        public final void dispatchClick() {
            super.onAdClick();
        }

        public final void dispatchShow() {
            super.onAdShow();
        }

        public final void dispatchClose() {
            super.onAdClose();
        }

        public final void dispatchReward() {
            super.sendResult();
        }

        @Override
        public boolean isValid() {
            return fullScreenAd != null && fullScreenAd.isReady();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                fullScreenAd.show();
            } catch (Throwable t) {
                Logger2.error(TAG, "show error", t);
                notifyError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
            // Cleared after show whatever the outcome, so isValid then returns false and the same
            // impl cannot show twice.
            fullScreenAd = null;
        }

        public final void onVideoComplete() {
            // Video completion ends the ad through finishAd.
            finishAd();
        }
    }

}
