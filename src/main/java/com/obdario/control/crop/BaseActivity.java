/*
 * Activity that keeps a list of ActivityCallback objects and calls onShow from onStart, onHide
 * from onStop and onFinish from onDestroy, each after the superclass step runs.
 */
package com.obdario.control.crop;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 把 onStart/onStop/onDestroy 通知给登记的 ActivityCallback（后台任务的进度框随页面显示、隐藏、结束）
 */
public class BaseActivity extends Activity {

    private final ArrayList<ActivityCallback> callbacks = new ArrayList<>();

    public void addLifecycleListener(ActivityCallback callback) {
        // Duplicate registrations are ignored, so a given callback is called once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeLifecycleListener(ActivityCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Iterates over a copy, so a callback may add or remove listeners during the loop without
        // a ConcurrentModificationException.
        for (ActivityCallback callback : new ArrayList<>(callbacks)) {
            callback.onShow(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityCallback callback : new ArrayList<>(callbacks)) {
            callback.onHide(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityCallback callback : new ArrayList<>(callbacks)) {
            callback.onFinish(this);
        }
    }
}
