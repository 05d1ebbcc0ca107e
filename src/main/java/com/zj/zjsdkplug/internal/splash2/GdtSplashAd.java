/*
 * Wraps an SDK SplashAD as a ZJSplashAd. loadAd fetches the ad without showing it, and
 * createSplashAd moves it into a GdtSplashAdImpl that shows it in a caller's container. The
 * constructor settles the fetch mode, dropping from full-screen to normal when the SDK lacks
 * fetchFullScreenAdOnly; that mode picks both the fetch call and the show call. A
 * GdtSplashAdListener created in loadAd reports load success or failure until attach hands it to
 * the impl, after which it forwards present, click, dismiss and error events. Bid results go back
 * to the SDK as win or loss notifications.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.bidding.AdCodeMapper;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.download.DownloadConfirmHolder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GdtSplashAd extends BaseSplashAd implements AdProvider<ZJSplashAd> {
    public static final String TAG = "--101";
    public WeakReference<Activity> activityRef;
    /**
     * A value of 1 means the full-screen fetch and show calls; any other value uses the normal
     * ones. It is copied to the impl so the show call matches the fetch.
     */
    public int fetchMode;
    public SplashAD splashAd;
    public GdtSplashAdListener listener;

    public GdtSplashAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String placementId, AdSlot2 adSlot2, int fetchMode) {
        super(loadListener, placementId, adSlot2);
        this.activityRef = activityRef;
        this.fetchMode = fetchMode;
        // Full screen splash needs an SDK version that has fetchFullScreenAdOnly
        if (fetchMode == 1) {
            // Probing for fetchFullScreenAdOnly downgrades the mode to 0 when the method is
            // missing, so loadAd never calls a method the SDK lacks.
            try {
                Class clazz = Class.forName("com.qq.e.ads.splash.SplashAD");
                clazz.getMethod("fetchFullScreenAdOnly");
            } catch (Throwable t) {
                this.fetchMode = 0;
            }
        }
        try {
            // A value of -1 skips the setting; any other value is passed to the SDK as a string in
            // the extra user data.
            int shakable = adSlot2.extras.optInt("shakable");
            if (shakable == -1) {
                return;
            }
            try {
                // The class check lets a missing GlobalSetting class be ignored quietly.
                Class.forName("com.qq.e.comm.managers.setting.GlobalSetting");
                HashMap<String, String> extent = new HashMap<>();
                extent.put("shakable", String.valueOf(shakable));
                GlobalSetting.setExtraUserData(extent);
            } catch (Throwable th) {
            }
        } catch (Throwable th) {
            Logger2.error(TAG, "set shakeable error", th);
        }
    }

    @Override
    public ZJSplashAd createSplashAd() {
        return new GdtSplashAdImpl(this);
    }

    @Override
    public int getEcpm() {
        try {
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable th) {
            Logger2.error(TAG, "hECPM error", th);
        }
        return 0;
    }

    @Override
    public void reportBidResult(boolean isWin, int ecpm, int otherEcpm, int sdkCode, int reason) {
        try {
            // Nothing is reported when no ad was loaded. On a win, the map form of
            // sendWinNotification carries both prices; if it throws, the single-price form is
            // tried with otherEcpm. On a loss, the reason is mapped to an SDK code and sent with
            // ecpm.
            LiteAbstractAD iad = splashAd;
            if (iad != null) {
                if (isWin) {
                    try {
                        Map map = new HashMap();
                        map.put("expectCostPrice", ecpm);
                        map.put("highestLossPrice", otherEcpm);
                        splashAd.sendWinNotification(map);
                    } catch (Throwable th) {
                        splashAd.sendWinNotification(otherEcpm);
                    }
                } else {
                    iad.sendLossNotification(ecpm, AdCodeMapper.mapSdkCode(reason), "2");
                }
            }
        } catch (Throwable th) {
            Logger2.warn(TAG, "sendLossNotification error", th);
        }
    }


    @Override
    public boolean isValid() {
        return splashAd != null && splashAd.isValid();
    }

    @Override
    public void loadAd() {
        if (loadListener == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            loadListener.onFailed(this, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        try {
            listener = new GdtSplashAdListener(this);
            splashAd = new SplashAD(activity, slot.posId, listener, 3000);
            // The ad is only fetched here, not shown; this mode must match the show call in
            // GdtSplashAdImpl.
            if (fetchMode == 1) {
                splashAd.fetchFullScreenAdOnly();
            } else {
                splashAd.fetchAdOnly();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "loadSplashScreenAd error", e);
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    /**
     * Has the same two phases as the video listener: owner receives load outcomes until attach,
     * and impl receives display events until release.
     */
    public static class GdtSplashAdListener implements SplashADListener {
        public GdtSplashAd owner;
        public GdtSplashAdImpl impl;

        public GdtSplashAdListener(GdtSplashAd owner) {
            this.owner = owner;
        }

        public final void attach(GdtSplashAdImpl impl) {
            this.impl = impl;
            owner = null;
        }

        public final void release() {
            impl.clear();
            impl = null;
        }

        @Override
        public void onADLoaded(long timeLeft) {
            // Reports success once, then drops owner so that later load callbacks are ignored.
            BaseSplashAd ad = owner;
            if (ad == null) {
                return;
            }
            ad.loadListener.onLoaded(ad);
            owner = null;
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADPresent() {
            if (impl != null) {
                impl.onAdShow();
            }
        }

        @Override
        public void onADClicked() {
            if (impl != null) {
                impl.onAdClick();
            }
        }

        @Override
        public void onADTick(long l) {
        }

        @Override
        public void onADDismissed() {
            // Dismissal ends the show; release clears the impl's ad reference, and later callbacks
            // are ignored.
            if (impl != null) {
                impl.onAdClose();
                release();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // Before attach, SDK codes 4004 and 4005 become load failure 993005 and every other
            // code becomes 993001, with the text "code|message". For example, code 4004 is
            // reported as 993005 with text "4004|" followed by the SDK message. After attach, the
            // callback is a show failure and the impl is released.
            if (owner != null) {
                int code;
                switch (adError.getErrorCode()) {
                    case 4004:
                    case 4005:
                        code = 993005;
                        break;
                    default:
                        code = 993001;
                        break;
                }
                owner.loadListener.onFailed(owner, code, adError.getErrorCode() + "|" + adError.getErrorMsg());
                AdReporter.report(owner.slot, AdReporter.EVENT_ERROR, adError.getErrorCode(), adError.getErrorMsg());
                owner.listener = null;
                owner = null;
            } else if (impl != null) {
                impl.onError(adError.getErrorCode(), adError.getErrorMsg());
                impl.onAdShowError(adError.getErrorCode(), adError.getErrorMsg());
                release();
            }
        }
    }

    public static class GdtSplashAdImpl extends BaseSplashAd.SplashAdCallback {
        public final int fetchMode;
        public SplashAD splashAd;

        public GdtSplashAdImpl(GdtSplashAd owner) {
            super(owner);
            fetchMode = owner.fetchMode;
            // Takes the loaded ad from the owner and clears the owner's references, so the owner's
            // isValid and getEcpm then return false and 0.
            splashAd = owner.splashAd;
            owner.splashAd = null;
            owner.activityRef = null;
            // Needs the listener that loadAd created; from here on, display events reach this
            // impl.
            owner.listener.attach(this);
        }

        public final void clear() {
            splashAd = null;
        }

        @Override
        public void setRewardListener(@NonNull final ZJRewardListener listener) {
            // The listener is stored even when the ad is already cleared, but the SDK reward hook
            // is registered only while the ad exists. Each SDK reward is forwarded as
            // onRewardVerify with null data.
            rewardListener = listener;
            if (splashAd != null) {
                splashAd.setRewardListener(new ADRewardListener() {
                    @Override
                    public void onReward(Map<String, Object> map) {
                        if (rewardListener != null) {
                            rewardListener.onRewardVerify(null);
                        }
                    }
                });
            }
        }

        @Override
        public void show(ViewGroup container) {
            // A null container fails the show and drops the ad.
            if (container == null) {
                onAdShowError(992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
                clear();
                return;
            }
            try {
                // The download-confirm listener is set before showing; if setting it fails, the
                // error is logged and the show continues.
                if (needsDownloadConfirm()) {
                    try {
                        splashAd.setDownloadConfirmListener(DownloadConfirmHolder.confirmListener);
                    } catch (Throwable th) {
                        Logger2.error(TAG, "setDownloadConfirmListener error", th);
                    }
                }
                // An expired ad is not shown; it is reported with code 993003 and dropped.
                if (splashAd.isValid()) {
                    if (fetchMode == 1) {
                        splashAd.showFullScreenAd(container);
                    } else {
                        splashAd.showAd(container);
                    }
                } else {
                    onAdShowError(993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
                    clear();
                }
            } catch (Throwable th) {
                Logger2.error(TAG, "showAd error", th);
                // Show exceptions become show errors with code 993002 and the exception's class
                // name, and the ad is dropped.
                onAdShowError(993002, TAG + "_" + th.getClass().getSimpleName());
                clear();
            }
        }
    }
}
