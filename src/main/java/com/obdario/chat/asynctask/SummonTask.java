/*
 * Sends a summon request with a message from a user to a target in the background and returns the
 * parsed SummonBean. It returns null on a failed request, a code other than 200 or a body rejected
 * by isEmptyValue.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.SummonBean;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

/**
 * 召唤请求接口
 */
public class SummonTask extends BaseAsyncTask<String, Integer, SummonBean> {
    private String userId;
    private String targetId;
    private String message;

    public SummonTask(AsyncTaskCallback<SummonBean> callback, String userId, String targetId, String message) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
        this.message = message;
    }

    @Override
    protected SummonBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestActCall(userId, targetId, message);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtil.isEmptyValue(result)){
            return null;
        } else {
            SummonBean summonBean = GsonUtils.fromJson(result, SummonBean.class);
            // Beans with a non-zero errno go through ChatResultHelper.handleResult before being
            // returned, and a zero errno skips it; the caller gets the bean either way.
            if (summonBean != null && summonBean.errno != 0){
                ChatResultHelper.handleResult(summonBean);
            }
            return summonBean;
        }
    }
}
