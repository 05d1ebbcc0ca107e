/*
 * Starts an activity through ActivityLauncher.launchNews for one request. open() takes the
 * activity from the weak reference, and any throwable, from an absent activity or from the launch,
 * becomes one onZjAdError event with a fixed message. Both references are released after every
 * call, so the instance is spent after its first open.
 */
package com.zj.zjsdkplug.internal.adloader;

import android.app.Activity;

import com.zj.zjsdkplug.internal.activity.ActivityLauncher;
import com.zj.zjsdkplug.internal.jsbridge.JsCallback;

import java.lang.ref.WeakReference;

public class SplashAdOpener {
    public final String adUnitId, userId, position;
    public WeakReference<Activity> activityRef;
    public JsCallback listener;

    public SplashAdOpener(WeakReference<Activity> activityRef, String adUnitId, String userId, String position, JsCallback listener) {
        this.activityRef = activityRef;
        this.adUnitId = adUnitId;
        this.userId = userId;
        this.position = position;
        this.listener = listener;
    }

    public void open() {
        try {
            Activity activity;
            if (activityRef == null || (activity = activityRef.get()) == null) {
                throw new NullPointerException();
            }

            ActivityLauncher.launchNews(activity, adUnitId, userId, position);
        } catch (Throwable t) {
            try {
                if (listener != null)
                    listener.onEvent("onZjAdError", "activity is null");
            } finally {
                listener = null;
                activityRef = null;
            }
        }
        listener = null;
        activityRef = null;
    }
}
