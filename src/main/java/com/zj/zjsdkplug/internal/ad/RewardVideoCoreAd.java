/*
 * Adapts the ad SDK's new-interstitial handler to the plugin's load and show flow. loadAd builds
 * the handler on the main thread, registers this object as its listener and starts loading.
 * onResourceLoadSuccess then marks the ad loaded and notifies adRequest. show plays the ad when
 * getAdStatus reports ready, and the listener callbacks forward show, click, completion, reward
 * and close events to callback5.
 */
package com.zj.zjsdkplug.internal.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class RewardVideoCoreAd extends BaseAdWrapper implements NewInterstitialListener {
    public static final String TAG = "-312";
    public final WeakReference<Activity> activityRef;
    /**
     * Replaced on every load by the posted runnable; while it is null, getAdStatus returns -1.
     */
    public MBNewInterstitialHandler handler;
    /**
     * whether video plays sound
     */
    public final boolean soundEnabled;

    public RewardVideoCoreAd(Activity activity, AdLoadListener adRequest, AdEventListener eventListener, String source, AdSlot2 callback, AdConfig config) {
        super(adRequest, eventListener, source, callback);
        this.activityRef = new WeakReference<>(activity);
        this.soundEnabled = config.soundEnabled;
    }

    @Override
    public void loadAd() {
        // Cleared synchronously, before the posted work runs, so the ad reads as not loaded while
        // the new request is pending.
        this.loaded = false;
        // Handler creation and loading run on the main looper, so even an immediate failure
        // reaches adRequest asynchronously.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (RewardVideoCoreAd.this.adRequest == null) return;
                Activity activity = activityRef.get();
                // The activity is checked only once the posted work runs, by which time it may
                // already be finishing.
                if (null == activityRef.get() || activityRef.get().isFinishing()) {
                    RewardVideoCoreAd.this.adRequest.onLoadError(callback, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    // Needs both the placement id and a "unitID" string from the slot extras; any
                    // exception here is caught and reported as 992002.
                    RewardVideoCoreAd.this.handler = new MBNewInterstitialHandler(activity, callback.placementId, callback.extras.getString("unitID"));
                    handler.setInterstitialVideoListener(RewardVideoCoreAd.this);
                    // Passes 2 when sound is enabled and 1 when it is not.
                    RewardVideoCoreAd.this.handler.playVideoMute(soundEnabled ? 2 : 1);
                    // The listener is registered before load so that the resource callbacks reach
                    // this object.
                    RewardVideoCoreAd.this.handler.load();
                } catch (Throwable th) {
                    Logger2.error(TAG, "load error", th);
                    LoadErrorReporter.report(th, TAG + "_", RewardVideoCoreAd.this.adRequest, callback, 992002);
                }
            }
        });
    }

    @Override
    public void onResourceLoadSuccess(MBridgeIds ids) {
        if (adRequest != null) {
            // Only resource loading marks the ad as loaded; onLoadCampaignSuccess does not.
            loaded = true;
            adRequest.onLoad(callback, this);
        }
    }

    @Override
    public void onResourceLoadFail(MBridgeIds ids, String errorMsg) {
        if (adRequest != null) {
            // The callback supplies only a message, so a fixed code is used both for the listener
            // and for the report.
            adRequest.onLoadError(callback, 12306, errorMsg);
            AdReporter.report(callback, AdReporter.EVENT_ERROR, 12306, errorMsg);
        }
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (callback5 != null) {
            callback5.onShow(callback);
        }
    }

    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        if (this.callback5 != null) {
            // A reward is granted on close only when the SDK reports a complete view, and it is
            // sent before onClose.
            if (rewardInfo != null && rewardInfo.isCompleteView()) {
                this.callback5.onReward(this.callback, null);
            }
            this.callback5.onClose(this.callback);
        }
    }

    @Override
    public void onAdClicked(MBridgeIds ids) {
        if (callback5 != null) {
            callback5.onAdClick(callback);
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        if (this.callback5 != null) {
            this.callback5.onVideoEnd(this.callback);
        }
    }

    @Override
    public void onShowFail(MBridgeIds ids, String errorMsg) {
        if (this.callback5 != null) {
            // The listener receives 993006, while the report uses 12306, the same code used for
            // load failures.
            this.callback5.onError(this.callback, 993006, errorMsg);
            AdReporter.report(this.callback, AdReporter.EVENT_ERROR, 12306, errorMsg);
        }
    }

    /**
     * The end card, campaign load and reward-close callbacks are not forwarded; readiness comes
     * from onResourceLoadSuccess.
     */
    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }

    @Override
    public void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    @Override
    public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo) {
    }

    @Override
    public void show(Activity activity) {
        // The activity argument is not used; the handler shows in the activity it was built with.
        // Status 0 gives 993004 and -1 gives 993003.
        int status = getAdStatus();
        if (status == 1) {
            try {
                this.handler.show();
                // Set only after show returns, so a later call yields 993004.
                this.shown = true;
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                if (this.callback5 != null) {
                    AdErrorReporter.report(e, "", this.callback5, this.callback, 993002);
                }
            }
        } else if (status == 0) {
            if (this.callback5 != null) {
                this.callback5.onError(this.callback, 993004, "");
            }
        } else {
            if (this.callback5 != null) {
                this.callback5.onError(this.callback, 993003, "");
            }
        }
    }

    public final int getAdStatus() {
        if (this.handler == null || !this.loaded) {
            return -1;
        }
        if (this.shown) return 0;
        try {
            // isReady chooses between 1 and 0; if it throws, the ad is treated as ready.
            boolean enable = this.handler.isReady();
            return enable ? 1 : 0;
        } catch (Throwable unused) {
            return 1;
        }
    }

}
