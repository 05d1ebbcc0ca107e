/*
 * Loads the mic application list from two execute arguments: an id string and a number given as
 * text. The raw reply goes to a ResultListener2 under the fixed code 101, and failed or empty
 * replies arrive as "".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CallbackStringTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    public CallbackStringTask(ResultListener2 callbackCallback){
        callback = callbackCallback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[1] must be decimal integer text such as "2", because Integer.parseInt throws
        // NumberFormatException on anything else. Both arguments must be present.
        ApiResponse apiResponse = ApiRequests.getApplyMicList(params[0],Integer.parseInt(params[1]));
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // A missing body becomes "", so the listener always receives a string.
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        // The code is fixed at 101, not taken from the constructor.
        if (null != callback)
            callback.onSuccess3(101, map);
    }
}
