/*
 * Delivers a BaseBean result to an AscTaskCallback that is held only weakly, so a pending task
 * does not keep the callback object from being garbage collected.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AscTaskCallback;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有回调，执行完成后把 BaseBean 结果交给回调的异步任务
 */
public abstract class WeakCallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected Gson gson = new Gson();
    private WeakReference<AscTaskCallback> listenerRef;

    public WeakCallbackAsyncTask(AscTaskCallback listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (listenerRef != null && result instanceof BaseBean) {
            // If the callback has already been collected, the result is dropped without notice;
            // null or non-BaseBean results never reach it.
            AscTaskCallback listener = listenerRef.get();
            if (listener != null) {
                listener.doAfterAscTask((BaseBean) result);
            }
        }
    }

}
