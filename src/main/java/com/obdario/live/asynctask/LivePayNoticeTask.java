/*
 * Asks the server to set a consumption notice for a live room and record, and returns the parsed
 * LivePayNoticeBean to the AsyncTaskCallback, or null when the call fails.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.live.entity.LivePayNoticeBean;

import org.json.JSONException;

/**
 * 直播间付费通知
 */
public class LivePayNoticeTask extends BaseAsyncTask<String, Integer, LivePayNoticeBean> {

    private String roomId;
    /**
     * Holds the constructor's recordId, sent as the second value of setConsumeTips.
     */
    private String extraParam;

    public LivePayNoticeTask(AsyncTaskCallback<LivePayNoticeBean> listener, String roomId, String recordId) {
        super(listener);
        this.roomId = roomId;
        this.extraParam = recordId;
    }

    @Override
    protected LivePayNoticeBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.setConsumeTips(roomId, extraParam);
        // Starting from "" lets the single isBlank check cover both a failed request and a blank
        // body.
        String jsonResult = "";
        if (result.success && result.statusCode == 200) jsonResult = result.body;
        return StringUtils2.isBlank(jsonResult) ? null : GiftSendTask.fromJson(jsonResult, LivePayNoticeBean.class);
    }

}
