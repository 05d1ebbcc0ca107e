/*
 * Fetches intimacy details between two users in the background through
 * ApiRequests.getFriendlyDetail. The body is kept only when the response is successful with code
 * 200, and it is parsed into an IntimacyDetailsBean; an empty body gives null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.model.bean.IntimacyDetailsBean;

import org.json.JSONException;

public class IntimacyDetailsTask extends BaseAsyncTask<Void, Integer, IntimacyDetailsBean> {


    private String targetId;
    private String userId;

    /**
     * The constructor takes userId before targetId, and both go to the request in that order.
     */
    public IntimacyDetailsTask(AsyncTaskCallback<IntimacyDetailsBean> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    @Override
    protected IntimacyDetailsBean doInBackground(Void... aVoid) throws JSONException {
        String bodyJson = "";
        ApiResponse apiResponse = ApiRequests.getFriendlyDetail(userId, targetId);
        if (apiResponse.success && apiResponse.code == 200) {
            bodyJson = apiResponse.body;
        }
        IntimacyDetailsBean bean = null;
        if(StringUtils2.isNotEmpty(bodyJson)){
            bean = BeanParser.fromJson(bodyJson, IntimacyDetailsBean.class);
        }
        return bean;
    }

}
