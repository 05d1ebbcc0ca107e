/*
 * Posts stopMatch with no parameters and parses the reply body into a plain BaseBean for the
 * callback. A failed or non-200 request returns null instead.
 */
package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 停止速配（速配模块切换状态前）：errno 为 0 时回调成功。
 */
public class BaseBeanTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public BaseBeanTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean runInBackground(String... params) {
        String body = MatchRequests.post("stopMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, BaseBean.class);
    }
}
