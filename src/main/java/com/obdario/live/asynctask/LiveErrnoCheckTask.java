/*
 * Sends pushWarning with two parameters and reports the response to a ResultListener2 under the
 * request code given by the caller. A response whose JSON carries a non-zero errno is turned into
 * an empty string, so the listener sees "" for a network failure, an empty body and a server-side
 * error alike.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *  根据errno判断异步任务
 */
public class LiveErrnoCheckTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 listener = null;
    /**
     * Passed through unchanged to onSuccess3, so the caller chooses how this result is routed.
     */
    private int requestCode = 0;

    public LiveErrnoCheckTask(ResultListener2 listener, int requestCode) {
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
         // Needs at least two params; fewer throw ArrayIndexOutOfBoundsException.
         HttpClient.ApiResponse resultJson =  ApiRequests.pushWarning(params[0],params[1]);

        HttpClient.ApiResponse resp5 = resultJson;
        String response = null;
        if (resp5.success && resp5.statusCode == 200) {
            response = resp5.content;
        }
        if (StringUtils2.isEmptyValue(response)) {
            return "";
        }
        // The second argument, false, is passed as JsonUtils.parseJsonObject defines it; a null
        // result means the body couldn't be read as an object.
        JSONObject resultObject = JsonUtils.parseJsonObject(response, false);
        if (resultObject != null) {
            String errno = resultObject.optString("errno");
            // optString turns a numeric errno into text: {"errno":3} gives "3" and returns "",
            // while {"errno":0} gives "0" and keeps the response. A missing errno reads as "".
            if (StringUtils2.isNotEmptyValue(errno) && !"0".equals(errno)) {
                return "";
            } else {
                return response;
            }
        }
        // A body that isn't a JSON object is returned as it is, without any errno check.
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("resultStr", result);
        if (listener != null) {
            listener.onSuccess3(requestCode, msg);
        }
    }
}
