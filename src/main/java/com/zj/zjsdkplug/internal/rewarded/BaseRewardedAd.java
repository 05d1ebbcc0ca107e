/*
 * Wraps a loaded rewarded-video ad that expires 20 minutes after the wrapper is built, and hands
 * the app a Bridge, the ZJRewardedAd it actually calls. Subclasses load the network ad and
 * implement checkAdValidity, and isValid combines that hook with the age check. The Bridge owns an
 * AdEventDispatcher (the controller) that records show, click, close, completion, reward and error
 * events and sends them back through onEvent to the app's interaction listener. When
 * adParams.serverVerify is on, prepareShow fetches verification data before showing and sendResult
 * posts the reward result, sharing it through controller.rewardInfo. Once the controller is
 * nulled, by a failed show or by release, the null-checked methods do nothing.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.event.AdEventDispatcher;
import com.zj.zjsdkplug.internal.core.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.executor.HttpClient;
import com.zj.zjsdkplug.internal.net.http.ResponseCallback;
import com.zj.zjsdkplug.internal.reflect.ConfigReader;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.RewardInfoRequest;
import com.zj.zjsdkplug.internal.request.RewardResultRequest;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 描述：rewardVideo 基类
 */
public abstract class BaseRewardedAd implements AdLoader<ZJRewardedAd> {

    public String adPosId;
    public AdSlot2 adConfig;
    public LoadListener<ZJRewardedAd> loadCallback;
    /**
     * Set when the object is built, not when loading finishes, so isValid measures age from
     * construction.
     */
    public long createdAt = System.currentTimeMillis();
    /**
     * 20 * 60 * 1000 = 1,200,000 ms. An ad built at time t still passes the age check at t +
     * 1,199,999 ms and fails it from t + 1,200,000 ms.
     */
    private static final int VALID_DURATION = 20 * 60 * 1000;
    public AdConfig adParams;

    @Override
    public AdSlot2 getAdConfig() {
        return adConfig;
    }

    public BaseRewardedAd(LoadListener<ZJRewardedAd> callback, String posid, AdSlot2 adConfig, AdConfig adParams) {
        this.adPosId = posid;
        this.adConfig = adConfig;
        this.loadCallback = callback;
        this.adParams = adParams;
    }

    @Override
    public final boolean isValid() {
        long duration = System.currentTimeMillis() - createdAt;
        // The age test runs first, so checkAdValidity is skipped for an expired ad. Both tests
        // must pass.
        return duration < VALID_DURATION && checkAdValidity();
    }

    /**
     * Subclass hook: reports whether the underlying network ad object can still be shown.
     */
    public abstract boolean checkAdValidity();

    /**
     * The object given to the app. It turns network callbacks into dispatcher events and
     * dispatcher events into ZJRewardedAdInteractionListener calls.
     */
    public abstract static class Bridge extends ZJRewardedAd implements AdEventDispatcher.AdEventListener {

        public AdEventDispatcher controller;
        @Nullable
        public ZJRewardedAdInteractionListener listener;
        public AdConfig adParams;
        public AdSlot2 adConfig;

        public Bridge(BaseRewardedAd ad) {
            // Only loaders that are AdProviders contribute a price. Any other loader gives the
            // dispatcher 0.
            int ecpm = ad instanceof AdProvider ? ((AdProvider<?>) ad).getEcpm() : 0;
            // Reads ad.adParams.userId, so adParams must be non-null here. The dispatcher gets
            // this bridge as its listener, which is how its events come back to onEvent.
            controller = new AdEventDispatcher(1, ad.adPosId, ad.adParams.userId, ad.adConfig, this, ecpm);
            adParams = ad.adParams;
            adConfig = ad.adConfig;
        }

        @Override
        public void setAdInteractionListener(@NonNull ZJRewardedAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * 广告合法性校验通过后，调用实现类方法传入广告进行展示
         *
         * @param activity 根
         */
        public abstract void showAd(@NonNull Activity activity);

        @Override
        public void show(@NonNull Activity activity) {
            // A null controller means a show already failed or the bridge was released, so a
            // repeat call is ignored.
            if (controller == null) {
                return;
            }
            int code;
            String desc = "";
            // Uses the bridge's own isValid, which subclasses override, not
            // BaseRewardedAd.isValid.
            if (isValid()) {
                if (!activity.isFinishing()) {
                    // prepareShow must run before showAd so that the verification request and
                    // onBeforeShow happen before playback starts.
                    prepareShow();
                    showAd(activity);
                    return;
                }

                code = 992012;
                desc = "";
            } else {
                code = 993003;
            }
            // Reports the failure once, then drops the controller so that later callbacks and
            // repeat shows are ignored.
            controller.notifyError(code, desc);
            controller = null;
        }

        public boolean isPlayable() {
            if (controller != null) {
                // Only playable while the controller is alive. The answer then comes from the
                // slot's parameters.
                return controller.adSlot.params.isAvailable();
            }
            return false;
        }

        /**
         * Bidding outcome callbacks are accepted here but have no effect.
         */
        @Override
        public void win(int price) {

        }

        @Override
        public void lose(int p_ecpm, String adn, String adspot) {

        }

        public void reportError(String adn, int errCode, String errMsg) {
            if (controller != null) {
                controller.reportError(adn, errCode, errMsg);
            }
        }

        public void reportError(int errCode, String errMsg) {
            // Reports with an empty network name.
            reportError("", errCode, errMsg);
        }

        public void notifyError(int errCode, String errMsg) {
            if (controller != null) {
                controller.notifyError(errCode, errMsg);
            }
        }

        public void onAdClick() {
            if (controller != null) {
                controller.onClick();
            }
        }

        public void onAdShow() {
            if (controller != null) {
                controller.onShow();
            }
        }

        public void onAdClose() {
            if (controller != null) {
                controller.onClose();
            }
        }

        public void finishAd() {
            if (controller != null) {
                controller.onVideoComplete();
            }
        }

        @Override
        public int getECPM() {
            // Negative values are clamped. For example, -1 becomes 0 and 350 stays 350.
            int rst = ConfigReader.readValue(controller).get();
            return Math.max(0, rst);
        }

        public void reportEvent(int err_code, String err) {
            if (controller != null) {
                // Goes straight to AdReporter with the controller's slot rather than through the
                // dispatcher's own error path.
                AdReporter.report(controller.adSlot, AdReporter.EVENT_ERROR, err_code, err);
            }
        }

        public void prepareShow() {
            if (controller == null) {
                return;
            }
            // The verification request is sent only with serverVerify. onBeforeShow is always
            // sent.
            if (adParams.serverVerify) {
                requestAdInfo();
            }
            controller.onBeforeShow();
        }

        // 上报特殊逻辑
        public final void requestAdInfo() {
            HttpClient client = HttpClient.getInstance();
            // Dereferences controller without a null check, so it must only be called while the
            // controller is set, as prepareShow ensures.
            RewardInfoRequest httpRequest = new RewardInfoRequest(controller.posId, controller.adSlot.adId,
                    adParams.getRequestParams(), new ResponseCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    // The response can arrive after release. In that case it is dropped.
                    if (controller == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(data)) {
                        Logger2.info("", "return empty!");
                        // An empty response is stored as an empty string, so sendResult later
                        // falls back to rewardId.
                        controller.rewardInfo.verifyData = "";
                        return;
                    }
                    controller.rewardInfo.verifyData = data;
                }

                @Override
                public void onFailure(int code, String reason, @Nullable Throwable throwable) {
                    if (controller == null) {
                        return;
                    }
                    String tag = throwable != null ? throwable.getClass().getSimpleName() : "null";
                    // Stores code, reason and exception class name joined by dashes. For example,
                    // 500, "err" and an IOException give "500-err-IOException", and a missing
                    // throwable gives "...-null". Because this string is non-empty, sendResult
                    // uses it as the reward value.
                    controller.rewardInfo.verifyData = code + "-" + reason + "-" + tag;
                }
            });
            client.execute(httpRequest);
        }

        // 激励视频 特殊使用方式,  接到激励回调后特殊逻辑
        public void sendResult() {
            if (controller == null) {
                return;
            }
            // The result request carries verifyData, rewardId, ad id, request params and
            // customData. It is sent without waiting before onReward.
            if (adParams.serverVerify) {
                HttpClient client = HttpClient.getInstance();
                RewardResultRequest request = new RewardResultRequest(controller.posId,
                        controller.rewardInfo.verifyData, controller.rewardInfo.rewardId,
                        controller.adSlot.adId, adParams.getRequestParams(), adParams.customData);
                client.execute(request);
            }
            // Uses verifyData when it is non-empty, otherwise rewardId as text. For example, with
            // empty verifyData and rewardId 7 the value is "7".
            String val = StringUtils2.isNotEmpty(controller.rewardInfo.verifyData) ?
                    controller.rewardInfo.verifyData : String.valueOf(controller.rewardInfo.rewardId);
            controller.onReward(val);
        }

        @SuppressLint("SwitchIntDef")
        @Override
        public void onEvent(@AdEventDispatcher.EventType int state, Object data) {
            // With no listener, events are dropped and release is never reached.
            if (listener == null) {
                return;
            }
            // Default code, kept when the error payload cannot be read.
            int errorCode = 993001;
            String errorMsg;
            // States 4, 5 and 6 notify the listener and return. States 9 and 2 notify and then
            // release the bridge. Any other state is ignored.
            switch (state) {
                case 4:
                    listener.onRewardedAdShow();
                    return;
                case 5:
                    listener.onRewardedAdClick();
                    return;
                case 9:
                    listener.onRewardedAdClose();
                    break;
                case 6:
                    String verifyResult = "";
                    try {
                        // Anything that is not a String becomes an empty verify result.
                        verifyResult = data instanceof String ? (String) data : "";
                    } catch (Throwable ignored) {
                    }
                    listener.onRewardVerify(verifyResult);
                    return;
                case 2:
                    try {
                        // Null data (NullPointerException) or a payload of the wrong type
                        // (ClassCastException) is caught. errorMsg then becomes the exception's
                        // simple name and errorCode stays 993001.
                        ZjAdError error = (ZjAdError) data;
                        errorCode = error.getErrorCode();
                        errorMsg = error.getErrorMsg();
                    } catch (Throwable e) {
                        errorMsg = e.getClass().getSimpleName();
                    }
                    listener.onRewardedAdShowError(errorCode, errorMsg);
                    break;
                default:
                    return;
            }
            release();
        }

        /**
         * adConfig is kept. Dropping controller makes show, prepareShow, sendResult and the
         * forwarding methods no-ops from here on.
         */
        private void release() {
            controller = null;
            listener = null;
            adParams = null;
        }
    }

}
