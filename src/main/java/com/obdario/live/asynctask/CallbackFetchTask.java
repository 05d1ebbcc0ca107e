/*
 * Cancels a mic application for the id passed as the first execute argument. The raw reply goes to
 * a ResultListener2 under the fixed code 103. Non-200, failed or empty replies are delivered as an
 * empty string.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CallbackFetchTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    public CallbackFetchTask(ResultListener2 callbackCallback){
        callback = callbackCallback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // execute must receive at least one argument, because params[0] is read without a length
        // check.
        String rid = params[0];
        ApiResponse apiResponse = ApiRequests.cancelApplyMic(rid);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // Normalizes null and empty bodies to "", so the listener always gets a string.
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        // The code is fixed at 103 here rather than supplied by the caller, so the listener must
        // recognize that value.
        if (null != callback)
            callback.onSuccess3(103, map);
    }
}
