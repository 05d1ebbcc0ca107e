/*
 * Saves a car shopping entry from up to two execute arguments and reports the raw reply to a
 * ResultListener2 under the caller-chosen code. Missing arguments fall back to empty strings
 * instead of failing, and a failed or empty reply is delivered as "".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CallbackTextTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    private int callbackCode = 0;
    public CallbackTextTask(ResultListener2 callbackCallback, int code){
        callback = callbackCallback;
        callbackCode = code;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Both values start as "", so any argument that cannot be read is sent as an empty string.
        String konkan = "";
        String color = "";
        // With execute("a") the read of params[1] throws and is caught, giving konkan "a" and
        // color "". With no arguments, params[0] throws first, leaving both values "".
        try{
            konkan = params[0];
            color = params[1];
        }catch(Exception e){
            color = "";
        }
        ApiResponse apiResponse = ApiRequests.saveCarShopping(konkan, color);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // Normalizes a null or empty body to "" before it is delivered.
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        if (null != callback)
            callback.onSuccess3(callbackCode, map);
    }
}
