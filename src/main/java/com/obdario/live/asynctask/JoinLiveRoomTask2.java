/*
 * Loads live room messages for the room id in the first argument. The raw reply, or "" on failure,
 * goes to the listener in a map keyed "resultStr".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class JoinLiveRoomTask2 extends AsyncTask<String, Integer, String> {

    private static final String TAG = "JoinLiveRoomAsynctask";

    private ResultListener2 callback = null;

    public JoinLiveRoomTask2(ResultListener2 callback) {
        this.callback = callback;
    }


    @Override
    protected String doInBackground(String... args) {
        ApiResponse response = ApiRequests.getLiveRoomMessages(args[0]);
        String result = (!response.success || response.code != 200) ? null : response.data;
        return StringUtils2.isEmptyValue(result) ?"":result;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", resultStr);

        if (null != callback) {
            // The callback code is fixed at 110 rather than supplied by the caller, so listeners
            // tell this result apart by that value.
            callback.onSuccess3(110, map);
        }
    }
}
