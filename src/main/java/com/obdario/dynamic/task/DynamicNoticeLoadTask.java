/*
 * Loads one page of dynamic notices: runInBackground passes type, page index and the start and end
 * times to ApiRequests.getDynamicNotices and parses a non-blank HTTP 200 body into a
 * DynamicNoticeResult with the inherited gson instance.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicNoticeResult;

import org.json.JSONException;

/**
 * 动态消息列表
 */
public class DynamicNoticeLoadTask extends BaseAsyncTask<String, Integer, DynamicNoticeResult> {

    private int pageIndex;
    private int type;
    /**
     * The time bounds are sent as given, with no unit conversion or range check, so a startTime
     * after endTime goes through unchanged.
     */
    private long startTime, endTime;

    public DynamicNoticeLoadTask(int type, int pageIndex, long startTime, long endTime,
                                 AsyncTaskCallback<DynamicNoticeResult> callback) {
        super(callback);

        this.type = type;
        this.pageIndex = pageIndex;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected DynamicNoticeResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.getDynamicNotices(type, pageIndex, startTime, endTime);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
            // A blank body, a failed call and a non-200 status all end as null.
            if (StringUtils2.isBlank(jsonData)) {
                return null;
            }
            return gson.fromJson(jsonData, DynamicNoticeResult.class);
        }
        return null;
    }
}
