/*
 * Fetches one page of the user's own proposals on a background task and parses the reply into a
 * MyMarriageListBean.
 */
package com.obdario.marriage.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.marriage.bean.MyMarriageListBean;

import org.json.JSONException;

public class MyMarriageListTask extends BaseAsyncTask<String, Integer, MyMarriageListBean> {
    private String userId;
    private int pageNo;
    private String type;

    public MyMarriageListTask(AsyncTaskCallback<MyMarriageListBean> callback, String userId, int pageNo, String type) {
        super(callback);
        this.userId = userId;
        this.pageNo = pageNo;
        this.type = type;
    }

    @Override
    protected MyMarriageListBean runInBackground(String... args) throws JSONException {
        // The request uses only the constructor's userId, pageNo and type; the args passed to the
        // task are not read.
        HttpClient.ApiResponse apiResponse = ApiRequests.getMarriageMyList(userId, pageNo, type);
        // Starts empty, so a failed request or a non-200 code leaves nothing to parse and the task
        // returns null; a 200 reply with an empty body also ends in null.
        String resultJson = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                resultJson = apiResponse.body;
            }
        }
        if (!StringUtils2.isNullOrEmpty(resultJson)) {
            return GsonHelper.fromJson(resultJson, MyMarriageListBean.class);
        }
        return null;
    }

}
