/*
 * Hands a non-null BaseBean result to an AscTaskListener on the main thread; any other result, or
 * a missing listener, produces no call, and dobeforeAscTask is never called here.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;

/**
 * 异步任务，返回数据为{@link BaseBean }的子类时回调监听
 */
public abstract class BeanAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected AscTaskListener listener = null;
    protected Gson gson = new Gson();

    public BeanAsyncTask(AscTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result bean) {
        if (listener != null && bean != null) {
            if (bean instanceof BaseBean) {
                listener.doAfterAscTask((BaseBean) bean);
            }
        }
    }

}
