/*
 * Hosts a full-screen content video ad in an activity driven through ActivityProxy. onCreate
 * builds a FrameLayout with a generated id, then a posted task loads the ad for the position id
 * from the launching intent and shows it into that container by reflection. Progress and the final
 * outcome go to the static ResultCallback: page enter and leave as types 8 and 9, a failure as
 * type 1 with a code and message. The callback is cleared after a result or on onFinished, so one
 * registration serves one launch.
 */
package com.zj.zjsdkplug.internal.actions;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdkplug.internal.ad3.ContentVideoLoader;
import com.zj.zjsdkplug.internal.ad3.AdLoader;
import com.zj.zjsdkplug.internal.activity.ActivityProxy;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;

public class ContentActivity extends ActivityProxy {
    public static final String TAG = "ContentActivity";

    /**
     * Set by the caller before launching. Because it is static, only one listener is active at a
     * time across all instances.
     */
    public static ResultCallback callback;

    /**
     * Id of the content view, passed to the ad's show method as the place to draw into.
     */
    public int containerId;

    public final void startLoad() {
        // Reads the position id from the intent extras under key a. If there are no extras this
        // throws, and the posted task in onCreate turns that into result code 2.
        String posId = getActivity().getIntent().getExtras().getString("a");
        AdLoader loader = new ContentVideoLoader(posId, new ZjContentVideo.LoadListener() {
            @Override
            public void onZjAdLoadError(ZjAdError zjAdError) {
                reportError(zjAdError);
            }

            @Override
            public void onZjAdLoadSuccess(ZjContentVideo.ContentVideoAd videoAd) {
                videoAd.setInteractionListener(new ZjContentVideo.InteractionListener() {
                    @Override
                    public void onPageEnter() {
                        notifyEvent(8);
                    }

                    @Override
                    public void onPageLeave() {
                        notifyEvent(9);
                    }

                    @Override
                    public void onVideoStart(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoPaused(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoResume(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoCompleted(ZjContentVideo.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoError(ZjContentVideo.ContentItem contentItem, int i, int i1) {

                    }

                    @Override
                    public void onZjAdShowError(ZjAdError zjAdError) {

                    }
                });
                showAd(videoAd);
            }
        });
        loader.resetReportState();
        loader.load();
    }


    /**
     * Falls back to -1 and a fixed message if reading the error throws, so a result is still
     * reported and the activity still finishes.
     */
    public final void reportError(ZjAdError error) {
        int errCode = -1;
        String errMsg = "未知错误";
        try {
            errCode = error.getErrorCode();
            errMsg = error.getErrorMsg();
        } catch (Throwable ignored) {
        }
        finishWithResult(errCode, errMsg);
    }

    /**
     * onShowAd is looked up on the ad's runtime class and opened with setAccessible, then called
     * with this activity, the container id and null. A failure is only logged: no result is sent
     * and the activity stays open.
     */
    public final void showAd(ZjContentVideo.ContentVideoAd videoAd) {
        try {
            Method showMethod = videoAd.getClass().getDeclaredMethod("onShowAd", Activity.class, int.class, Object.class);
            showMethod.setAccessible(true);
            showMethod.invoke(videoAd, getActivity(), containerId, null);
        } catch (Throwable t) {
            Logger2.warn(TAG, "reflect error", t);
        }
    }

    /**
     * Sends type 1 at most once per registration, since the callback is nulled after use. The
     * activity finishes either way.
     */
    public final void finishWithResult(int code, String message) {
        if (callback != null) {
            callback.onResult(1, code, message);
            callback = null;
        }
        getActivity().finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(getActivity());
        containerId = View.generateViewId();
        container.setId(containerId);
        getActivity().setContentView(container);
        try {
            // startLoad is posted so it runs once the content view is in place. Errors thrown
            // inside it finish with code 2, while errors while setting up the post finish with
            // code 1.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        startLoad();
                    } catch (Throwable e) {
                        Logger2.error(TAG, "show fragment error", e);
                        finishWithResult(2, e.getClass().getSimpleName());
                    }
                }
            });
        } catch (Throwable e) {
            Logger2.error(TAG, "create activity error", e);
            finishWithResult(1, e.getClass().getSimpleName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back finishes the activity without sending any result through the callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    /**
     * Unlike finishWithResult, events keep the callback registered and carry code 0 and no
     * message.
     */
    public final void notifyEvent(int event) {
        if (callback != null) {
            callback.onResult(event, 0, null);
        }
    }

    @Override
    public void onFinished() {
        callback = null;
    }

    public interface ResultCallback {
        void onResult(int type, int code, String msg);
    }
}
