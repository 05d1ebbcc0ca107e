/*
 * Downloads the privilege info and caches the raw body in SharePreferenceHelp under
 * "PRIVILEGE_INFOS". It only caches a non-empty JSON object whose "errno" is 0, and it reports
 * that outcome as a Boolean. onPostExecute puts the flag in a map under "suc" and calls onSuccess3
 * with PrivilegeActivity.ACTION_VIEW as the fixed id. Code that reads "PRIVILEGE_INFOS" sees new
 * data only after a run that returned true.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.more.view.PrivilegeActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeInfoTask extends AsyncTask<Void, Void, Boolean> {

    private ResultListener2 listener;

    public PrivilegeInfoTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpClient.ApiResponse response = ApiRequests.getPrivilegeInfo();
        if (response.success) {
            if (response.statusCode == 200) {
                String privilegeInfo = response.body;
                if (privilegeInfo != null && !StringUtils2.isEmptyValue(privilegeInfo)) {
                    try {
                        JSONObject object = new JSONObject(response.body);
                        if (object.has("errno")) {
                            // A non-numeric errno makes getInt throw JSONException, which is
                            // caught below and so also ends in false.
                            int erron = object.getInt("errno");
                            if (erron == 0) {
                                // The cache is written before returning true, so a listener told
                                // "suc" is true can read the new value at once.
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("PRIVILEGE_INFOS", response.body);
                                return true;
                            }
                        }
                    } catch (JSONException ignored) {

                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean s) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("suc", s);
        if (listener != null) {
            listener.onSuccess3(PrivilegeActivity.ACTION_VIEW, resultMap);
        }
    }
}
