/*
 * Background task that asks getFriendRanklist for a list using three string params and parses a
 * successful body into a FamilyListbean with the inherited gson. It returns null when the request
 * fails, the code is not 200 or the body is empty.
 */
package com.obdario.ranking.task;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.TextUtil;
import com.obdario.family.entity.FamilyListbean;

public class FamilyListTask extends CallbackAsyncTask2<String, Integer, BaseBean> {

    public FamilyListTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onTaskFinished() {
        super.onTaskFinished();
    }

    @Override
    protected BaseBean runInBackground(String... params) {
        // params must hold at least three entries, used in order as the three request arguments;
        // fewer throws ArrayIndexOutOfBoundsException before any request is sent.
        HttpClient.ApiResponse apiResponse = ApiRequests.getFriendRanklist(params[0], params[1], params[2]);
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : null;
        FamilyListbean familyListbean;
        if (!TextUtil.isEmptyValue(responseString)) {
            familyListbean = gson.fromJson(responseString, FamilyListbean.class);
        } else {
            familyListbean = null;
        }
        return familyListbean;
    }
}
