/*
 * Base for IntentService subclasses that posts runnables, immediately or after a delay, to a
 * Handler made in onCreate on the service's main thread rather than on the intent worker thread.
 */
package com.obdario.common.service;

import android.app.IntentService;
import android.os.Handler;

public abstract class BaseTaskIntentService extends IntentService {

    private Handler handler;

    public BaseTaskIntentService(String name) {
        super(name);
    }

    public void postTask(Runnable runnable){
        handler.post(runnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    public void postTaskDelayed(Runnable runnable,long delay){
        handler.postDelayed(runnable,delay);
    }
}
