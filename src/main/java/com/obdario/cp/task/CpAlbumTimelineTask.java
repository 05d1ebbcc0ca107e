/*
 * Requests the album timeline for userId and targetId through ApiRequests.getCpAlbumTimeline and
 * maps the JSON body onto a CpAlbumTimelineResult.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;

import org.json.JSONException;

public class CpAlbumTimelineTask extends CpBaseTask<Void, Integer, CpAlbumTimelineResult> {

    private String userId;
    /**
     * Passed after userId; the two ids are sent in constructor order.
     */
    private String targetId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpAlbumTimelineTask(AsyncTaskCallback<CpAlbumTimelineResult> callback, String userId, String targetId) {
        super(callback);
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * content starts empty and is filled only when success is true and code equals 200, so a
     * failed call, a non-200 code or a blank body all end in null.
     */
    @Override
    protected CpAlbumTimelineResult doRequest(Void... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpAlbumTimeline(userId,targetId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpAlbumTimelineResult.class);
        }

        return null;
    }
}
