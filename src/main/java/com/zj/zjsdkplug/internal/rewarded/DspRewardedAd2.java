/*
 * Loads a DSP rewarded video for one ad slot, either from a local video source when the config has
 * lv_url_fix or lv_url, or through ZjDspFullVideoAd, and later hands the loaded ad to a playable
 * handle. loadAd builds a DspRewardListener owned by this object, and the first cached or error
 * callback reports to loadCallback and then drops that owner. createRewardedAd moves the loaded
 * RewardVideoAd2 or ZjDspFullVideoAd into a DspRewardedAdHandle and binds it to the same listener,
 * so show, click, close, completion and error callbacks reach the handle. Bidding code reads
 * getEcpm and reportBidResult on this object before that hand-over.
 */
package com.zj.zjsdkplug.internal.rewarded;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.reward2.CacheDirHelper;
import com.zj.zjsdkplug.internal.reward2.RewardVideoAd2;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

/**
 * DSP广告，激励视频返回类
 */
public class DspRewardedAd2 extends BaseRewardedAd implements AdProvider<ZJRewardedAd> {

    public static final String TAG = "--217";

    /**
     * 广告回调监听类
     */
    public static class DspRewardListener implements ZjDspRewardVideoAdListener, RewardVideoAd2.RewardVideoListener {

        /**
         * The listener serves both the SDK full-video ad and the local RewardVideoAd2 and routes
         * events by stage. While owner is set, events belong to loading. Once a handle is bound,
         * playback events go to it. Each load result clears owner, so a second cached or error
         * callback cannot report the load again.
         */
        public DspRewardedAd2 owner;
        public DspRewardedAdHandle handle;

        @SuppressWarnings("SameParameterValue")
        public final void bindHandle(DspRewardedAdHandle handle) {
            this.handle = handle;
        }

        public DspRewardListener(DspRewardedAd2 owner) {
            this.owner = owner;
        }

        /**
         * Errors from the local player only reach the handle; if no handle is bound yet they are
         * dropped.
         */
        @Override
        public void onError(int code, String msg) {
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.reportError(code, msg);
            }
        }

        @Override
        public void onRewardVideoAdLoaded(String s) {
        }

        /**
         * Signals load success for either source; on the local path loadAd calls this directly
         * right after building the player.
         */
        @Override
        public void onRewardVideoAdVideoCached() {
            DspRewardedAd2 owner = this.owner;
            if (owner == null) return;
            owner.loadCallback.onLoaded(owner);
            this.owner = null;
        }

        @Override
        public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
            // If owner is still set, the error is a load failure: loadCallback fails, an error
            // event is reported, and both links are cut so the parent keeps no listener. If owner
            // is clear, the error happened after loading and goes to the handle as a play error.
            DspRewardedAd2 owner = this.owner;
            if (owner != null) {
                owner.loadCallback.onFailed(owner, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
                owner.listener = null;
                this.owner = null;
                return;
            }
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.reportError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            }
        }

        @Override
        public void onRewardVideoAdShow() {
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.reportShow();
            }
        }

        @Override
        public void onRewardVideoAdClick() {
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.reportClick();
            }
        }

        @Override
        public void onRewardVideoAdClose() {
            // The handle's sendResult step runs before onAdClose, so the result goes out before
            // the close is reported.
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.notifyDismiss();
                h.reportClose();
            }
        }

        @Override
        public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.reportError(zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            }
        }

        @Override
        public void onRewardVideoAdVideoComplete() {
            // Video completion is forwarded to the Bridge's finishAd.
            DspRewardedAdHandle h = handle;
            if (h != null) {
                h.onVideoComplete();
            }
        }

        @Override
        public void onRewardVideoAdReward(String s) {
        }
    }


    /**
     * 核心逻辑
     */
    public static class DspRewardedAdHandle extends Bridge {

        public RewardVideoAd2 dspAd;
        public ZjDspFullVideoAd fullVideoAd;

        /**
         * Takes ownership of whichever ad was loaded and nulls the parent's fields, so afterwards
         * the parent's checkAdValidity is false and its getEcpm returns 0. Requires loadAd to have
         * created the parent's listener; binding it here sends all later playback callbacks to
         * this handle.
         */
        public DspRewardedAdHandle(DspRewardedAd2 parent) {
            super(parent);
            this.dspAd = parent.dspAd;
            this.fullVideoAd = parent.fullVideoAd;
            parent.dspAd = null;
            parent.fullVideoAd = null;
            parent.listener.bindHandle(this);
        }

        @Override
        public boolean isValid() {
            // A local-file player counts as valid whenever it is present; the SDK ad also has to
            // pass its own isValid.
            RewardVideoAd2 dspAd = this.dspAd;
            if (dspAd != null) {
                return true;
            }
            ZjDspFullVideoAd fullVideoAd = this.fullVideoAd;
            return fullVideoAd != null && fullVideoAd.isValid();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            // The local player is preferred and gets the configured posId before launch. Any throw
            // while showing becomes error 993002 carrying TAG plus the exception's simple class
            // name, e.g. TAG + "_IllegalStateException".
            try {
                RewardVideoAd2 dspAd = this.dspAd;
                if (dspAd != null) {
                    dspAd.setPosId(adConfig.posId);
                    dspAd.launch(activity);
                } else {
                    fullVideoAd.showAd();
                }
            } catch (Throwable e) {
                Logger2.error(TAG, "showRewardAd error", e);
                notifyError(993002, TAG + "_" + e.getClass().getSimpleName());
            }
            // The SDK ad reference is dropped after any show attempt, so on the SDK path a later
            // isValid returns false.
            fullVideoAd = null;
            dspAd = null;
        }

        public void reportError(int code, String msg) {
            // Reports the raw code and message, then notifies play error 993006 with them joined
            // as code|msg, e.g. 5001 and "timeout" become "5001|timeout".
            reportEvent(code, msg);
            notifyError(993006, code + "|" + msg);
        }

        public void reportClick() {
            onAdClick();
        }

        public void reportClose() {
            onAdClose();
        }

        public void notifyDismiss() {
            sendResult();
        }

        public void reportShow() {
            onAdShow();
        }

        public void onVideoComplete() {
            finishAd();
        }
    }


    /**
     * A successful load sets dspAd on the local-file path or fullVideoAd on the SDK path; the
     * handle takes over and clears whichever is set.
     */
    public ZjDspFullVideoAd fullVideoAd;
    public RewardVideoAd2 dspAd;
    public DspRewardListener listener;

    /**
     * Kept weak so the ad does not hold the activity; the SDK path fails with 992012 when the
     * activity has been collected or is finishing.
     */
    public final WeakReference<Activity> activityRef;

    public DspRewardedAd2(WeakReference<Activity> activityReference, AdLoader.LoadListener<ZJRewardedAd> loadCallback, String adPosId, AdSlot2 slot, AdConfig config) {
        super(loadCallback, adPosId, slot, config);
        this.activityRef = activityReference;
    }

    @Override
    public void loadAd() {
        // With no callback there is nowhere to deliver a result, so nothing is loaded.
        if (loadCallback == null) return;
        // 先尝试本地文件的形式
        String lv_url_fix = adConfig.settings.getString("lv_url_fix");
        // lv_url_fix wins over lv_url when it is non-empty. Any URL with text selects the
        // local-file path, and the method returns after it without touching the SDK.
        String lv_url = TextUtils.isEmpty(lv_url_fix) ? adConfig.settings.getString("lv_url") : lv_url_fix;
        if (StringUtils2.hasText(lv_url)) {
            try {
                // The local player is built only when the cache directory lookup reports success,
                // and the returned path is passed to it as the cache location.
                Pair<Boolean, String> cacheDirInfo = CacheDirHelper.getCacheDirInfo(0);
                if (cacheDirInfo.first) {
                    String ad_info = adConfig.settings.getString("");
                    dspAd = new RewardVideoAd2(adPosId, 0, cacheDirInfo.second, lv_url, ad_info);
                    listener = new DspRewardListener(this);
                    dspAd.setListener(listener);
                }
                // Load success is reported at once because no network load is awaited on this
                // path; any throw up to here fails the load with 992014.
                listener.onRewardVideoAdVideoCached();
            } catch (Throwable throwable) {
                Logger2.error(TAG, "load ad error", throwable);
                loadCallback.onFailed(this, 992014, "文件校验失败");
            }
            return;
        }

        Activity activity;
        if (activityRef == null || (activity = activityRef.get()) == null || activity.isFinishing()) {
            loadCallback.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }

        try {
            // The listener must exist before the SDK ad is built so that it receives that ad's
            // load callbacks.
            listener = new DspRewardListener(this);
            try {
                fullVideoAd = new ZjDspFullVideoAd(activity, adConfig.posId, listener);
            } catch (Throwable e) {
                // If the direct SDK constructor throws, a class is looked up by name and its
                // (Activity, listener, String, String) constructor is called reflectively, with
                // the result cast; any failure there falls to the outer catch as 992002.
                Class<?> aClass = Class.forName("");
                Constructor<?> constructor = aClass.getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class);
                fullVideoAd = (ZjDspFullVideoAd) constructor.newInstance(activityRef.get(), listener, adPosId, adConfig.posId);
            }

            // The app id falls back from app_id to pm_app_id, then to the slotId of ad slot 10
            // from the config repository. It is not set if all three are blank, and a throw from
            // setAppId is ignored.
            String appId = adConfig.settings.getString("app_id");
            if (TextUtils.isEmpty(appId)) appId = adConfig.settings.getString("pm_app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = AdConfigManager.getInstance().getRepository().getAdSlot(10).slotId;
            }
            if (StringUtils2.hasText(appId)) {
                try {
                    fullVideoAd.setAppId(appId);
                } catch (Throwable ignored) {
                }
            }
            try {
                fullVideoAd.setVolumeOn(adParams.muted);
            } catch (Throwable ignored) {
            }
            try {
                // shake_power defaults to 15; 0 turns shaking off, and any other value is passed
                // as the required force. falling defaults to 1, so the falling view is disabled
                // only when it is 0. download_confirm is on only when it is exactly 1. A throw
                // here skips the remaining optional settings but not the load.
                int shakePower = adConfig.settings.getInt("shake_power", 15);
                fullVideoAd.isShakeable(shakePower != 0);
                fullVideoAd.setShakeRequireForce(shakePower);
                fullVideoAd.isDisableFallingView(adConfig.settings.getInt("falling", 1) == 0);
                fullVideoAd.isEnableSlideView(adConfig.settings.getInt("enable_slide", 0) == 0);
                fullVideoAd.isDownloadConfirm(adConfig.settings.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignored) {
            }

            // The result arrives through the listener as onRewardVideoAdVideoCached or
            // onRewardVideoAdError.
            fullVideoAd.loadAd();
        } catch (Throwable throwable) {
            Logger2.error(TAG, "loadAd error", throwable);
            loadCallback.onFailed(this, 992002, TAG + "_" + throwable.getClass().getSimpleName());
        }
    }

    @Override
    public ZJRewardedAd createRewardedAd() {
        return new DspRewardedAdHandle(this);
    }

    @Override
    public boolean checkAdValidity() {
        if (dspAd != null) return true;
        return fullVideoAd != null && fullVideoAd.isValid();
    }

    @Override
    public int getEcpm() {
        // Returns 0 when no SDK ad is held (on the local-file path or after hand-over) or when the
        // SDK throws.
        try {
            ZjDspFullVideoAd fullVideoAd = this.fullVideoAd;
            if (fullVideoAd != null) return fullVideoAd.getEcpm();
        } catch (Throwable e) {
            Logger2.error(TAG, "", e);
        }
        return 0;
    }

    @Override
    public void reportBidResult(boolean isWin, int expectCostPrice, int highestLossPrice, int lossReason, int winnerAdnId) {
        try {
            // A win passes the expected cost and the highest losing price to the SDK. A loss maps
            // the winner id, loss reason and price through AdCodeMapper into an exposure-failed
            // report. Any SDK throw is only logged.
            if (isWin) {
                fullVideoAd.setBidEcpm(expectCostPrice, highestLossPrice);
            } else if (fullVideoAd != null) {
                Pair<Integer, AdExposureFailedReason> pair = AdCodeMapper.buildExposureFailedReason(winnerAdnId, lossReason, expectCostPrice);
                fullVideoAd.reportAdExposureFailed(pair.first, pair.second);
            }
        } catch (Throwable throwable) {
            Logger2.warn(TAG, "", throwable);
        }
    }
}
