/*
 * Fetches the users of a live room in the background and reports the raw reply to a
 * ResultListener2 under the code given at construction. The reply goes into a map under
 * "resultStr". A failed or empty reply is replaced by "".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class GetRoomUsersTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetRoomUsersAsynctask";

    private ResultListener2 callback = null;
    private int callbackCode = -1;
    private int requestCode = -1;

    public GetRoomUsersTask(ResultListener2 callback, int code) {
        this.callback = callback;
        this.callbackCode = code;
    }
    @Override
    protected String doInBackground(String... args) {
        // Only the first argument is required, and missing second to fourth arguments are sent as
        // empty strings. For example, args {"r1"} calls requestLiveUsers("r1", "", "", "").
        ApiResponse response = ApiRequests.requestLiveUsers(args[0],
                args!=null&&args.length>1 ? args[1] : "",
                args!=null&&args.length>2 ? args[2] : "",
                args!=null&&args.length>3 ? args[3] : "" );
        String result = (!response.success || response.code != 200) ? null : response.data;
        return StringUtils2.isEmptyValue(result) ?"":result;
    }

    @Override
    protected void onPostExecute(String resultStr ) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", resultStr);
        // A negative code, including the default -1, suppresses the callback; 0 and above are
        // delivered.
        if (callback!=null && callbackCode > -1){
            callback.onSuccess3(callbackCode, map);
        }
    }

}
