/*
 * Runs one of two car requests, chosen by the mode given at construction, and reports the raw
 * reply to a ResultListener2 under the caller-chosen code. Mode 0 lists cars for params[0]. Mode 1
 * sets visibility using params[0] and params[1], and also returns the flag it sent. A failed or
 * empty reply is delivered as "".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

public class ModeCallbackTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    private int callbackCode = 0;
    /**
     * Holds the visibility flag sent in mode 1. It is overwritten with params[1] before
     * onPostExecute reads it.
     */
    private String showFlag = "1";
    /**
     * Chooses the request in doInBackground and whether "isshow" is added to the result map.
     */
    private int mode = 0;
    public ModeCallbackTask(ResultListener2 callbackCallback,int code,int mode){
        callback = callbackCallback;
        callbackCode = code;
        this.mode = mode;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        ApiResponse apiResponse = null;
        // Mode 0 needs one execute argument. Mode 1 needs two.
        if ( mode == 0)
            apiResponse = ApiRequests.getMyCarList(params[0]);
        else if ( mode == 1){
            apiResponse = ApiRequests.setCarVisibility(params[0], params[1]);
            // Stores the requested flag so that onPostExecute can report it. For execute("c7","0")
            // the map gets "isshow" set to "0" whatever the server replied.
            showFlag = params[1];
        }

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
        final Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        // The extra "isshow" entry appears only in mode 1. Listeners in mode 0 see just
        // "resultStr".
        if (mode == 1)
            map.put("isshow", showFlag);
        if (null != callback)
            callback.onSuccess3(callbackCode, map);
    }
}
