package com.obdario.common.asynctask;

/**
 * 封装异步任务基类，通过Callback处理不同状态
 */
public abstract class CallbackAsyncTask3<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Optional; every lifecycle hook checks for null, so a task with no callback runs silently.
     */
    private TaskCallback<Progress, Result> taskCallback;

    // 设置回调
    public final void setCallback(TaskCallback<Progress, Result> callback) {
        this.taskCallback = callback;
    }

    // 开始任务
    @Override
    protected final void onPreExecute() {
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
}
