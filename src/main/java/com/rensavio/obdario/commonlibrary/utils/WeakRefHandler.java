/*
 * Handler that holds its target only weakly. Each message goes to onMessage with the live target,
 * or to onMessageWithoutTarget once the target has been collected. Subclasses implement onMessage,
 * and handleMessage is final, so this routing cannot be bypassed.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler，避免内存泄漏
 * 继承Handler，重写onMessage方法，回调非空target对象
 *
 * 用法：继承WeakRefHandler<T>，实现onMessage方法
 * 当target对象被回收后，onMessage不回调，队列里的消息改由onMessageWithoutTarget接收
 *
 */
public abstract class WeakRefHandler<T> extends Handler {
    private WeakReference<T> referent;

    public WeakRefHandler(T referent) {
        this.referent = new WeakReference<>(referent);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (referent.get() == null) {
            onMessageWithoutTarget(msg);
        } else {
            onMessage(msg, referent.get());
        }
    }

    public void onMessageWithoutTarget(Message msg) {

    }

    public abstract void onMessage(Message msg, T t);
}
