/*
 * Hosts a task ad fragment full-screen inside a proxied activity. onCreate sets an empty
 * FrameLayout as the content and posts the fragment setup. The static callback must be set before
 * launch; it supplies the TaskAd and receives the outcome. The intent extra "a" selects the cpa,
 * cpl or history fragment. Any failure reports an error through the callback and finishes the
 * activity, and the callback is cleared after reporting or on finish.
 */
package com.zj.zjsdkplug.internal.actions;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjsdkplug.internal.ad3.TaskAd;
import com.zj.zjsdkplug.internal.activity.ActivityProxy;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.util.Logger2;

public class TaskAdActivity extends ActivityProxy {
    /**
     * Generated id of the content container; fragment transactions use it as their target view.
     */
    private int containerId;
    /**
     * Static hand-off from the launcher. When it is null, showFragment reports nothing and simply
     * finishes.
     */
    public static TaskAdCallback callback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(getActivity());
        containerId = View.generateViewId();
        container.setId(containerId);
        getActivity().setContentView(container);
        try {
            // Posted so the fragment is added after the content view is in place. Errors there
            // report code 2 with the exception's simple class name.
            container.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        showFragment();
                    } catch (Throwable e) {
                        Logger2.error(TAG, "show fragment error", e);
                        reportAndFinish(2, e.getClass().getSimpleName());
                    }
                }
            });
        } catch (Throwable t) {
            Logger2.error(TAG, "create activity error", t);
            reportAndFinish(1, t.getClass().getSimpleName());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Back always finishes the activity and consumes the key; other keys fall through
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onFinished() {
        // Lets the owner release its ad, then clears the callback so a later launch starts from a
        // fresh one.
        if (callback != null) {
            callback.onDestroy();
        }
        callback = null;
    }

    private void showFragment() {
        Intent intent = getActivity().getIntent();
        // Missing extras or a null type throw inside the posted runnable, or inside the try below,
        // and are reported as code 2.
        Bundle bundle = intent.getExtras();
        String type = bundle.getString("a");
        // Outcomes: an unknown type gives code 3 with the type in the message, a fragment error
        // gives code 2, and no callback or no ad gives code 1.
        if (callback != null) {
            TaskAd taskAd = callback.getTaskAd();
            if (taskAd != null) {
                try {
                    Object fragment = createFragment(taskAd, type);
                    if (fragment != null) {
                        Object transaction = FragmentReflect.beginTransaction(FragmentReflect.getSupportFragmentManager(getActivity()));
                        FragmentReflect.addFragment(transaction, containerId, fragment);
                        FragmentReflect.showFragment(transaction, fragment);
                        FragmentReflect.commitTransaction(transaction);
                        return;
                    } else {
                        reportAndFinish(3, "调用异常[" + type + "]");
                    }
                } catch (Throwable t) {
                    reportAndFinish(2, t.getClass().getSimpleName());
                }
            }
        }
        reportAndFinish(1, "加载状态异常");
    }

    /**
     * Reports result type 1 with the given code at most once, because the callback is nulled right
     * after; later calls only finish the activity.
     */
    private void reportAndFinish(int errorCode, String message) {
        if (callback != null) {
            callback.onTaskResult(1, errorCode, message);
            callback = null;
        }
        getActivity().finish();
    }

    private Object createFragment(TaskAd taskAd, String type) {
        switch (type) {
            case "cpa":
                return taskAd.getCPAFragment();
            case "cpl":
                return taskAd.getCPLFragment();
            case "history":
                return taskAd.getHistoryFragment();
            default:
                return null;
        }
    }


    public static final String TAG = "TaskAdActivity";

    public interface TaskAdCallback {
        TaskAd getTaskAd();

        void onTaskResult(int type, int code, String message);

        void onDestroy();
    }
}
