/*
 * Fetches the beauty configuration for a value given at construction and delivers the raw reply to
 * a ResultListener2 under the caller-chosen code. The listener is held only through a
 * WeakReference. If it has been garbage-collected by the time the request completes, or if the
 * code is negative, the result is dropped. A failed or empty reply is sent as "".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCallbackStringTask extends AsyncTask<String,Integer,String>{
    /**
     * Held weakly, so this pending task does not by itself keep the listener reachable.
     */
    private WeakReference<ResultListener2> callbackRef ;
    /**
     * Defaults to -1, and only codes greater than -1 are delivered. A code of 0 reaches the
     * listener, while a code of -1 never does.
     */
    private int callbackCode = -1;
    /**
     * Defaults to "", which is what getBeautyConfig receives when the two-argument constructor is
     * used.
     */
    private String param = "";
    public WeakCallbackStringTask(ResultListener2 callbackCallback, int code){
        callbackRef = new WeakReference<ResultListener2>(callbackCallback);
        callbackCode = code;
    }

    public WeakCallbackStringTask(ResultListener2 callbackCallback, int code, String param){
        callbackRef = new WeakReference<ResultListener2>(callbackCallback);
        callbackCode = code;
        this.param = param;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute arguments are ignored; the request uses only the constructor value.
        ApiResponse apiResponse = ApiRequests.getBeautyConfig(param);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // Normalizes a null or empty body to "".
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        if (callbackCode > -1 && null != callbackRef){
            // get() returns null once the listener has been collected, and the null check then
            // skips delivery.
            ResultListener2 resultListener = callbackRef.get();
            if (resultListener != null) {
                resultListener.onSuccess3(callbackCode, map);
            }
        }

    }
}
