/*
 * Base task that guards every lifecycle step. Each final override calls a subclass hook
 * (executeInBackground, handleResult, onProgress, onPrepare) inside try/catch, prints the stack
 * trace when logErrors is set and carries on. A failure in the background work is kept in
 * taskException and handed to handleResult with a null result, so subclasses check the exception
 * instead of catching it.
 */
package com.obdario.common.asynctask;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Private and never reassigned in this class, so stack traces are always printed.
     */
    private boolean logErrors = true;
    /**
     * Written on the background thread and read in onPostExecute; it stays null when
     * executeInBackground returns normally.
     */
    private Exception taskException;



    // 核心方法，异常时记录并返回 null
    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return executeInBackground(params);
        } catch (Exception e) {
            if (logErrors) {
                e.printStackTrace();
            }
            taskException = e;
            return null;
        }
    }

    // 子类实现的后台任务
    protected abstract Result executeInBackground(Params... params) throws Exception;

    // 结果处理
    @Override
    protected final void onPostExecute(Result result) {
        try {
            // Exceptions thrown by handleResult are logged and dropped.
            handleResult(result, taskException);
        } catch (Exception e) {
            if (logErrors) {
                e.printStackTrace();
            }
        }
    }

    // 子类处理结果
    protected void handleResult(Result result, Exception exception) throws Exception {
        // 默认空实现，子类可重写
    }

    // 进度更新
    @Override
    protected final void onProgressUpdate(Progress... values) {
        try {
            onProgress(values);
        } catch (Exception e) {
            if (logErrors) {
                e.printStackTrace();
            }
        }
    }

    // 子类处理进度更新
    protected void onProgress(Progress... values) throws Exception {
        // 默认空实现，子类可重写
    }

    // 任务开始前准备
    @Override
    protected final void onPreExecute() {
        try {
            onPrepare();
        } catch (Exception e) {
            if (logErrors) {
                e.printStackTrace();
            }
        }
    }

    // 子类准备操作
    protected void onPrepare() throws Exception {
        // 默认空实现，子类可重写
    }

    // 转交给无参回调
    @Override
    protected final void onTaskComplete(Result result) {
        // The result is discarded and onCancelled2 runs whenever the base class calls
        // onTaskComplete.
        onCancelled2();
    }

}
