package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.Gson;

import org.json.JSONException;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected AsyncTaskCallback<Result> callback = null;
    @Deprecated
    protected Gson gson = new Gson();
    protected final String tag = getClass().getSimpleName();
    protected ApiError error = new ApiError(404, NETWORK_ERROR_MESSAGE);
    protected GsonParser data = new GsonParser();
    protected GsonParser parser = data;
    protected GsonParser jsonParser = data;
    /**
     * A compile-time constant, so the error field initializer above already sees its value.
     */
    public static final String NETWORK_ERROR_MESSAGE = "网络异常，请检查网络";

    public BaseAsyncTask(AsyncTaskCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * Subclasses override either doInBackground or runInBackground.
     */
    @Override
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws JSONException {
        return null;
    }

    @Override
    protected void onPostExecute(Result bean) {
        // Null or non-BaseBean results report the default 404 error. Errno 0 counts as success.
        // Otherwise the shared error object is overwritten with the server code and content.
        if (callback != null) {
            if (bean == null || !(bean instanceof BaseBean)) {
                callback.doAfterAscTaskError(error);
            } else {
                BaseBean baseBean = (BaseBean) bean;
                int errno = baseBean.getErrno();
                if (errno == 0) {
                    callback.doAfterAscTaskSuccess(bean);
                } else {
                    error.setCode(baseBean.getErrno());
                    error.setMessage(baseBean.getContent());
                    callback.doAfterAscTaskError(error);
                }
            }
        }
    }

}
