/*
 * Fetches one user's status in a room in the background and parses it into a RoomUserStatusBean
 * for the callback.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.data.bean.RoomUserStatusBean;

import org.json.JSONException;

public class RoomUserStatusTask extends BaseAsyncTask<Void, Integer, RoomUserStatusBean> {

    private String roomId;

    private String userId;

    public RoomUserStatusTask(AsyncTaskCallback<RoomUserStatusBean> callback, String roomId, String userId) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected RoomUserStatusBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getUserStatus(roomId,userId);
        // A reply that is not successful with code 200 is replaced by an empty string, and that
        // string still goes to JsonUtils.parse, so the result on failure depends on how the parser
        // treats empty input.
        String result = apiResponse.success && apiResponse.code == 200 ? apiResponse.content : "";
        return JsonUtils.parse(result, RoomUserStatusBean.class);
    }
}
