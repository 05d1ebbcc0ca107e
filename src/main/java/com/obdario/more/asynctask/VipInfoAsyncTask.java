/*
 * Fetches VIP info in the background and stores the raw reply in shared preferences under
 * "VIP_INFOS" when its errno is 0. It reports the outcome as a boolean under the key "suc" through
 * ResultListener2.onSuccess3. True means the reply was stored; a failed call, an empty body, a
 * missing or non-zero errno, or a JSON error gives false.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfoAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private ResultListener2 listener;
    /**
     * Left at 0 by the one-argument constructor, so onPostExecute then reports with request code
     * 0.
     */
    private int requestCode;

    public VipInfoAsyncTask(ResultListener2 listener){
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ApiResponse ar = ApiRequests.requestVipInfo();
        if (ar.success && ar.code == 200) {
            if (ar.data != null && !StringUtils2.isEmptyValue(ar.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(ar.data);
                    // A reply without errno counts as a failure, the same as a non-zero one.
                    if(jsonObject.has("errno") && jsonObject.getInt("errno") == 0){
                        // The whole reply text is saved, so readers parse it again from
                        // preferences.
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("VIP_INFOS", ar.data);
                    } else {
                        return false;
                    }
                    return true;
                } catch (JSONException e) {
                    // Malformed JSON or a non-integer errno reports false instead of throwing.
                    return false;
                }
            }
        }
        return false;
    }

    public VipInfoAsyncTask(ResultListener2 listener, int requestCode){
        this.listener = listener;
        this.requestCode = requestCode;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("suc", result);
        if (listener != null) {
            // Any code from 0 upward is passed through; a negative code is replaced by 1, e.g. -1
            // is reported as 1.
            if (requestCode > -1) {
                listener.onSuccess3(requestCode, resultMap);
            } else {
                listener.onSuccess3(1, resultMap);
            }
        }
    }
}
