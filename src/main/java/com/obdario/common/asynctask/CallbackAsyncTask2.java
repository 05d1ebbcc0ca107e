/*
 * Base task that routes the work through overridable hooks: onPreExecute calls onPrepare,
 * doInBackground delegates to runInBackground unless a subclass overrides it, and onPostExecute
 * hands the result to the AscTaskCallback before calling onTaskFinished. The callback fires only
 * for a non-null result that is a BaseBean, while onTaskFinished runs in every case.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AscTaskCallback;

import org.json.JSONException;

/**
 * 执行完成后把 BaseBean 结果交给回调的异步任务
 */
public abstract class CallbackAsyncTask2<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected AscTaskCallback listener = null;
    protected Gson gson = new Gson();
    /**
     * jsonUtil refers to the same Gson object as gson, so both names parse identically.
     */
    protected Gson jsonUtil = gson;

    /** Static parsing for subclasses, with the same Gson settings as gson. */
    protected static class GsonHelper {
        private static final Gson GSON = new Gson();

        public static <T> T fromJson(String json, Class<T> clazz) {
            return GSON.fromJson(json, clazz);
        }
    }

    protected static class GsonUtils extends GsonHelper {
    }

    public CallbackAsyncTask2(AscTaskCallback listener) {
        this.listener = listener;
    }

    /** Subclasses override either doInBackground or runInBackground. */
    @Override
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws JSONException {
        // Because the default is null, a subclass that overrides neither method never triggers the
        // callback.
        return null;
    }

    @Override
    protected void onPreExecute() {
        onPrepare();
    }

    /** 任务开始前在主线程调用 */
    protected void onPrepare() {
    }

    /** 结果交给回调之后调用 */
    protected void onTaskFinished() {
    }

    @Override
    protected void onPostExecute(Result result) {
        if (listener != null && result != null && result instanceof BaseBean) {
            listener.doAfterAscTask((BaseBean) result);
        }
        onTaskFinished();
    }
}
