/*
 * Fetches the car shopping list without reading any execute arguments. The raw body goes to a
 * ResultListener2 under the code chosen at construction. Failed, non-200 or empty replies reach
 * the listener as an empty string, so the listener never sees null.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CallbackFetchNoArgTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    /**
     * Passed back unchanged to onSuccess3, so one listener can tell apart the replies of several
     * tasks.
     */
    private int callbackCode = 0;
    public CallbackFetchNoArgTask(ResultListener2 callbackCallback, int code){
        callback = callbackCallback;
        callbackCode = code;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        ApiResponse apiResponse = ApiRequests.requestCarShoppingList();
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // Null or empty bodies are normalized to "" here, so the map built in onPostExecute always
        // holds a non-null string.
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        // The body travels under the key "resultStr". With a null listener the result is simply
        // dropped.
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        if (null != callback)
            callback.onSuccess3(callbackCode, map);
    }
}
