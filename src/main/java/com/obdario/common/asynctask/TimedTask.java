/*
 * Adapts TimeoutAsyncTask for subclasses that need no arguments: performInBackground ignores its
 * params and returns executeTask(), whose result must be Serializable.
 */
package com.obdario.common.asynctask;

import android.content.Context;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public abstract class TimedTask<T extends Serializable> extends TimeoutAsyncTask<Object, Object, T> {
    public TimedTask(Context context, String tag, long timeout, TimeUnit unit) {
        super(context, tag, timeout, unit);
    }

    @Override
    protected T performInBackground(Object... objects) throws Exception {
        return executeTask();
    }

    /**
     * Subclasses do their work here; any exception thrown passes up through performInBackground to
     * TimeoutAsyncTask.
     */
    protected abstract T executeTask() throws Exception;

}
