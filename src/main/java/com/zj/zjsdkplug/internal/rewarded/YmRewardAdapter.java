/*
 * Wraps a rewarded ad from the Ym SDK. loadAd builds a scene from the position id, the user id
 * and, when enabled, extra data, then asks the Ym load manager. The SDK replies through
 * onRewardAdLoad or onError, and both report to loadCallback. createRewardedAd moves the loaded ad
 * into a YmRewardAdImpl, which shows it once and maps the SDK's interaction callbacks onto Bridge
 * events.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.iBookStar.YmLoadManager;
import com.iBookStar.YmRewardAd;
import com.iBookStar.YmScene;
import com.iBookStar.views.YmConfig;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

public class YmRewardAdapter extends BaseRewardedAd implements YmLoadManager.RewardAdListener {
    /**
     * 日志TAG
     */
    public static final String LOG_TAG = "--219";
    /**
     * Ym 的广告对象
     */
    public YmRewardAd ymRewardAd;

    public YmRewardAdapter(AdLoader.LoadListener<ZJRewardedAd> loadListener, String adPosId, AdSlot2 adParams, AdConfig adConfig) {
        super(loadListener, adPosId, adParams, adConfig);
    }

    @Override
    public ZJRewardedAd createRewardedAd() {
        // The Impl takes the loaded ad and nulls it here, so only the first call after a load
        // receives a usable ad.
        return new YmRewardAdImpl(this);
    }

    @Override
    public boolean checkAdValidity() {
        // Valid only while an ad is held and the SDK reports it enabled.
        return ymRewardAd != null && ymRewardAd.isAdEnable();
    }

    @Override
    public void loadAd() {
        // 如果已经调用过广告就return
        if (loadCallback == null) {
            return;
        }
        try {
            YmScene.Builder requestBuilder = new YmScene.Builder()
                .setPosId(adConfig.posId)
                .setThirdUserId(adParams.userId);
            // Extra data is sent only when enabled and its version is above 1; for example,
            // version 1 with extras enabled sends none.
            if (adParams.extraEnabled && adParams.extraVersion > 1) {
                requestBuilder.setExtraData(adParams.extraData);
            }
            // The result arrives through onRewardAdLoad or onError, with this adapter as listener.
            YmConfig.getLoadManager().loadRewardAd(requestBuilder.build(), this);
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "loadRewardAd error", e);
            // Any throw while building or sending the request is reported as 992002 with the
            // exception's class name.
            loadCallback.onFailed(this, 992002, LOG_TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public void onError(int code, String message) {
        if (loadCallback == null) {
            return;
        }
        // After forwarding and reporting, loadCallback is nulled so further SDK callbacks for this
        // load are ignored.
        loadCallback.onFailed(this, code, message);
        AdReporter.report(adConfig, AdReporter.EVENT_ERROR, code, message);
        loadCallback = null;
    }

    @Override
    public void onRewardAdLoad(YmRewardAd ad) {
        if (loadCallback == null) {
            return;
        }
        // A null ad is reported as 992008 to both the loader and the reporter; loadCallback is
        // left set.
        if (ad == null) {
            loadCallback.onFailed(this, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            AdReporter.report(adConfig, AdReporter.EVENT_ERROR, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            return;
        }
        this.ymRewardAd = ad;
        loadCallback.onLoaded(this);
    }

    /**
     * Ym 激励视频广告回调封装
     */
    public static class YmRewardAdImpl extends Bridge implements YmRewardAd.RewardAdInteractionListener {

        /**
         * Ym 的广告对象
         */
        public YmRewardAd ymRewardAd;

        public YmRewardAdImpl(YmRewardAdapter adapter) {
            super(adapter);
            this.ymRewardAd = adapter.ymRewardAd;
            adapter.ymRewardAd = null;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // The listener is attached before showing. If the ad was already shown or never
                // handed over, the call throws and becomes 993002.
                ymRewardAd.setRewardAdInteractionListener(this);
                ymRewardAd.showRewardAd(activity);
            } catch (Throwable e) {
                Logger2.error(LOG_TAG, "showRewardAd error", e);
                notifyError(993002, LOG_TAG + "_" + e.getClass().getSimpleName());
            }
            // Dropped after any show attempt, so isValid returns false afterwards.
            ymRewardAd = null;
        }

        @Override
        public boolean isValid() {
            return ymRewardAd != null && ymRewardAd.isAdEnable();
        }

        @Override
        public void onAdComplete() {
            // Completion only finishes the ad; the reward is granted separately in onRewardVerify.
            finishAd();
        }

        @Override
        public void onRewardVerify() {
            sendResult();
        }

        /**
         * Skipping produces no event.
         */
        @Override
        public void onAdSkipped() {
        }

        /**
         * These three SDK callbacks forward to the Bridge handlers of the same name.
         */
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
        }

        @Override
        public void onAdError() {
            // The SDK error carries no code or message, so a fixed 993006 is both reported and
            // forwarded.
            reportEvent(993006, "onAdError");
            notifyError(993006, "onAdError");
        }
    }
}
