/*
 * Loads a voice-read reward ad through SpeechVoiceSdk's ad manager, using this class itself as the
 * load listener. No SDK object is kept: a successful load only sets the adLoaded flag. createAd
 * moves that flag into a VoiceRewardImpl, which shows the ad and, as a VoiceAdListener, turns
 * show, close, reward and error events into the base Bridge calls.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdListener;
import com.xlx.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

public class VoiceRewardAd extends BaseRewardedAd implements VoiceAdLoadListener {

    public static final String TAG = "--218";

    /**
     * Set by onAdLoadSuccess, then moved and cleared by the VoiceRewardImpl constructor, so only
     * one impl starts out ready.
     */
    public boolean adLoaded;

    public VoiceRewardAd(AdLoader.LoadListener<ZJRewardedAd> listener, String name, AdSlot2 slot, AdConfig config) {
        super(listener, name, slot, config);
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        Context context = SdkCore.getInstance().getContext();
        if (context == null) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // The request slot carries the user id from adParams and the configured position id as
            // its resource id.
            AdSlot adSlot = new AdSlot.Builder()
                    .setUserId(adParams.userId)
                    .setResourceId(adConfig.adPosId)
                    .build();
            SpeechVoiceSdk.getAdManger().loadVoiceAd(context, adSlot, this);
        } catch (Throwable t) {
            Logger2.error(TAG, "loadVoiceAd error", t);
            loadCallback.onFailed(this, 992002, TAG + "_" + t.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new VoiceRewardImpl(this);
    }

    @Override
    public boolean checkAdValidity() {
        return adLoaded;
    }

    @Override
    public void onAdLoadError(int code, String message) {
        // loadCallback is nulled after an error, so any later success or error callback from the
        // SDK is ignored.
        if (super.loadCallback == null) {
            return;
        }
        super.loadCallback.onFailed(this, code, message);
        AdReporter.report(super.adConfig, AdReporter.EVENT_ERROR, code, message);
        super.loadCallback = null;
    }

    @Override
    public void onAdLoadSuccess(String msg) {
        if (super.loadCallback == null) {
            return;
        }
        // Success keeps loadCallback set, so a later load error would still be reported.
        adLoaded = true;
        super.loadCallback.onLoaded(this);
    }

    public static class VoiceRewardImpl extends BaseRewardedAd.Bridge implements VoiceAdListener {

        public boolean adReady;
        public boolean rewardVerified;

        public VoiceRewardImpl(VoiceRewardAd adBase) {
            super(adBase);
            // A second createAd after this one yields an impl whose adReady is false.
            adReady = adBase.adLoaded;
            adBase.adLoaded = false;
            rewardVerified = false;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                SpeechVoiceSdk.getAdManger().showVoiceAd(activity, this);
            } catch (Throwable t) {
                Logger2.error(TAG, "showVoiceAd error", t);
                notifyError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
            // Cleared after show whatever the outcome, so isValid returns false afterwards.
            adReady = false;
        }

        @Override
        public boolean isValid() {
            // The ad also counts as invalid once its reward has been verified.
            return adReady && !rewardVerified;
        }

        @Override
        public void onRewardVerify(String s, String s1, String s2) {
            // The guard ensures the reward result is sent at most once per impl, even if the SDK
            // verifies repeatedly.
            if (rewardVerified) {
                return;
            }
            rewardVerified = true;
            sendResult();
        }

        @Override
        public void onAdError(int code) {
            // The raw SDK code is reported as an event, while the caller gets a fixed code with
            // the SDK code appended to the message.
            reportEvent(code, "onAdError");
            notifyError(993006, "加载错误" + code);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
        }
    }

}
