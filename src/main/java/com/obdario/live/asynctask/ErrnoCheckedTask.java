/*
 * Ends a stream for the id given as the first execute argument, plus an optional value taken from
 * the constructor. The raw reply goes to a ResultListener2 under the caller-chosen code. A reply
 * is delivered as an empty string when the request failed, when the body was empty, or when the
 * body is JSON with a non-zero errno.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ErrnoCheckedTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    private int callbackCode = 0;
    /**
     * Set only by the three-argument constructor. With the two-argument constructor it stays null
     * and is passed to endStream as null.
     */
    private String fmVoice;
    public ErrnoCheckedTask(ResultListener2 callbackCallback, int code){
        callback = callbackCallback;
        callbackCode = code;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // At least one execute argument is required, because params[0] is read directly.
        ApiResponse apiResponse = ApiRequests.endStream(params[0], fmVoice);
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        } else {
            // If the body cannot be parsed as a JSON object, parseJsonObject gives null and the
            // body is kept as it is.
            final JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
            if (jsonObject != null) {
                // optString gives "" when errno is absent and "0" for a numeric 0. So {"errno":0}
                // and a body with no errno are kept, while {"errno":"5"} is cleared to "".
                String errno = jsonObject.optString("errno");
                if (StringUtils2.isNotEmptyValue(errno) && !"0".equals(errno))
                    resultStr = "";
            }
        }
        return resultStr;
    }

    /**
     * The only constructor that supplies fmVoice.
     */
    public ErrnoCheckedTask(ResultListener2 callbackCallback, int code, String fmVoice){
        callback = callbackCallback;
        callbackCode = code;
        this.fmVoice = fmVoice;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        if (null != callback)
            callback.onSuccess3(callbackCode, map);
    }
}
