/*
 * Adapts the JjSdk incentive ad to the rewarded-ad contract in two phases. loadAd requests an ad
 * with this wrapper as listener. onLoaded stores the returned IncentiveAd and reports success,
 * while onError or a null result reports failure. createAd moves the stored ad into a
 * JjIncentiveAdImpl and clears the wrapper's field, so the wrapper reads as invalid afterwards and
 * the ad belongs to that one Impl, which turns playback events into reward and finish calls and
 * destroys the SDK ad on close.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.syzj.open.AdManager;
import com.syzj.open.IncentiveAd;
import com.syzj.views.JjSdk;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class JjIncentiveAd extends BaseRewardedAd implements AdManager.IncentiveAdListener {
    public static final String logTag = "--227";

    public IncentiveAd incentiveAd;

    public JjIncentiveAd(LoadListener<ZJRewardedAd> loadCallback, String adn, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adn, adSlot, adParams);
    }

    @Override
    public boolean checkAdValidity() {
        return incentiveAd != null && incentiveAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }

        try {
            // The extra-data overload is used only when extras exist and extraLevel exceeds 1;
            // otherwise only the position id is sent.
            if (adParams.hasExtra && adParams.extraLevel > 1) {
                JjSdk.requestIncentiveAd(adConfig.posId, adParams.extraData, this);
            } else {
                JjSdk.requestIncentiveAd(adConfig.posId, this);
            }
        } catch (Throwable error) {
            Logger2.error(logTag, "loadRewardAd error", error);
            // Only a synchronous throw from the request lands here; asynchronous failures arrive
            // through onError.
            loadCallback.onFailed(this, 992002, logTag + '_' + error.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback == null) {
            return;
        }

        loadCallback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        // Nulling the callback makes any later onError or onLoaded call return early, so failure
        // is reported once.
        loadCallback = null;
    }

    @Override
    public void onLoaded(IncentiveAd adWrap) {
        if (loadCallback == null) {
            return;
        }

        // A null ad is reported as failure code 992008 to both the caller and AdReporter.
        if (adWrap == null) {
            loadCallback.onFailed(this, 992008, "渠道返回为空");
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992008, "渠道返回为空");
            return;
        }

        this.incentiveAd = adWrap;
        loadCallback.onLoaded(this);
    }

    public static class JjIncentiveAdImpl extends Bridge implements IncentiveAd.InteractionListener {
        public IncentiveAd incentiveAd;

        public JjIncentiveAdImpl(JjIncentiveAd adWrap) {
            super(adWrap);

            this.incentiveAd = adWrap.incentiveAd;
            // Ownership moves to the Impl; with the wrapper's field null, checkAdValidity returns
            // false.
            adWrap.incentiveAd = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The listener is set before showing so this Impl receives the show, close, verify
                // and error events.
                incentiveAd.setInteractionListener(this);
                incentiveAd.showAd(activity);
            } catch (Throwable error) {
                Logger2.error(logTag, "show error", error);
                notifyError(993002, logTag + '_' + error.getClass().getSimpleName());
            }
        }

        @Override
        public boolean isValid() {
            return incentiveAd != null && incentiveAd.isAdEnable();
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClick() {
            super.onAdClick();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            if (incentiveAd != null) {
                try {
                    // Destroy failures are ignored and the reference is nulled regardless, so
                    // isValid turns false after close.
                    incentiveAd.destroy();
                } catch (Throwable e) {
                    // ignore
                }
                incentiveAd = null;
            }
        }

        @Override
        public void onAdComplete() {
            finishAd();
        }

        @Override
        public void onAdSkipped() {

        }

        @Override
        public void onAdVerify() {
            // The reward is granted on verification, separately from the finishAd call in
            // onAdComplete.
            sendResult();
        }

        @Override
        public void onAdError() {
            reportEvent(993006, "onAdError");
            notifyError(993006, "onAdError");
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new JjIncentiveAdImpl(this);
    }
}
