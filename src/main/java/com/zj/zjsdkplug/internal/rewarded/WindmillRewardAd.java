/*
 * Wraps a WMRewardAd as a rewarded ad source that needs a live Activity to load. loadAd builds a
 * request with optional extra data, tries to enable keep-on by reflection, and attaches a
 * WindmillAdListener. That listener reports load results to the loader through its owner
 * reference. createAd hands the loaded WMRewardAd to a WindmillRewardImpl and rebinds the listener
 * to it, so play, reward, click, error and close callbacks reach the impl. On close, the impl's
 * WMRewardAd is destroyed and released.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WindmillRewardAd extends BaseRewardedAd {

    public static final String TAG = "--223";

    /**
     * Cleared once a load request has started, so a second loadAd call falls through to the
     * Activity failure branch.
     */
    public WeakReference<Activity> activityRef;

    public WMRewardAd rewardAd;
    public WindmillAdListener listener;

    public WindmillRewardAd(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJRewardedAd> listener, String name, AdSlot2 slot, AdConfig config) {
        super(listener, name, slot, config);
        this.activityRef = activityRef;
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                try {

                    // Extra data is attached only when extraEnabled is true and extraLevel is
                    // above 1; at level 1 the request gets a null map.
                    Map<String, Object> extra = null;
                    if (adParams.extraEnabled) {
                        if (adParams.extraLevel > 1) {
                            extra = new HashMap<>();
                            extra.put("extra", adParams.extra);
                        }
                    }
                    WMRewardAdRequest request = new WMRewardAdRequest(adConfig.adPosId, adParams.userId, extra);
                    // called reflectively, so a missing method is tolerated
                    try {
                        // setEnableKeepOn(true) is invoked by name, so the request still goes out
                        // if the method is absent from this SDK version.
                        Class.forName(request.getClass().getName()).getDeclaredMethod("setEnableKeepOn", Boolean.TYPE).invoke(request, true);
                    } catch (Throwable tt) {
                        // ignore
                    }
                    rewardAd = new WMRewardAd(activity, request);
                    // The listener field is assigned in the same expression, so createAd can bind
                    // it later.
                    rewardAd.setRewardedAdListener((listener = new WindmillAdListener(this)));
                    rewardAd.loadAd();
                    activityRef = null;
                } catch (Throwable e) {
                    Logger2.error(TAG, "loadAd error", e);
                    loadCallback.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
                }
                return;
            }
        }
        // Reached when there is no reference, the Activity has been collected, or it is finishing.
        loadCallback.onFailed(this, 992012, "Activity为空或Finished");
    }

    @Override
    public ZJRewardedAd createAd() {
        return new WindmillRewardImpl(this);
    }

    @Override
    public boolean checkAdValidity() {
        return rewardAd != null && rewardAd.isReady();
    }

    /**
     * Works in two phases like the other sources: owner receives load results until success,
     * failure or bind, and then only impl receives events.
     */
    public static class WindmillAdListener implements WMRewardAdListener {

        public WindmillRewardAd owner;
        public WindmillRewardImpl impl;

        public final void bind(WindmillRewardImpl impl) {
            this.impl = impl;
            owner = null;
        }

        public WindmillAdListener(WindmillRewardAd owner) {
            this.owner = owner;
        }

        @Override
        public void onVideoAdLoadError(WindMillError windMillError, String s) {
            if (owner != null) {
                // The SDK's own error code and message go both to the loader and to the reporter;
                // clearing both references limits this to one report.
                owner.loadCallback.onFailed(owner, windMillError.getErrorCode(), windMillError.getMessage());
                AdReporter.report(owner.adConfig, AdReporter.EVENT_ERROR, windMillError.getErrorCode(),
                        windMillError.getMessage());
                owner.listener = null;
                owner = null;
            }
        }

        @Override
        public void onVideoAdPlayStart(AdInfo adInfo) {
            if (impl != null) {
                // Play start triggers the placement and network reporting in the impl.
                impl.reportPlay(adInfo);
            }
        }

        @Override
        public void onVideoAdPlayEnd(AdInfo adInfo) {
            if (impl != null) {
                impl.onVideoComplete();
            }
        }

        @Override
        public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
            if (impl != null) {
                try {
                    // The result is sent only when the reward info says a reward is due; an
                    // exception from the check is logged and swallowed.
                    if (wmRewardInfo.isReward()) {
                        impl.notifyReward();
                    }
                } catch (Throwable t) {
                    Logger2.error(TAG, "isReward error", t);
                }
            }
        }

        @Override
        public void onVideoAdPlayError(WindMillError windMillError, String s) {
            if (impl != null) {
                // Play errors are both reported as events and passed to the caller with the SDK's
                // own code.
                impl.dispatchPlayError(windMillError.getErrorCode(), windMillError.getMessage());
            }
        }

        @Override
        public void onVideoAdLoadSuccess(String s) {
            // Success is delivered only while the owner is still set, so it happens at most once.
            if (owner != null) {
                owner.loadCallback.onLoaded(owner);
                owner = null;
            }
        }

        @Override
        public void onVideoAdClicked(AdInfo adInfo) {
            if (impl != null) {
                impl.notifyClick();
            }
        }

        @Override
        public void onVideoAdClosed(AdInfo adInfo) {
            if (impl != null) {
                // After close is notified, the SDK object is destroyed and the impl's reference
                // cleared, so isValid then returns false.
                impl.notifyClose();
                if (impl.rewardAd != null) {
                    try {
                        impl.rewardAd.destroy();
                    } catch (Throwable t) {
                        Logger2.error(TAG, "destroy error", t);
                    }
                    impl.rewardAd = null;
                }
            }
        }

    }

    public static class WindmillRewardImpl extends BaseRewardedAd.Bridge {

        public WMRewardAd rewardAd;

        /**
         * The WMRewardAd is taken before the loader's field is nulled, and bind needs the listener
         * created by loadAd.
         */
        public WindmillRewardImpl(WindmillRewardAd adBase) {
            super(adBase);
            rewardAd = adBase.rewardAd;
            adBase.rewardAd = null;
            adBase.listener.bind(this);
        }

        public final void reportPlay(AdInfo adInfo) {
            // Passes the network placement id, network code and header-bidding value from the
            // AdInfo to reportError.
            reportError(adInfo.getNetworkPlacementId(),
                    AdInfoUtils.getNetworkCode(adInfo), AdInfoUtils.getHeaderBidding(adInfo));
        }

        public final void dispatchPlayError(int code, String msg) {
            reportEvent(code, msg);
            notifyError(code, msg);
        }

        public final void notifyClick() {
            super.onAdClick();
        }

        public final void notifyClose() {
            super.onAdClose();
        }

        public final void notifyReward() {
            sendResult();
        }

        @Override
        public boolean isValid() {
            return rewardAd != null && rewardAd.isReady();
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // Unlike the other sources, rewardAd is not cleared here; it is released in the
                // close callback instead.
                rewardAd.show(activity, null);
            } catch (Throwable t) {
                Logger2.error(TAG, "show error", t);
                notifyError(993002, TAG + "_" + t.getClass().getSimpleName());
            }
        }

        public final void onVideoComplete() {
            // Video play end completes the ad through finishAd.
            finishAd();
        }

    }

}
