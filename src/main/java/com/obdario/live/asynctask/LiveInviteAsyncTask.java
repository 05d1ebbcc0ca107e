/*
 * Posts live config settings taken from a map the caller builds and turns the reply into a
 * CommonTagBean for the callback given to TagPopupAsyncTask.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

import org.json.JSONException;

public class LiveInviteAsyncTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    /**
     * Key names available to other code; this class never reads them.
     */
    public final static String THIS_LIVE_ACCEPT_INVITE_KEY = "this_live_accept_invite";
    public final static String ROOM_ID_KEY = "roomid";
    public final static String FROM_ROOM_ID_KEY = "from_roomid";
    /**
     * Sent as given to setLiveConfig. This field has the same name as the doInBackground varargs,
     * so the call needs this.params.
     */
    private HashMap<String, String> params;

    public LiveInviteAsyncTask(HashMap<String, String> params, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String jsonResult = null;

        HttpClient.ApiResponse response = ApiRequests.setLiveConfig(this.params);
        if (response.success && response.code == 200 ) {
            jsonResult = response.data ;
        }
        // A failed, non-200 or blank reply yields null. A JSONException from parsing is not caught
        // here and leaves doInBackground.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return JsonParseHelper.fromJson(jsonResult, CommonTagBean.class);
    }
}
