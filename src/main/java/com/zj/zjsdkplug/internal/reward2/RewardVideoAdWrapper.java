/*
 * Presents a RewardVideoAd2 through the BaseAdWrapper interface and forwards its page events to
 * the common ad callback. The constructor prepares a type-1 reward video for the user. show picks
 * an activity, registers this object as the listener and launches the page. Show, click and reward
 * events pass through to callback5 with no slot or extra data. Close and error events also release
 * the video, the activity and the callback.
 */
package com.zj.zjsdkplug.internal.reward2;

import android.app.Activity;

import com.zj.zjsdkplug.internal.ad.BaseAdWrapper;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;

public class RewardVideoAdWrapper extends BaseAdWrapper implements RewardVideoAd2.RewardVideoListener {
    public static final String EMPTY_TAG = "";

    public RewardVideoAd2 rewardVideo;
    public WeakReference<Activity> activityRef;
    public final boolean autoShow;


    public RewardVideoAdWrapper(Activity activity, AdEventListener callback,
                                String userId,
                                boolean autoShow,
                                boolean isLoud) {
        super(null, callback, null,
                null);
        this.activityRef = new WeakReference<>(activity);
        this.autoShow = autoShow;
        String tag = isLoud ? EMPTY_TAG : "";

        RewardVideoAd2 rewardVideoAd;
        try {
            // A construction failure leaves rewardVideo null, so show reports error 993003.
            rewardVideoAd = new RewardVideoAd2("", 1, userId, "", tag);
        } catch (Throwable e1) {
            rewardVideoAd = null;
        }
        rewardVideo = rewardVideoAd;
    }


    @Override
    public void loadAd() {
    }

    @Override
    public void show(Activity activity) {
        // Readiness here only means that the video object exists.
        if (rewardVideo != null) {
            if (activity == null && activityRef != null) {
                activity = activityRef.get();
            }
            // A missing activity reports 992012 and returns without releasing, so the wrapper can
            // still be shown later.
            if (activity == null) {
                if (callback5 != null) {
                    callback5.onError(null, 992012, "");
                }
                return;
            }

            try {
                rewardVideo.setListener(this);
                rewardVideo.setMuted(this.autoShow);
                rewardVideo.launch(activity);
                return;
            } catch (Throwable e) {
                // Launch errors are reported as 993002 and then released below.
                Logger2.error("", "", e);
                if (callback5 != null)
                    AdErrorReporter.report(e, "", callback5, null, 993002);
            }
        } else {
            if (callback5 != null) {
                callback5.onError(null, 993003, "");
            }
        }
        // Only failure paths reach this point. After a successful launch, the references stay in
        // place for the page's callbacks.
        release();
    }

    @Override
    public void onRewardVideoAdShow() {
        if (callback5 != null) {
            callback5.onShow(null);
        }
    }

    @Override
    public void onRewardVideoAdClose() {
        if (callback5 != null) {
            callback5.onClose(null);
        }
        // Released after forwarding the close, so later events find no callback.
        release();
    }

    @Override
    public void onRewardVideoAdClick() {
        if (callback5 != null) {
            callback5.onClick((AdSlot2) null);
        }
    }

    @Override
    public void onRewardVideoAdReward(String slotId) {
        if (callback5 != null) {
            // The reward is forwarded with no extra data, and the slot id is dropped.
            callback5.onReward(null, null);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (callback5 != null) {
            callback5.onError(null, code, msg);
        }
        release();
    }

    /**
     * Clearing all three fields means a later show reports nothing, since callback5 is null.
     */
    public final void release() {
        this.activityRef = null;
        this.rewardVideo = null;
        callback5 = null;
    }
}
