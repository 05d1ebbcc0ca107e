/*
 * Posts startMatch with no parameters and parses the reply into a plain BaseBean. Gson drops any
 * reply fields beyond BaseBean, and null comes back when MatchRequests reports a failure.
 */
package com.obdario.match.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 开始速配（速配模块的匹配页）：errno 为 0 时回调成功。
 */
public class DataBeanTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public DataBeanTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean runInBackground(String... params) {
        String body = MatchRequests.post("startMatch");
        if (body == null) {
            return null;
        }
        return gson.fromJson(body, BaseBean.class);
    }
}
