package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.mediation.AdInfoUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.lang.ref.WeakReference;

public class WindmillSplashAd extends BaseSplashAd {
    public static final String TAG = "--122";

    private WMSplashAd splashAd;
    private WindmillSplashListener listener;
    private WeakReference<Activity> activityRef;

    public WindmillSplashAd(WeakReference<Activity> ref,
                     AdLoader.LoadListener<ZJSplashAd> listener, String placementId, AdSlot2 s) {
        super(listener, placementId, s);
        activityRef = ref;
    }

    @Override
    public void loadAd() {
        if (loadListener == null) {
            return;
        }
        // The weak reference may already be cleared; a missing, destroyed or finishing Activity
        // fails with 992012 before any request is built.
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null ||
                activity.isDestroyed() ||
                activity.isFinishing()) {
            loadListener.onFailed(this, 992012, "Activity为空或Finished");
            return;
        }
        try {
            WMSplashAdRequest request = new WMSplashAdRequest(adSlot.slotId, "", null);
            // Auto-hide stays enabled.
            request.setDisableAutoHideAd(false);

            listener = new WindmillSplashListener(this);
            splashAd = new WMSplashAd(activity, request, listener);

            // This loads without displaying; display happens later through showAd in the show
            // object.
            splashAd.loadAdOnly();
        } catch (Throwable e) {
            Logger2.error(TAG, "loadAdOnly error", e);
            loadListener.onFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
            // After an exception all three references are dropped, so the loader keeps no ad,
            // listener or Activity.
            splashAd = null;
            listener = null;
            activityRef = null;
        }


    }

    @Override
    public ZJSplashAd createShow() {
        return new WindmillSplashShow(this);
    }

    @Override
    public boolean isValid() {
        // Valid only while the loader still holds the ad, that is before createShow, and only
        // while the network reports it ready.
        return splashAd != null && splashAd.isReady();
    }

    private static class WindmillSplashListener implements WMSplashAdListener {
        private WindmillSplashAd owner;

        private WindmillSplashShow splashShow;

        WindmillSplashListener(WindmillSplashAd owner) {
            this.owner = owner;
        }

        // Show callbacks go to the show object from now on; the loader is released
        private void bind(WindmillSplashShow s) {
            this.splashShow = s;
            this.owner = null;
        }

        private void unbind() {
            WindmillSplashShow.destroyShow(splashShow);
            splashShow = null;
        }

        @Override
        public void onSplashAdSuccessLoad(String placementId) {
            // Clearing owner after the first result keeps a repeated load callback from reaching
            // the loader again.
            if (owner != null && owner.loadListener != null) {
                owner.loadListener.onLoaded(owner);
                owner = null;
            }
        }

        @Override
        public void onSplashAdFailToLoad(WindMillError error, String placementId) {
            if (owner != null && owner.loadListener != null) {
                owner.loadListener.onFailed(owner, error.getErrorCode(), error.getMessage());
                AdReporter.report(owner.adSlot,
                        AdReporter.EVENT_ERROR, error.getErrorCode(),
                        error.getMessage());
                owner.listener = null;
            }
            owner = null;
        }

        @Override
        public void onSplashAdSuccessPresent(AdInfo info) {
            if (splashShow != null) {
                // When the ad appears, the show records the network placement id, plus the network
                // code and header-bidding value that AdInfoUtils derives from the AdInfo.
                splashShow.setShowInfo(info.getNetworkPlacementId(),
                        AdInfoUtils.getNetworkCode(info), AdInfoUtils.getHeaderBidding(info));
            }
        }

        @Override
        public void onSplashAdClicked(AdInfo info) {
            if (splashShow != null) {
                splashShow.onAdClick();
            }
        }

        @Override
        public void onSplashClosed(AdInfo info, IWMSplashEyeAd ad) {
            if (splashShow != null) {
                splashShow.onAdClose();
                // After the close is reported, unbind releases the show object's ad reference.
                unbind();
            }
        }
    }

    private static class WindmillSplashShow extends SplashAdCallback {
        private WMSplashAd splashAd;

        /**
         * Moves the loaded ad into this show and releases the loader's Activity; it requires that
         * loadAd has created the listener.
         */
        WindmillSplashShow(WindmillSplashAd owner) {
            super(owner);
            //Bind
            splashAd = owner.splashAd;
            //Gc
            owner.splashAd = null;
            owner.activityRef = null;

            owner.listener.bind(this);
        }

        private static void destroyShow(WindmillSplashShow show) {
            show.clearAd();
        }

        @Override
        public void show(ViewGroup container) {
            // A null container is reported as error 992011, whose message says the container must
            // not be empty; the ad is released without any display attempt.
            if (container == null) {
                onAdShowError(992011, "容器不能为空");
                clearAd();
                return;
            }
            try {
                splashAd.showAd(container);
            } catch (Throwable e) {
                Logger2.error(TAG, "showAd error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clearAd();
            }
        }

        private void clearAd() {
            splashAd = null;
        }

    }
}
