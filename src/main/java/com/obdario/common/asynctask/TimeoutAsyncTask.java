/*
 * Runs performInBackground on a shared cached thread pool while the task's own worker thread waits
 * at most timeout in unit for it. A timeout, an interruption or any exception from
 * performInBackground is logged under tag and becomes a null result. Callers therefore cannot tell
 * a failure from a genuine null result.
 */
package com.obdario.common.asynctask;

import android.content.Context;

import com.obdario.control.tools.AppLogs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 带超时的异步任务：performInBackground 在单独线程上运行，超过 timeout 未完成则取消并返回 null；
 * 异常时也返回 null，并以 tag 记日志。
 */
public abstract class TimeoutAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    protected final Context context;
    protected final String tag;
    private final long timeout;
    private final TimeUnit unit;

    public TimeoutAsyncTask(Context context, String tag, long timeout, TimeUnit unit) {
        this.context = context;
        this.tag = tag;
        this.timeout = timeout;
        this.unit = unit;
    }

    protected abstract Result performInBackground(Params... params) throws Exception;

    @Override
    protected Result doInBackground(final Params... params) {
        Future<Result> future = EXECUTOR.submit(() -> performInBackground(params));
        try {
            return future.get(timeout, unit);
        } catch (Exception e) {
            // cancel(true) interrupts the pool thread; work inside performInBackground that
            // ignores interrupts keeps running after null has been returned.
            future.cancel(true);
            AppLogs.logWarningWithTag(tag, "task failed or timed out: " + e);
            return null;
        }
    }
}
