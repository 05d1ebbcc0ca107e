/*
 * Loads one page of records for a marriageId in the background and parses it as a
 * MarriageRecordListBean. The page index is forwarded unchanged. A request that is not successful
 * with status 200, or an empty body, yields null.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.MarriageRecordListBean;

import org.json.JSONException;

/**
 * 婚恋记录列表任务
 */
public class  MarriageRecordListTask extends BaseAsyncTask<String, Integer, MarriageRecordListBean> {

    private String token;
    /**
     * Passed to getMarriageRecordList as given; no range check happens here.
     */
    private int pageIndex;
    private String marriageId;
    public MarriageRecordListTask(AsyncTaskCallback<MarriageRecordListBean> callback, String token, int pageIndex, String marriageId) {
        super(callback);
        this.token = token;
        this.pageIndex = pageIndex;
        this.marriageId = marriageId;
    }

    @Override
    protected MarriageRecordListBean runInBackground(String... strings) throws JSONException {
        String jsonData = "";
        ApiResponse response = ApiRequests.getMarriageRecordList(token,pageIndex,marriageId);
        // Requires both the success flag and status 200 before keeping the body.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtil.isEmpty(jsonData)) {
            return GsonHelper.fromJson(jsonData, MarriageRecordListBean.class);
        }
        return null;
    }
}
