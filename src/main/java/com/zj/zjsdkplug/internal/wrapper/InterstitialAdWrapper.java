/*
 * Adapts InterstitialFullScreenAd to the v2 interstitial API. The constructor creates the inner ad
 * with either a template-interstitial listener or a full-screen-video listener, and these turn
 * inner callbacks into loadListener and interactionListener calls. Load success (onZjAdLoaded for
 * template, onZjAdVideoCached for video) gives the caller a ZJInterstitialAd from createAd and
 * clears loadListener, so later errors are reported as show errors. Close or a show error calls
 * clear, which drops adImpl and every listener, after which the handed-out ad's methods do
 * nothing.
 */
package com.zj.zjsdkplug.internal.wrapper;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdRewardListener;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdkplug.internal.ad3.InterstitialFullScreenAd;

public class InterstitialAdWrapper {

    public InterstitialFullScreenAd adImpl;
    public ZjInterstitialAdListener interstitialListener;
    public ZjFullScreenVideoAdListener fullScreenVideoListener;
    /**
     * Only affects which kind of load load() requests; templateInterstitial alone picks which
     * listener is built.
     */
    public final boolean isVideo;
    public ZJInterstitialAdLoadListener loadListener;
    public ZJInterstitialAdInteractionListener interactionListener;
    public ZJRewardListener rewardListener;

    public InterstitialAdWrapper(final Activity activity, final String adsId, final boolean isVideo, int flags, final boolean templateInterstitial, ZJInterstitialAdLoadListener loadListener) {
        this.isVideo = isVideo;
        this.loadListener = loadListener;

        // createListener also stores the chosen listener in its field, so exactly one of
        // interstitialListener and fullScreenVideoListener is set per instance.
        this.adImpl = new InterstitialFullScreenAd(activity, adsId, createListener(templateInterstitial), templateInterstitial); //回调中会有 loadListener 不空的情况
        // Flags are forwarded unchanged before any load is started.
        this.adImpl.setFlags(flags);
    }

    /**
     * Returns Object because the two listener types share no type here; the caller passes it
     * straight to InterstitialFullScreenAd.
     */
    public final Object createListener(boolean templateInterstitial) {
        if (templateInterstitial) {
            interstitialListener = new ZjInterstitialAdListener() {
                @Override
                public void onZjAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onZjAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClick();
                    }
                }

                @Override
                public void onZjAdClosed() {
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClose();
                    }
                    // Clearing on close makes the handed-out ad inert, so it cannot be shown
                    // again.
                    clear();
                }

                @Override
                public void onZjAdError(ZjAdError adError) {
                    // While loadListener is set, an error is a load error, reported once before
                    // the listener is dropped. After that, it becomes a show error on
                    // interactionListener and clears everything; with neither set, the error is
                    // dropped.
                    if (loadListener != null) {
                        loadListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        loadListener = null;
                    } else if (interactionListener != null) {
                        interactionListener.onInterstitialAdShowError(adError.getErrorCode(), adError.getErrorMsg());
                        clear();
                    }
                }

                @Override
                public void onZjAdLoaded() {
                    if (loadListener != null) {
                        // loadListener is cleared once the ad is handed out, so later errors are
                        // delivered as show errors.
                        ZJInterstitialAdLoadListener listener = loadListener;
                        loadListener = null;
                        // Because the field is nulled before onAdLoaded runs, an error raised
                        // during that call is routed as a show error.
                        listener.onAdLoaded(createAd());
                    }
                }
            };
            return interstitialListener;
        } else {
            fullScreenVideoListener = new ZjFullScreenVideoAdListener() {
                @Override
                public void onZjAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onZjAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClick();
                    }
                }

                @Override
                public void onZjAdClosed() {
                    if (interactionListener != null) {
                        interactionListener.onInterstitialAdClose();
                    }
                    clear();
                }

                @Override
                public void onZjAdError(ZjAdError adError) {
                    if (loadListener != null) {
                        loadListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        loadListener = null;
                    } else if (interactionListener != null) {
                        interactionListener.onInterstitialAdShowError(adError.getErrorCode(), adError.getErrorMsg());
                        clear();
                    }
                }

                // In the video path, load success is signalled from onZjAdVideoCached instead, so
                // this stays empty.
                @Override
                public void onZjAdLoaded() {

                }

                @Override
                public void onZjAdVideoComplete() {

                }

                @Override
                public void onZjAdVideoCached() {
                    // The same one-time handoff as the template path's onZjAdLoaded, triggered by
                    // the cached video.
                    if (loadListener != null) {
                        ZJInterstitialAdLoadListener listener = loadListener;
                        loadListener = null;
                        listener.onAdLoaded(createAd());
                    }
                }
            };
            return fullScreenVideoListener;
        }
    }

    /**
     * After this, createAd's object returns -1 from getECPM and ignores show and
     * setRewardListener; load would throw because adImpl is null.
     */
    public final void clear() {
        adImpl = null;
        interstitialListener = null;
        fullScreenVideoListener = null;
        loadListener = null;
        interactionListener = null;
        rewardListener = null;
    }

    public final ZJInterstitialAd createAd() {
        return new ZJInterstitialAd() {
            @Override
            public int getECPM() {
                // Falls back to -1 once clear has dropped adImpl.
                if (adImpl != null) {
                    return adImpl.getECPM();
                }
                return -1;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
                // A null listener is ignored and keeps any listener set earlier.
                if (listener != null) {
                    interactionListener = listener;
                }
            }

            @Override
            public void setRewardListener(@NonNull ZJRewardListener zjRewardListener) {
                if (adImpl != null) {
                    rewardListener = zjRewardListener;
                    // The inner reward callback carries no data, so onRewardVerify always receives
                    // null; nothing is registered once adImpl is cleared.
                    adImpl.setRewardListener(new ZjAdRewardListener() {
                        @Override
                        public void onZjAdReward() {
                            if (rewardListener != null) rewardListener.onRewardVerify(null);
                        }
                    });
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
        };
    }


    /**
     * Must be called while adImpl is set, meaning after construction and before any clear.
     */
    public void load() {
        adImpl.loadAd(isVideo);
    }

}
