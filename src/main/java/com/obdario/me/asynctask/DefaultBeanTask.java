/*
 * Sends a request named by its first param and parses the reply as a plain BaseBean, giving null
 * when no param is passed or the call fails.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

/**
 * 默认实体任务
 */
public class DefaultBeanTask extends BaseAsyncTask<String, Integer, BaseBean> {


    public DefaultBeanTask(AsyncTaskCallback<BaseBean> listener) {
        super(listener);
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        if (params.length == 0) return null;
        HttpClient.ApiResponse response = ApiRequests.requestBaseBean(params[0]);
        // Unlike most tasks here, the body is parsed with no emptiness check whenever the call
        // succeeded with 200.
        if (!response.success || response.code!=200) {
            return null;
        }

        return MallListTask.parseJson(response.body, BaseBean.class);
    }


}
