/*
 * Fetches the square list in the background using a caller-built MarriageListRequest and parses
 * the reply as a MarriageSquareListBean. The result is null unless the response succeeded with
 * status 200 and a non-empty body.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

import org.json.JSONException;

/**
 * 婚恋广场列表任务
 */
public class MarriageSquareListTask extends BaseAsyncTask<String, Integer, MarriageSquareListBean> {

    /**
     * Holds the caller's object by reference, so changes the caller makes before runInBackground
     * executes are what gets sent.
     */
    private MarriageListRequest request;
    public MarriageSquareListTask(AsyncTaskCallback<MarriageSquareListBean> callback, MarriageListRequest request) {
        super(callback);
        this.request = request;
    }

    @Override
    protected MarriageSquareListBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.getMarriageSquareList(request);
        // Both the success flag and status 200 are required; otherwise the method returns null.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, MarriageSquareListBean.class);
        }
        return null;
    }
}
