/*
 * Describes one reward video request, starts the page that plays it and relays page events to a
 * listener. The constructors record the slot, reward type, user and trade ids and extra info, and
 * each new instance becomes the static current one until notifyClose clears it. show and launch
 * pack these values plus the muted flag into a Bundle for ActivityLauncher.launchShortVideo.
 * Events come back through the notify methods, which skip the listener call when none is set.
 */
package com.zj.zjsdkplug.internal.reward2;

import android.content.Context;
import android.os.Bundle;

import com.zj.zjsdkplug.internal.activity.ActivityLauncher;

public class RewardVideoAd2 {

    // 最近创建的实例，关闭时清空
    public static RewardVideoAd2 current;
    public String slotId;
    public final String userId;
    public final String tradeId;
    public final String extraInfo;
    public final int rewardType;

    public RewardVideoAd2.RewardVideoListener listener = null;
    /**
     * Guards notifyShow so the show event is delivered at most once per instance.
     */
    public boolean rewardShown;

    public boolean muted;

    public RewardVideoAd2(String slotId, int rewardType, String userId, String tradeId) {
        this(slotId, rewardType, userId, tradeId, "");
    }

    /** the same for a network slot of the configuration: its placement id */
    public RewardVideoAd2(com.zj.zjsdkplug.internal.slot.AdSlot2 slot, int rewardType, String userId, String tradeId,
                          String extraInfo) {
        // Uses the slot's posId as the slot id; slot must not be null.
        this(slot.posId, rewardType, userId, tradeId, extraInfo);
    }

    public RewardVideoAd2(String slotId, int rewardType, String userId, String tradeId,
                          String extraInfo) {
        // The newest instance becomes the current one. notifyClose on any instance clears it, even
        // if a newer instance has been created since.
        current = this;
        this.slotId = slotId;
        this.rewardType = rewardType;
        this.userId = userId;
        this.tradeId = tradeId;
        this.extraInfo = extraInfo;
    }

    public boolean autoShow;

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Replaces the slot id used by later launch calls and by reward notifications.
     */
    public void setPosId(String posId) {
        this.slotId = posId;
    }

    /** opens the reward page */
    public void show(android.app.Activity activity) {
        launch(activity);
    }

    public void setListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is set even when no listener is attached. A listener added later never receives the
     * show event.
     */
    public void notifyShow() {
        if (rewardShown) {
            return;
        }
        rewardShown = true;
        if (listener != null) {
            listener.onRewardVideoAdShow();
        }
    }

    public void notifyClose() {
        if (listener != null) {
            listener.onRewardVideoAdClose();
        }
        // current is cleared after the listener runs, whether or not a listener is set.
        current = null;
    }

    public void notifyClick() {
        if (listener != null) {
            listener.onRewardVideoAdClick();
        }
    }

    public void notifyReward() {
        if (listener != null) {
            // Passes the current slot id, which setPosId may have changed since construction.
            listener.onRewardVideoAdReward(slotId);
        }
    }

    public void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    /**
     * All values are read when this runs, so setMuted and setPosId only take effect if they are
     * called beforehand.
     */
    public void launch(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("", rewardType);
        bundle.putString("", userId);
        bundle.putString("", tradeId);
        bundle.putString("", extraInfo);
        bundle.putBoolean("", muted);
        bundle.putString("", slotId);

        ActivityLauncher.launchShortVideo(context, bundle);
    }

    /**
     * 设置播放静音
     *
     * @param mute {@code true} 静音，{@code false} 有声
     */
    public void setMuted(boolean mute) {
        this.muted = mute;
    }

    public interface RewardVideoListener {

        void onRewardVideoAdShow();

        void onRewardVideoAdClose();

        void onRewardVideoAdClick();

        void onRewardVideoAdReward(String slotId);

        /**
         * By default, errors go to onRewardVideoAdError, whose default body is empty. An
         * implementer must override one of the two methods to see errors.
         */
        default void onError(int code, String msg) {
            onRewardVideoAdError(code, msg);
        }

        /** the error under the name some adapters take it by */
        default void onRewardVideoAdError(int code, String msg) {
        }
    }
}
