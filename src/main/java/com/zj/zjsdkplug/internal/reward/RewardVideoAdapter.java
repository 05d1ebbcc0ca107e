/*
 * Wraps a Mintegral reward video handler behind the AdBase contract, with this adapter acting as
 * the SDK's RewardVideoListener. loadAd clears pendingUserIds, then on the main thread builds a
 * new handler for the current activity and starts a load. The outcome arrives in
 * onVideoLoadSuccess or onVideoLoadFail. A successful load sets pendingUserIds, which getAdStatus
 * combines with isReady to gate show. Playback, click and close callbacks are forwarded to adView
 * with the slot in callback. A reward is sent only when the close reports a complete view.
 */
package com.zj.zjsdkplug.internal.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.RewardReportRequest;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

/** 激励视频广告 */
public class RewardVideoAdapter extends AdBase implements  RewardVideoListener{
    public static final String TAG = "-210";

    public MBRewardVideoHandler rewardAd;//激励视频广告的实例
    public final WeakReference<Activity> activityRef;

    @Override
    public void show(Activity activity) {
        // 广告的可用性检测
        int adStatusCode = getAdStatus();
        // Status 1 shows. Status 0 fails with 993004, and -1 fails with 993003.
        if (adStatusCode == 1) {
            try {
                adView.onShowRequested(callback);
                // The plain show is used unless isOnlyNotifySelf is set and version is at least 2.
                // With the flag set, version 2 passes userId and body, while version 1 does not.
                if (!userInfoView.isOnlyNotifySelf || userInfoView.version < 2) {
                    rewardAd.show();
                } else {
                    rewardAd.show(userInfoView.userId,userInfoView.body);
                }
                // Clearing the flag makes a repeat show fail with 993003 until the next successful
                // load.
                pendingUserIds = false;
            } catch (Throwable th) {
                Logger2.error(TAG, "show error", th);
                if (adView != null) {
                    AdErrorReporter.report(th, "", adView, callback, 993002);
                }
            }
            return;
        }
        if (adStatusCode == 0) {
            if (adView != null) {
                adView.onShowError(callback, 993004, "");
            }
            return;
        }
        if (adView != null) {
            adView.onShowError(callback, 993003, "");
        }
    }

    public RewardVideoAdapter(Activity activity, AdLoadListener adRequest, AdEventListener adView, String adn, AdSlot2 callback, RewardReportRequest userInfoView) {
        super(adRequest, adView, adn, callback, userInfoView);
        this.activityRef = new WeakReference<>(activity);
        // Type 3 is sent in guardianView with each reward.
        guardianView.put("type", 3);
    }


    /** 1：可展示，0：已失效，-1：未加载 */
    @Override
    public int getAdStatus() {
        if (rewardAd == null || !pendingUserIds) {
            return -1;
        }
        try {
            // A throwing isReady is treated as ready.
            return rewardAd.isReady() ? 1 : 0;
        } catch (Throwable th) {
            return 1;
        }
    }

    @Override
    public void showAd() {
        show(activityRef.get());
    }

    @Override
    public void loadAd() {
        // Cleared synchronously so the status reads -1 at once, even though the handler is built
        // later on the main thread.
        pendingUserIds = false;
        // Handler creation and the load run as a task posted to the main looper, so loadAd returns
        // before any load starts.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adRequest == null) {
                    return;
                }
                Activity activity = activityRef.get();
                if (activityRef.get() == null || activityRef.get().isFinishing()) {
                    adRequest.onLoadFailed(callback, 992012, "Activity为空或Finished");
                    return;
                }
                try {
                    // Each load replaces any earlier handler with a fresh one. slotId and the
                    // config's unitID are its two ids.
                    rewardAd = new MBRewardVideoHandler(activity, callback.slotId,callback.config.getString("unitID"));
                    rewardAd.setRewardVideoListener((RewardVideoListener) RewardVideoAdapter.this);
                    // soundEnable true passes 2, and false passes 1.
                    rewardAd.playVideoMute(userInfoView.soundEnable?2:1);
                    rewardAd.setRewardPlus(true);//默认开启增强奖励
                    rewardAd.load();
                } catch (Throwable e) {
                    Logger2.error(TAG, "load error", e);
                    LoadErrorReporter.report(e, "-210_", adRequest, callback, 992002);

                }
            }
        });

    }


    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
        if (adRequest != null) {
            // Load failures use the fixed code 12306 together with the SDK's message.
            adRequest.onLoadFailed(callback, 12306,errorMsg);
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, 12306, errorMsg);
        }
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        if (adRequest != null) {
            // Set before onLoadSuccess, so a listener that shows at once finds status 1 or 0.
            pendingUserIds = true;
            adRequest.onLoadSuccess(callback, this);
        }
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        if (adView != null) {
            adView.onAdShown(callback);
        }
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
        if (adView!=null) {
            adView.onShowError(callback, 993006, errorMsg);
            // The listener receives 993006, while the error report uses 12306.
            AdReporter.reportError(callback, AdReporter.EVENT_ERROR, 12306, errorMsg);
        }
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        if (!(adView==null)) {
            // The reward fires only for a complete view, and always before the close callback.
            boolean isCompleteView = rewardInfo.isCompleteView();
            if (isCompleteView) {
                adView.onReward(callback, guardianView);
            }
            adView.onAdClosed(callback);
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        if (!(adView==null)) {
            adView.onAdClicked(callback);
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
        if (!(adView==null)) {
            adView.onVideoComplete(callback);
        }
    }

    /**
     * Only onVideoLoadSuccess marks the ad as loaded. This callback has no effect.
     */
    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {

    }
}
