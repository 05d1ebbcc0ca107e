/*
 * Adapts RewardVideoAd2 to the v2 rewarded API by acting as the inner ad's listener. load starts
 * the inner load; onZjAdVideoCached gives loadListener a ZJRewardedAd that reads and drives
 * adImpl, then drops loadListener so that later errors go to interactionListener as show errors.
 * Show, click, reward and close are forwarded to interactionListener. Close, or an error after
 * loading, calls clear; after that the handed-out ad reports -1 eCPM, is invalid, and ignores
 * show.
 */
package com.zj.zjsdkplug.internal.wrapper;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.ad3.RewardVideoAd2;

public class RewardVideoAdWrapper implements ZjRewardVideoAdListener {

    public RewardVideoAd2 adImpl;
    public ZJRewardedAdLoadListener loadListener;
    public ZJRewardedAdInteractionListener interactionListener;

    public RewardVideoAdWrapper(Activity activity, String adsId, String userID, String extra, boolean isFullScreen, int flags, ZJRewardedAdLoadListener loadListener) {
        // Delegates with an empty reward name and 1 as the final argument.
        this(activity, adsId, userID, "", extra, isFullScreen, flags, loadListener, 1);
    }

    public RewardVideoAdWrapper(Activity activity, String adsId, String userId, String rewardName, String extra, boolean isFullScreen, int flags, ZJRewardedAdLoadListener loadListener, int i) {
        this.loadListener = loadListener;
        adImpl = new RewardVideoAd2(activity, adsId, isFullScreen, this, i);
        // Parameters and flags are applied to the inner ad before any load can start.
        adImpl.setParams(userId, rewardName, 0, extra);
        adImpl.setFlags(flags);
    }

    public final void clear() {
        adImpl = null;
        loadListener = null;
        interactionListener = null;
    }

    @Override
    public void onZjAdShow() {
        if (interactionListener != null) {
            interactionListener.onRewardedAdShow();
        }
    }

    @Override
    public void onZjAdShowError(ZjAdError error) {
    }

    @Override
    public void onZjAdLoaded(String adUnitId) {
    }

    @Override
    public void onZjAdVideoCached() {
        // Only the first cached callback while loadListener is set produces an ad; later ones are
        // ignored.
        if (loadListener != null) {
            loadListener.onAdLoaded(new ZJRewardedAd() {
                @Override
                public int getECPM() {
                    if (adImpl != null) {
                        return adImpl.getECPM();
                    }
                    return -1;
                }

                @Override
                public boolean isValid() {
                    // Valid only while adImpl exists and its getAdStatus returns 1, so it turns
                    // false after clear.
                    return adImpl != null && adImpl.getAdStatus() == 1;
                }

                @Override
                public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
                    if (listener != null) {
                        interactionListener = listener;
                    }
                }

                @Override
                public void show(@NonNull Activity activity) {
                    if (adImpl != null) {
                        adImpl.showAd(activity);
                    }
                }

                @Override
                public void win(int ecpm) {
                }

                @Override
                public void lose(int ecpm, String winnerAd, String reason) {
                }
            });
            // The listener is dropped after the handoff, which moves later errors onto the
            // show-error path.
            loadListener = null;
        }
    }

    @Override
    public void onZjAdVideoComplete() {
    }

    @Override
    public void onZjAdError(ZjAdError error) {
        // Before the handoff an error is a load error, reported once; after it, the error goes to
        // interactionListener and clears the wrapper; with neither listener set, it is dropped.
        if (loadListener != null) {
            loadListener.onError(error.getErrorCode(), error.getErrorMsg());
            loadListener = null;
        } else if (interactionListener != null) {
            interactionListener.onRewardedAdShowError(error.getErrorCode(), error.getErrorMsg());
            clear();
        }
    }

    @Override
    public void onZjAdClick() {
        if (interactionListener != null) {
            interactionListener.onRewardedAdClick();
        }
    }

    @Override
    public void onZjAdClose() {
        if (interactionListener != null) {
            interactionListener.onRewardedAdClose();
        }
        // clear runs on every close, even when no interaction listener was set.
        clear();
    }

    @Override
    public void onZjAdTradeId(String extra, String tradeId, boolean isHit) {
    }

    @Override
    public void onZjAdReward(String extra) {
        // The inner ad's extra string is passed through to onRewardVerify unchanged.
        if (interactionListener != null) {
            interactionListener.onRewardVerify(extra);
        }
    }

    /**
     * Throws if called after clear, because adImpl is null by then.
     */
    public void load() {
        adImpl.loadAd();
    }
}
