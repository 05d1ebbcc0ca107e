/*
 * Fetches PK initialization data and hands the raw reply to a ResultListener2 under the fixed code
 * 105, with a failed or empty reply sent as "". When the reply is JSON with errno 0 and a data
 * field, that data is also saved through PrefsStore under the key "pkInit". This caches it apart
 * from what the listener receives.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkInitCacheTask extends AsyncTask<String,Integer,String>{
    private ResultListener2 callback = null;
    public PkInitCacheTask(ResultListener2 callbackCallback){
        callback = callbackCallback;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        ApiResponse apiResponse = ApiRequests.initPk();
        String resultStr = null;
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // The caching step runs only for a non-empty body.
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        } else {
            try {
                JSONObject sprice_list = new JSONObject(resultStr);
                // Caching needs errno to be present and equal to 0, and data to be present. In any
                // other case the preference keeps its previous value.
                if (sprice_list.has("errno")) {
                    // getInt throws JSONException if errno is not numeric. The catch below then
                    // skips caching.
                    if (sprice_list.getInt("errno") == 0) {
                        if (sprice_list.has("data"))
                            PrefsStore.commitString("pkInit", sprice_list.getString("data"));
                    }
                }
            } catch (JSONException e) {
            }
        }
        // The body is returned whatever the errno is, unlike ErrnoCheckedTask, which clears the
        // body on a non-zero errno.
        return resultStr;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("resultStr", s);
        // The code is fixed at 105.
        if (null != callback)
            callback.onSuccess3(105, map);
    }
}
