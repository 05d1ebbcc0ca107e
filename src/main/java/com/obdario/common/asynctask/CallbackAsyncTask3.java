/*
 * Base task that forwards each lifecycle step of AsyncTask (start, progress, result and
 * cancellation) to an optional TaskCallback. Background work runs down a chain of overridable
 * hooks: doInBackground, runInBackground, doTask, executeInBackground, fetchShare, fetchShareUrl.
 * Each default passes its params to the next, so a subclass overrides the one link it wants and
 * the rest of the chain is skipped. With no override the result is null.
 */
package com.obdario.common.asynctask;

import org.json.JSONException;

/**
 * 封装异步任务基类，通过Callback处理不同状态
 */
public abstract class CallbackAsyncTask3<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Optional: every forwarding method checks it for null, so setCallback must run before execute
     * if onStart is to be heard.
     */
    private TaskCallback<Progress, Result> taskCallback;

    // 设置回调
    public final void setCallback(TaskCallback<Progress, Result> callback) {
        this.taskCallback = callback;
    }

    /** Subclasses override either doInBackground or runInBackground. */
    @Override
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws JSONException {
        return doTask(params);
    }

    /** 后台执行的又一种写法：子类只实现 doTask */
    protected Result doTask(Params[] params) throws JSONException {
        return executeInBackground(params);
    }

    // 后台执行的另一种写法：子类只实现 executeInBackground
    protected Result executeInBackground(Params... params) {
        return fetchShare(params);
    }

    // 同 executeInBackground，取分享内容的子类实现这个
    protected Result fetchShare(Params... params) {
        return fetchShareUrl(params);
    }

    // 同 fetchShare，取分享链接的子类实现这个
    protected Result fetchShareUrl(Params... params) {
        // End of the chain, reached only when no subclass overrides an earlier hook.
        return null;
    }

    // 开始任务
    @Override
    protected final void onPreExecute() {
        // The lifecycle methods are final, so subclasses react to them only through the callback.
        if (null != taskCallback)
            taskCallback.onStart();
    }

    // 进度更新
    @Override
    protected final void onProgressUpdate(Progress... values) {
        if (null != taskCallback)
            taskCallback.onProgress(values);
    }

    // 处理结果
    @Override
    protected final void onPostExecute(Result result) {
        if (null != taskCallback)
            taskCallback.onSuccess(result);
    }

    // 任务取消回调
    @Override
    protected final void onCancelled2() {
        if (null != taskCallback)
            taskCallback.onCancel();
    }

    // 回调接口定义
    public static class TaskCallback<Progress, Result> {

        // 任务开始回调
        protected void onStart() {
        }

        // 任务成功回调
        protected void onSuccess(Result result) {
        }

        // 进度更新回调
        protected void onProgress(Progress... values) {
        }

        // 任务取消回调
        protected void onCancel() {
        }
    }

    // 只需覆写关心的回调时使用
    public static class SimpleCallback<Progress, Result> extends TaskCallback<Progress, Result> {
    }
}
