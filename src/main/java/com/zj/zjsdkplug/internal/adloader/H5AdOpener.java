/*
 * Builds an H5AdController for one request, wrapping the user id and extra in a ZjUser, and
 * forwards the controller's load, close and error callbacks to the page as bridge events. The
 * activity reference is dropped as soon as open() returns. The listener is kept so that later
 * controller callbacks still reach the page, and it is cleared only on close. Any throwable while
 * creating the controller is reported as onZjAdError with a fixed message.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5AdListener;
import com.zj.zjsdkplug.internal.ad3.H5AdController;
import com.zj.zjsdkplug.internal.jsbridge.JsCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public class H5AdOpener {
    public final String adUnitId, userId, extra;
    public WeakReference<Activity> activityRef;
    public JsCallback listener;

    public H5AdOpener(WeakReference<Activity> activityRef, String adUnitId, String userId, String extra, JsCallback listener) {
        this.activityRef = activityRef;
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.extra = extra;
        this.listener = listener;
    }

    public void open() {


        try {
            Activity activity;
            if (activityRef == null || (activity = activityRef.get()) == null) {
                throw new NullPointerException();
            }

            ZjUser user = new ZjUser(userId, "", "", extra);

            // This opener does not store the controller; the anonymous listener below reaches back
            // to this opener through its listener field.
            new H5AdController(activity, adUnitId, user, new ZjH5AdListener() {
                @Override
                public void onZjAdLoad() {
                    if (listener != null) {
                        listener.onEvent("onZjAdLoaded", "");
                    }
                }

                @Override
                public void onZjAdClose() {
                    if (listener != null) {
                        listener.onEvent("onZjAdClose", "");
                    }
                    // Clearing after the close event stops any later callback from reaching the
                    // page. Load and error do not clear, so an error that follows a load is still
                    // delivered.
                    clearListener();
                }

                @Override
                public void onZjAdError(ZjAdError error) {
                    if (listener != null) {
                        listener.onEvent("onZjAdError", error.getErrorMsg());
                    }
                }

                @Override
                public void onZjAdEvent(String event, String message, Map<String, Object> extra) {

                }

                @Override
                public void onZjAdReward(String extraJson) {

                }
            });
        } catch (Throwable t) {
            try {
                if (listener != null)
                    listener.onEvent("onZjAdError", "activity is null");
            } finally {
                activityRef = null;
            }
        }
        activityRef = null;
    }

    public final void clearListener() {
        this.listener = null;
    }
}
