/*
 * Runs the summon check request for a user and a target in the background and returns the parsed
 * SummonCheckBean. It returns null when the request fails, the code is not 200 or the body is
 * rejected by isEmptyValue.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.SummonCheckBean;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

/**
 * 召唤检查接口
 */
public class SummonCheckTask extends BaseAsyncTask<String, Integer, SummonCheckBean> {
    private String userId;
    private String targetId;

    public SummonCheckTask(AsyncTaskCallback<SummonCheckBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected SummonCheckBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkCallAct(userId, targetId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtil.isEmptyValue(result)){
            return null;
        } else {
            SummonCheckBean bean = GsonUtils.fromJson(result, SummonCheckBean.class);
            // A non-zero errno is first passed to ChatResultHelper.handleResult on the worker
            // thread; the bean is still returned, so the callback sees the same error.
            if (bean != null && bean.errno != 0){
                ChatResultHelper.handleResult(bean);
            }
            return bean;
        }
    }
}
