/*
 * Base task that reports its result to an AsyncTaskCallback held only through a weak reference, so
 * the task does not keep the callback reachable. Subclasses supply the work in doInBackground or
 * runInBackground. On the main thread, onPostExecute turns the result into either a success or an
 * ApiError. dobeforeAscTask is not called here.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.Gson;

import org.json.JSONException;

import java.lang.ref.WeakReference;

public abstract class BaseSimpleTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private WeakReference<AsyncTaskCallback<Result>> callbackRef;

    protected Gson gson = new Gson();
    protected final String tag = getClass().getSimpleName();
    /**
     * Reported for a missing or non-BaseBean result; the same object is overwritten with the
     * server code and content.
     */
    protected ApiError error = new ApiError(404, BaseAsyncTask.NETWORK_ERROR_MESSAGE);
    protected GsonParser data = new GsonParser();
    protected GsonParser parser = data;
    protected GsonParser jsonParser = data;
    protected GsonParser gsonParser = data;


    public BaseSimpleTask(AsyncTaskCallback<Result> callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Subclasses override either doInBackground or runInBackground.
     */
    @Override
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    /**
     * The default returns null, which onPostExecute reports as the default 404 error.
     */
    protected Result runInBackground(Params... params) throws JSONException {
        return null;
    }

    @Override
    protected void onPostExecute(Result bean) {
        if (callbackRef != null) {
            AsyncTaskCallback<Result> callback = callbackRef.get();
            // Once the callback has been garbage-collected, nothing is reported.
            if (callback != null) {
                // A null result fails instanceof and takes the default-error branch; errno 0 is
                // success, and any other code is copied into error.
                if (bean instanceof BaseBean) {
                    BaseBean baseBean = (BaseBean) bean;
                    int errno = baseBean.getErrno();
                    if (errno == 0) {
                        callback.doAfterAscTaskSuccess(bean);
                    } else {
                        error.setCode(baseBean.getErrno());
                        error.setMessage(baseBean.getContent());
                        callback.doAfterAscTaskError(error);
                    }
                } else {
                    callback.doAfterAscTaskError(error);
                }
            }
        }
    }
}
