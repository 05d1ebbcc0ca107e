/*
 * Loads and shows a splash through MBSplashHandler, acting as both its load listener and its show
 * listener. loadAd posts to the main looper and builds the handler there from the slot id and the
 * unitID parameter, sets a 4000 ms load timeout and preloads. onLoadSuccessed or onLoadFailed then
 * reports to adRequest. show displays the preloaded splash when isReady is true, and otherwise
 * loads and shows in one step. Show, click and dismiss callbacks are forwarded to adCallback. show
 * expects loadAd's posted task to have created splashHandler first.
 */
package com.zj.zjsdkplug.internal.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.util.Logger2;

/**
 * 开屏广告
 */
public class MbSplashAdapter extends BaseSplashAd implements MBSplashLoadListener, MBSplashShowListener {

    public static final String LOG_TAG = "-111";


    /**
     * show dereferences this directly. If it is still null, the NullPointerException is caught and
     * reported as 993002.
     */
    public MBSplashHandler splashHandler;

    public MbSplashAdapter(Activity activity, AdLoadListener loadListener, AdEventListener adCallback, String traceId, AdSlot2 unid) {
        super(activity, loadListener, adCallback, traceId, unid);
    }

    @Override
    public void loadAd() {
        //执行MBSplash 相关逻辑
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                if (MbSplashAdapter.this.adRequest == null) {
                    return;
                }

                final Activity activity = MbSplashAdapter.this.activityRef.get();

                if (MbSplashAdapter.this.activityRef.get() == null || MbSplashAdapter.this.activityRef.get().isFinishing()) {
                    MbSplashAdapter.this.adRequest.onLoadError(callback, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                    return;
                }

                try {
                    splashHandler = new MBSplashHandler(activity, callback.slotId, callback.params.getString("unitID"), true, 5);
                    //设置加载（准备）素材超时的时间
                    splashHandler.setLoadTimeOut(4 * 1000);
                    splashHandler.setSplashLoadListener(MbSplashAdapter.this);
                    splashHandler.preLoad();
                } catch (Throwable e) {
                    Logger2.error(LOG_TAG, "preLoad error", e);
                    // Exceptions from construction or preloading are reported with 992002 through
                    // LoadErrorReporter.
                    LoadErrorReporter.report(e, "-111_", MbSplashAdapter.this.adRequest, callback, 992002);
                }
            }
        });
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds, int nonBridgeReason) {
        if (this.adRequest == null) {
            return;
        }

        this.adRequest.onLoadSuccess(callback, this);
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String msg, int nonBridgeReason) {
        if (this.adRequest == null) {
            return;
        }

        // Failures use the fixed code 12306 with the reason number and message joined. For
        // example, reason 3 and message "timeout" give "3-timeout" to the listener and "3timeout"
        // to AdReporter.
        this.adRequest.onLoadError(callback, 12306, nonBridgeReason + "-" + msg);

        AdReporter.report(callback, AdReporter.EVENT_ERROR, 12306, nonBridgeReason + "" + msg);
    }

    @Override
    public void show(ViewGroup container) {
        if (container == null) {
            if (adCallback != null) {
                adCallback.onAdError(callback, 992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            }
            return;
        }

        try {
            // Both branches register this adapter as the show listener before showing, so
            // onShowSuccessed, onShowFailed, onAdClicked and onDismiss reach adCallback.
            if (splashHandler.isReady()) {
                // 展示开屏
                splashHandler.setSplashShowListener(this);
                splashHandler.show(container);
            } else {
                splashHandler.setSplashShowListener(this);
                splashHandler.loadAndShow(container);
            }
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "show error", e);
            if (this.adCallback != null) {
                AdErrorReporter.report(e, "", this.adCallback, callback, 993002);
            }
        }
    }

    @Override
    public void onShowSuccessed(MBridgeIds mBridgeIds) {
        if (adCallback != null) {
            adCallback.onAdShow(callback);
        }
    }

    @Override
    public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
        if (adCallback != null) {
            adCallback.onAdError(callback, 993006, msg);
        }
        // The show failure is sent to AdReporter with 12306 even when adCallback is null.
        AdReporter.report(callback, AdReporter.EVENT_ERROR, 12306, msg);
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        if (adCallback != null) {
            adCallback.onAdClick(callback);
        }
    }

    @Override
    public void onDismiss(MBridgeIds mBridgeIds, int reason) {
        //广告被关闭
        if (adCallback != null) {
            adCallback.onAdClose(callback);
        }
    }

    /**
     * Tick and zoom-out events are not forwarded to adCallback.
     */
    @Override
    public void onAdTick(MBridgeIds mBridgeIds, long time) {
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

    }

    @Override
    public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean b) {

    }
}
