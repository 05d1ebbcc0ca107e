/*
 * Starts a random PK for the room given at construction and returns the parsed StartRandomPkResult
 * to the AsyncTaskCallback via TagPopupAsyncTask. It returns null when the request fails, is not
 * 200 or has a blank body.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.StartRandomPkResult;

import org.json.JSONException;

/**
 * 发起随机PK任务
 */
public class RandomPkStartTask2 extends TagPopupAsyncTask<Void, Integer, StartRandomPkResult> {

    private String roomId;

    public RandomPkStartTask2(String roomId, AsyncTaskCallback<StartRandomPkResult> listener) {
        super(listener);
        this.roomId = roomId;
    }

    @Override
    protected StartRandomPkResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.startRandomPk(roomId);
        String jsonResult = null;
        if (result.success && result.statusCode == 200) jsonResult = result.body;
        return  StringUtils2.isBlank(jsonResult) ? null : GiftSendTask.fromJson(jsonResult, StartRandomPkResult.class);
    }
}
