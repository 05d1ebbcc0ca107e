/*
 * Wraps one GDT reward-video ad for a user and position. load creates the SDK ad with the shared
 * callback object and starts loading. The callbacks update the loading and cached flags and pass
 * events on to the listener when one is set. In preload mode a cached video waits for showAd;
 * otherwise the cached callback shows it at once.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.util.Log;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardAdHolder extends BaseAdHolder {
    public static final String TAG = "GDTRewardAdHolder";
    private boolean debug = false;
    /**
     * Replaced on each load that gets past the loading guard; showAd does nothing while it is
     * null.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Only the load, cache, show, reward, close and error callbacks change state or reach the
     * listener; the click callback just logs.
     */
    private RewardVideoADListener sdkListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            if (debug) {
                Log.d(TAG, "onADLoad");
            }
        }

        @Override
        public void onVideoCached() {
            if (debug) {
                Log.d(TAG, "onVideoCached");
            }
            // Clearing loading here lets the next load create a fresh ad object.
            cached = true;
            loading = false;
            if (listener != null) {
                listener.onVideoCached(preload);
            }

            // With preload off, caching leads straight to playback, so callers need no showAd
            // call.
            if (!preload) {
                showAd();
            }
        }


        @Override
        public void onADShow() {
            if (debug) {
                Log.d(TAG, "onADShow");
            }
            if (listener != null) {
                listener.onRewardedAdShow();
            }
        }

        @Override
        public void onADExpose() {
            if (debug) {
                Log.d(TAG, "onADExpose");
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (debug) {
                Log.d(TAG, "onReward");
            }
            if (listener != null) {
                listener.onAdReward();
            }
        }

        @Override
        public void onADClick() {
            if (debug) {
                Log.d(TAG, "onADClick");
            }
        }

        @Override
        public void onVideoComplete() {
            if (debug) {
                Log.d(TAG, "onVideoComplete");
            }
        }

        @Override
        public void onADClose() {
            if (debug) {
                Log.d(TAG, "onADClose");
            }
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onError(AdError adError) {

            // Reset so the next load call is not stopped by the loading guard.
            cached = false;
            loading = false;
            if (listener != null) {
                // A null error becomes code 0 with the text error, so the listener always gets
                // values; this swap only happens when a listener exists.
                if (adError == null) {
                    adError = new AdError(0, "error");
                }
                listener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }
            if (debug && adError != null) {
                Log.d(TAG, "onError : " + adError.getErrorCode() + "  " + adError.getErrorMsg());
            }
        }
    };

    public GdtRewardAdHolder(Activity activity, boolean preload) {
        super(activity, preload);
        // Copied once, so later changes to AdManager2.debug do not affect this holder.
        this.debug = AdManager2.debug;
    }

    @Override
    protected String getSdkVersion() {
        return GDTAdSdk.getGDTAdManger().getSDKInfo("");
    }


    private void loadOrShow() {
        // In preload mode an existing ad object is shown instead of loading a new one; otherwise a
        // load starts for the stored user and position.
        if (preload && rewardVideoAd != null) {
            showAd();
        } else {
            load(userId,posId,0);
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
    public void load(String user, String pos,int width) {
        this.userId = user;
        this.posId  = pos;
        // The fields change before the guard, so a call made while loading updates userId and
        // posId but not the ad in flight. For example, load(u1,p1) followed by load(u2,p2) leaves
        // posId as p2 while the ad is for p1.
        if (loading) return;

        rewardVideoAd = new RewardVideoAD(activity, pos, sdkListener);
        loading = true;
        // The user id goes into server-side verification options, which are set before loadAD is
        // called.
        ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
        builder.setUserId(user);
        rewardVideoAd.setServerSideVerificationOptions(builder.build());
        rewardVideoAd.loadAD();
    }

    @Override
    public void loadAd(String user, String pos) {
        load(user,pos,0);
    }

    @Override
    public void loadWithCallback(String user,String pos,RewardAdListener l) {
        loadWithCallback(user,pos,0,l);
    }

    @Override
    public void loadWithCallback(String user,String pos,int width, RewardAdListener l) {
        // The listener is stored before loading starts, so callbacks from this load reach it.
        this.listener = l;
        this.userId = user;
        this.posId = pos;
        loadOrShow();
    }

}
