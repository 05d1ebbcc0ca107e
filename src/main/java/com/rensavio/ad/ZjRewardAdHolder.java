/*
 * Wraps one Zj reward-video ad for a user and position in the same way as the GDT holder. load
 * builds the SDK ad with the shared callback object, sets the user, reward name, amount and extra,
 * then starts loading. The callbacks update loading and cached and pass events on to the listener
 * when one is set, and load errors and show errors are handled the same way. In preload mode a
 * cached video waits for showAd; otherwise the cached callback plays it.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.util.Log;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

public class ZjRewardAdHolder extends BaseAdHolder {
    public static final String TAG = "ZJRewardAdHolder";
    private boolean debug = false;
    /**
     * Replaced on each load that gets past the loading guard; showAd does nothing while it is
     * null.
     */
    private ZjRewardVideoAd rewardVideoAd;

    /**
     * Load, cache, show, reward, close and both error callbacks change state or reach the
     * listener; click and trade-id callbacks just log.
     */
    private ZjRewardVideoAdListener sdkListener = new ZjRewardVideoAdListener() {
        @Override
        public void onZjAdLoaded(String s) {
            if (debug) {
                Log.d(TAG, "onZjAdLoaded s : " + s);
            }
        }

        @Override
        public void onZjAdVideoCached() {
            if (debug) {
                Log.d(TAG, "onZjAdVideoCached");
            }
            // Marks the video ready and clears loading, so a later load can build a new ad object.
            cached = true;
            loading = false;
            if (listener != null) {
                listener.onVideoCached(preload);
            }

            // With preload off, caching leads straight to playback without a showAd call from
            // outside.
            if (!preload) {
                showAd();
            }
        }

        @Override
        public void onZjAdShow() {
            if (debug) {
                Log.d(TAG, "onZjAdShow");
            }
            if (listener != null) {
                listener.onRewardedAdShow();
            }
        }

        @Override
        public void onZjAdClick() {
            if (debug) {
                Log.d(TAG, "onZjAdClick");
            }
        }

        @Override
        public void onZjAdVideoComplete() {
            if (debug) {
                Log.d(TAG, "onZjAdVideoComplete");
            }
        }

        @Override
        public void onZjAdClose() {
            if (debug) {
                Log.d(TAG, "onZjAdClose");
            }
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onZjAdReward(String s) {
            if (debug) {
                Log.d(TAG, "onZjAdReward s : " + s);
            }
            if (listener != null) {
                listener.onAdReward();
            }
        }

        @Override
        public void onZjAdError(ZjAdError zjAdError) {
            if (debug) {
                Log.d(TAG, "onZjAdError zjAdError : " + zjAdError);
            }
            // Load errors clear both flags so the next load call goes ahead.
            cached = false;
            loading = false;
            if (listener != null) {
                // A null error becomes code 0 with the text error; this swap only happens when a
                // listener exists.
                if (zjAdError == null) {
                    zjAdError = new ZjAdError(0, "error");
                }
                listener.onAdError(zjAdError.getErrorCode(), zjAdError.getErrorMsg());
            }

        }

        @Override
        public void onZjAdTradeId(String s, String s1, boolean b) {
            if (debug) {
                Log.d(TAG, "onZjAdTradeId s : " + s + " s1 : " + s1 + " b : " + b);
            }
        }

        @Override
        public void onZjAdShowError(ZjAdError zjAdError) {
            // A failed show also clears cached and loading, and reports through the same onAdError
            // path as a load error.
            cached = false;
            loading = false;
            if (listener != null) {
                if (zjAdError == null) {
                    zjAdError = new ZjAdError(0, "error");
                }
                listener.onAdError(zjAdError.getErrorCode(), zjAdError.getErrorMsg());
            }
            if (debug && zjAdError != null) {
                Log.d(TAG, "onZjAdShowError : " + zjAdError.getErrorCode() + "  " + zjAdError.getErrorMsg());
            }
        }
    };

    public ZjRewardAdHolder(Activity activity, boolean preload) {
        super(activity, preload);
        // Copied once, so later changes to AdManager2.debug do not affect this holder.
        this.debug = AdManager2.debug;
    }

    @Override
    protected String getSdkVersion() {
        return ZjSdk.getSdkVersion(activity);
    }



    private void loadOrShow() {
        // In preload mode an existing ad object is shown instead of loading a new one; otherwise a
        // load starts for the stored user and position.
        if (preload && rewardVideoAd != null) {
            showAd();
        } else {
            load(userId, posId, 0);
        }
    }

    @Override
    public void onRelease() {
        rewardVideoAd = null;
        loading = false;
        activity = null;
    }

    @Override
    public void showAd() {
        if (rewardVideoAd == null) return;

        rewardVideoAd.showAD();
    }

    @Override
    public void load(String user, String pos, int width) {
        this.userId = user;
        this.posId = pos;
        // The fields change before the guard, so load(u1,p1) followed by load(u2,p2) while the
        // first is loading leaves posId as p2 while the ad is for p1.
        if (loading) return;

        rewardVideoAd = new ZjRewardVideoAd(activity, pos, sdkListener);
        loading = true;
        rewardVideoAd.setUserId(user);
        // Every ad uses a fixed reward name and an amount of 3, and the position id is also passed
        // as the extra value.
        rewardVideoAd.setRewardName("金币");
        rewardVideoAd.setRewardAmount(3);
        rewardVideoAd.setExtra(pos);
        rewardVideoAd.loadAd();
    }

    @Override
    public void loadAd(String user, String pos) {
        load(user, pos,0);
    }

    @Override
    public void loadWithCallback(String user, String pos, RewardAdListener l) {
        loadWithCallback(user,pos,0,l);
    }

    @Override
    public void loadWithCallback(String user, String pos, int width, RewardAdListener l) {
        // The listener is stored before loading starts, so callbacks from this load reach it.
        this.listener = l;
        this.userId = user;
        this.posId = pos;
        loadOrShow();
    }

}
