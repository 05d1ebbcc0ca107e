/*
 * Loads a splash ad through MBSplashHandler and shows it in a caller's container. loadAd posts to
 * the main thread, builds the handler from a live activity and preloads it. The load callbacks
 * report to the listener once and then clear it. createView moves the handler into an
 * MBSplashAdView, which registers itself as show listener and shows the ad. The view turns show,
 * click, dismiss and failure callbacks into the base class's events.
 */
package com.zj.zjsdkplug.internal.splash2;

import com.zj.zjsdkplug.internal.splash2.BaseSplashAd;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.request.AdLoader;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.report.AdReporter;

import java.lang.ref.WeakReference;

public class MBSplashAdLoader extends BaseSplashAd implements MBSplashLoadListener {
    public static final String TAG = "--111";
    /**
     * Read only inside loadAd's posted runnable; the view constructor sets it to null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Built in loadAd; isValid needs it ready, and createView moves it into the view.
     */
    private MBSplashHandler splashHandler;

    public MBSplashAdLoader(WeakReference<Activity> activityRef,
                            AdLoader.LoadListener<ZJSplashAd> listener,
                            String adId,
                            AdSlot2 slot) {
        super(listener, adId, slot);
        this.activityRef = activityRef;
    }

    @Override
    public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

    }

    /**
     * True only when a handler exists and reports ready; after createView the loader has no
     * handler and returns false.
     */
    @Override
    public boolean isValid() {
        return splashHandler != null && splashHandler.isReady();
    }

    /**
     * The whole load runs later on the main thread, so a listener cleared in the meantime stops
     * it. The activity must be alive and not finishing, or the load fails with 992012. The handler
     * gets posId, the unitID string from the slot params, true and 5, plus a load timeout of 3500.
     * It answers through this loader's load callbacks.
     */
    @Override
    public void loadAd() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (activityRef != null) {
                    final Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        try {
                            splashHandler = new MBSplashHandler(activity, slot.posId,
                                    slot.params.getString("unitID"),
                                    true, 5);
                            splashHandler.setLoadTimeOut(3500);
                            splashHandler.setSplashLoadListener(MBSplashAdLoader.this);
                            splashHandler.preLoad();
                        } catch (Throwable t) {
                            Logger2.error(TAG, "preLoad error", t);
                            listener.onFailed(MBSplashAdLoader.this, 992002, TAG + "_" + t.getClass().getSimpleName());
                        }
                        return;
                    }
                }
                listener.onFailed(MBSplashAdLoader.this, 992012, "Activity为空或Finished");
            }
        });
    }

    /**
     * Reports once with code 12306. The listener gets the error joined with a dash and the
     * reporter gets it without one, so errCode 5 and msg x give 5-x and 5x.
     */
    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String msg, int errCode) {
        if (listener != null) {
            listener.onFailed(this, 12306, errCode + "-" + msg);
            AdReporter.report(slot, AdReporter.EVENT_ERROR, 12306, errCode + "" + msg);
        }
        listener = null;
    }

    /**
     * Only the first success reaches the listener, which is then cleared.
     */
    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
        if (listener != null) {
            listener.onLoaded(this);
            listener = null;
        }
    }

    @Override
    public ZJSplashAd createView() {
        return new MBSplashAdView(this);
    }

    public static class MBSplashAdView extends BaseSplashAd.SplashAdCallback implements
            MBSplashShowListener {

        public MBSplashHandler splashHandler;

        /**
         * Takes the handler and clears the loader's handler and activity.
         */
        MBSplashAdView(MBSplashAdLoader loader) {
            super(loader);
            splashHandler = loader.splashHandler;
            loader.splashHandler = null;
            loader.activityRef = null;
        }

        public final void release() {
            splashHandler = null;
        }

        /**
         * The show listener is set before show so that the show callbacks reach this view. A null
         * parent fails with 992011, and a throw fails with 993002 plus the tag and the exception
         * name.
         */
        @Override
        public void showAd(ViewGroup parent) {
            if (parent == null) {
                onAdShowError(992011, "容器不能为空");
                release();
                return;
            }
            try {
                splashHandler.setSplashShowListener(this);
                splashHandler.show(parent);
            } catch (Throwable t) {
                Logger2.error(TAG, "show error", t);
                onAdShowError(993002, TAG + "_" + t.getClass().getSimpleName());
                release();
            }
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            onAdClick();
        }

        @Override
        public void onAdTick(MBridgeIds mBridgeIds, long l) {
        }

        @Override
        public void onDismiss(MBridgeIds mBridgeIds, int i) {
            onAdClose();
            release();
        }

        /**
         * The failure goes both to onAdShowError and to notifyShowFailed with code 12306, and then
         * the handler is dropped.
         */
        @Override
        public void onShowFailed(MBridgeIds mBridgeIds, String errorMsg) {
            onAdShowError(12306, errorMsg);
            notifyShowFailed(12306, errorMsg);
            release();
        }

        @Override
        public void onShowSuccessed(MBridgeIds mBridgeIds) {
            onAdShow();
        }

        @Override
        public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {
        }

        @Override
        public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {
        }
    }
}
