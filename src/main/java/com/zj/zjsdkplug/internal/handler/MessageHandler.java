/*
 * Carries a code and payload from any thread to the main thread and hands them to one callback
 * there. send queues a pooled Message, and handleMessage later passes its what and obj to the
 * callback.
 */
package com.zj.zjsdkplug.internal.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A main-thread handler that hands each message's code and payload to a callback.
 */
public class MessageHandler extends Handler {

    /** message codes: 0 loaded, 1 error */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    public interface Callback {
        void handleMessage(@MessageType int msg, Object obj);
    }

    private final Callback callback;

    public MessageHandler(Callback callback) {
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // send.
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    public void send(int what, Object obj) {
        // obtainMessage reuses a pooled Message targeted at this handler, so the callback runs
        // later, not inside send.
        obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // With a null callback, messages are consumed and dropped.
        if (callback != null) {
            callback.handleMessage(msg.what, msg.obj);
        }
    }
}
