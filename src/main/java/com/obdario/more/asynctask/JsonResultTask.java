/*
 * Requests credit data for one id and pulls the data part of the reply into a JSONObject with
 * ServerInfoParser.extractData. The object goes to the listener under "result" with the caller's
 * code. A failed request delivers null instead.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonResultTask extends AsyncTask<String, Void, JSONObject> {
    private ResultListener2 callback;
    /**
     * The default of 0 is always replaced by the constructor's value.
     */
    private int callbackCode = 0;

    public JsonResultTask(ResultListener2 callback, int callbackCode) {
        this.callback = callback;
        this.callbackCode = callbackCode;
    }

    @Override
    protected JSONObject doInBackground(String[] params) {
        // params[0] is the only caller input; the second request argument is always an empty
        // string.
        HttpClient.ApiResponse response = ApiRequests.requestCredit(params[0], "");
        if(response.success && response.code == 200 && response.body != null){
            ServerInfoParser parser = new ServerInfoParser();
            return parser.extractData(response.body);
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        // The map value may be null when the request failed, so the listener has to handle a
        // missing JSONObject.
        if (this.callback != null)
            this.callback.onSuccess3(this.callbackCode, map);
    }
}
