/*
 * Requests car shopping detail for the id given as the first execute argument. The raw body goes
 * to a ResultListener2 under the caller-chosen code. Responses that are not successful with code
 * 200, or that carry an empty body, are reported as an empty string.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class CallbackSimpleTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    /**
     * Returned unchanged through onSuccess3, which lets a shared listener route this reply.
     */
    private int callbackCode = 0;
    public CallbackSimpleTask(ResultListener2 callbackCallback, int code){
        callback = callbackCallback;
        callbackCode = code;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // At least one execute argument is required, because params[0] is read without checking
        // the array length.
        ApiResponse apiResponse = ApiRequests.getCarShopingDetail(params[0]);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // Replaces a null or empty body with "", so onPostExecute never stores null.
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
