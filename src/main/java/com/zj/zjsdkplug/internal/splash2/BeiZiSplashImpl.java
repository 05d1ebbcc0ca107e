/*
 * Wraps a BeiZi splash ad behind ZJSplashAd in two phases, loading and then showing. loadAd posts
 * work to the main thread, checks the Activity, fills in screen size for any non-positive width or
 * height, builds the SDK ad with a BeiZiAdListener and calls loadAd with the final size. While the
 * listener still has its owner, load results go to loadListener. createAd then builds a wrapper
 * that takes the SDK ad, clears this object's references and binds the listener, so later show,
 * click and close callbacks reach the wrapper instead.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class BeiZiSplashImpl extends BaseSplashAd implements AdProvider<ZJSplashAd> {
    public static final String TAG = "--121";
    /**
     * Set only between a load and createAd, so isValid turns false once the wrapper takes the ad
     * or a load throws.
     */
    public SplashAd splashAd;
    /**
     * Zero or negative means "use the screen size"; the main-thread load writes the measured size
     * back here, so later loads reuse it.
     */
    public int width, height;
    public BeiZiAdListener listener;
    public WeakReference<Activity> activityRef;

    public BeiZiSplashImpl(WeakReference<Activity> activityRef, AdLoader.LoadListener<ZJSplashAd> loadListener, String placementId, AdSlot2 adSlot, int width, int height) {
        super(loadListener, placementId, adSlot);
        this.activityRef = activityRef;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean isValid() {
        return splashAd != null;
    }

    @Override
    public int getEcpm() {
        // Returns 0 when no ad is held, for example after createAd, and also when the SDK call
        // throws.
        try {
            if (splashAd != null) {
                return splashAd.getECPM();
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public void reportBidResult(boolean success, int ecpm, int secondEcpm, int runScene, int winAdPlatId) {
        //不处理
    }

    @Override
    public void loadAd() {
        // The whole load runs later on the main thread, so loadAd returns before any result; the
        // outcome comes through onFailed here or through BeiZiAdListener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Without a load listener no result could be reported, so the load is skipped
                // entirely.
                if (loadListener == null) {
                    return;
                }
                WeakReference<Activity> activityRef = BeiZiSplashImpl.this.activityRef;
                Activity activity;
                // The Activity is read from the weak reference inside the condition, and each
                // check runs only if the one before it passed, so a collected Activity never
                // reaches isDestroyed.
                if (null == activityRef || null == (activity = activityRef.get()) || activity.isDestroyed() || activity.isFinishing()) {
                    loadListener.onFailed(BeiZiSplashImpl.this, 992012, "Activity为空或Finished");
                    return;
                }
                try {

                    // For example, width 0 on a screen 1080 pixels wide becomes 1080 before being
                    // passed to splashAd.loadAd.
                    if (width <= 0) {
                        width = (int) DisplayUtils.getScreenWidth(activity);
                    }
                    if (height <= 0) {
                        height = (int) DisplayUtils.getScreenHeight(activity);
                    }

                    try {
                        // This is called reflectively because setDownloadDirect may be absent from
                        // the linked SDK. Any failure here is ignored and the load continues. The
                        // flag passed is the inverse of the slot's isDownloadConfirm setting.
                        Method setDownloadDirectMethod = BeiZis.class.getDeclaredMethod("setDownloadDirect", boolean.class);
                        setDownloadDirectMethod.invoke(null, !adSlot.config.isDownloadConfirm());
                    } catch (Throwable ignore) {
                        //方法不存在或调用失败时忽略
                    }

                    //根据开屏宽高来加载对应的广告
                    splashAd = new SplashAd(activity, null, adSlot.codeId, listener = new BeiZiAdListener(BeiZiSplashImpl.this), 3500L);

                    // Region click is enabled only when the slot value is exactly 1; the default 0
                    // leaves the SDK setting untouched.
                    if (adSlot.config.getInt("support_region_click", 0) == 1) {
                        splashAd.setSupportRegionClick(true);
                    }
                    splashAd.loadAd(width, height);

                } catch (Throwable e) {
                    Logger2.error(TAG, "loadAd.load error", e);
                    // The message is the tag, an underscore and the exception's simple class name,
                    // and the references are cleared afterwards so isValid reports false.
                    loadListener.onFailed(BeiZiSplashImpl.this, 992002, TAG + "_" + e.getClass().getSimpleName());
                    splashAd = null;
                    listener = null;
                    BeiZiSplashImpl.this.activityRef = null;
                }
            }
        });
    }

    /**
     * Holds owner during loading and ad after bind, so each callback goes either to the load
     * listener or to the shown wrapper.
     */
    public static class BeiZiAdListener implements AdListener {
        public BeiZiSplashImpl owner;
        public BeiZiSplashAdWrapper ad;

        public BeiZiAdListener(BeiZiSplashImpl owner) {
            this.owner = owner;
        }

        /**
         * Dropping owner here means any later load callback can no longer reach the load listener.
         */
        public final void bind(BeiZiSplashAdWrapper ad) {
            this.ad = ad;
            this.owner = null;
        }

        public final void unbind() {
            BeiZiSplashAdWrapper.release(ad);
            ad = null;
        }

        @Override
        public void onAdLoaded() {
            BeiZiSplashImpl owner = this.owner;
            // Owner is cleared only after onLoaded has been delivered, so a repeated load callback
            // reports nothing more.
            if (owner != null) {
                AdLoader.LoadListener<ZJSplashAd> loadListener = owner.loadListener;
                if (loadListener != null) {
                    loadListener.onLoaded(owner);
                    this.owner = null;
                }
            }
        }

        @Override
        public void onAdShown() {
            BeiZiSplashAdWrapper ad = this.ad;
            if (ad != null) {
                ad.onAdShow();
            }
        }

        @Override
        public void onAdFailedToLoad(int code) {
            BeiZiSplashImpl owner = this.owner;
            if (owner != null) {
                AdLoader.LoadListener<ZJSplashAd> loadListener = owner.loadListener;
                if (loadListener != null) {
                    loadListener.onFailed(owner, code, "onAdFailedToLoad");
                    AdReporter.report(owner.adSlot, AdReporter.EVENT_ERROR, code, "onAdFailedToLoad");
                    // Owner is cleared on every path below, and the impl also drops its listener,
                    // so a failed load leaves no callback route.
                    owner.listener = null;
                }
            }
            this.owner = null;
        }

        /**
         * Countdown ticks are not forwarded.
         */
        @Override
        public void onAdTick(long l) {

        }

        @Override
        public void onAdClicked() {
            BeiZiSplashAdWrapper ad = this.ad;
            if (ad != null) {
                ad.onAdClick();
            }
        }

        @Override
        public void onAdClosed() {
            BeiZiSplashAdWrapper ad = this.ad;
            // Close is forwarded first, then unbind releases the wrapper's SDK ad, so the wrapper
            // cannot show it again.
            if (ad != null) {
                ad.onAdClose();
                unbind();
            }
        }
    }

    /**
     * Requires a completed load: the constructor reads splashImpl.listener, which the load sets,
     * and moves the SDK ad out of the impl.
     */
    public static class BeiZiSplashAdWrapper extends SplashAdCallback {
        public SplashAd splashAd;

        public BeiZiSplashAdWrapper(BeiZiSplashImpl splashImpl) {
            super(splashImpl);
            this.splashAd = splashImpl.splashAd;
            splashImpl.splashAd = null;
            splashImpl.activityRef = null;
            splashImpl.listener.bind(this);
        }

        public static void release(BeiZiSplashAdWrapper ad) {
            ad.clearSplashAd();
        }

        public final void clearSplashAd() {
            splashAd = null;
        }

        @Override
        public void show(ViewGroup container) {
            // A null container reports 992011 and drops the ad; if the SDK's show throws, the
            // error is reported as 993002 and the ad is dropped too.
            if (null == container) {
                onAdShowError(992011, "容器不能为空");
                clearSplashAd();
                return;
            }
            try {
                splashAd.show(container);
            } catch (Throwable e) {
                Logger2.error(TAG, "show error", e);
                onAdShowError(993002, TAG + "_" + e.getClass().getSimpleName());
                clearSplashAd();
            }
        }
    }

    @Override
    public ZJSplashAd createAd() {
        // Each call moves the held ad into a new wrapper, so a second call gets a wrapper with no
        // ad.
        return new BeiZiSplashAdWrapper(this);
    }
}
