/*
 * Checks a room's live status for the room id given at construction, on a BaseAsyncTask, and
 * parses the reply with GsonParser into a CheckLiveStatusBean for the supplied callback. The
 * execute arguments are ignored. The callback gets null when the request fails or the body is
 * blank.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.live.entity.CheckLiveStatusBean;

import org.json.JSONException;

public class CheckLiveStatusTask extends BaseAsyncTask<String, Void, CheckLiveStatusBean> {
    /**
     * Set once in the constructor; it is the only input to the request.
     */
    private String roomId;

    public CheckLiveStatusTask(AsyncTaskCallback<CheckLiveStatusBean> apiCallback, String roomId) {
        super(apiCallback);
        this.roomId = roomId;
    }

    @Override
    protected CheckLiveStatusBean doInBackground(String... params) throws JSONException {
        CheckLiveStatusBean checkLiveStatusBean = null;
        ApiResponse apiResponse = ApiRequests.checkLiveStatus(roomId);
        String resultStr = null;
        // Unlike its sibling tasks, this one returns null at once on a non-200 or failed response
        // instead of falling through to the blank check.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        } else {
            return null;
        }
        // A 200 reply with a blank body also yields null, because the bean stays unset.
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            checkLiveStatusBean = new GsonParser().fromJson(resultStr, CheckLiveStatusBean.class);
        }
        return checkLiveStatusBean;
    }
}
