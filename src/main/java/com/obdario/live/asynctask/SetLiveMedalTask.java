/*
 * Sets a medal with four arguments and reports only whether the server accepted it, along with the
 * first argument as "type". The result is true only for a reply with errno 0, and every other
 * outcome is false, including JSON that does not parse. Only MyMedalDialog and MyMedalNewDialog
 * listeners are called, each with code 2.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLiveMedalTask extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = "SetLiveMedalAsynctask";

    private ResultListener2 callback = null;
    /**
     * Written in doInBackground from args[0] and read in onPostExecute.
     */
    private String type = "";

    public SetLiveMedalTask(ResultListener2 callback) {
        this.callback = callback;
    }
    @Override
    protected Boolean doInBackground(String... args) {
        boolean flag = false;
        type = args[0];
        ApiResponse response = ApiRequests.setMedal(args[0], args[1], args[2], args[3]);
        String result = (!response.success || response.code != 200) ? null : response.data;
        if (!StringUtils2.isEmptyValue(result)){
            JSONObject result_obj = JsonUtils.parseJsonObject(result, false);
            if (null != result_obj) {
                // A reply without errno counts as failure even if it parsed.
                if (result_obj.has("errno")) {
                    try {
                        int errno = result_obj.getInt("errno");
                        if (errno == 0) {
                            flag = true;
                        }
                    } catch (JSONException e) {
                        // A non-numeric errno lands here and keeps the result false.
                        flag = false;
                        e.printStackTrace();
                    }
                }
            }
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Boolean flag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("suc", flag);
        map.put("type", type);
        // Separate checks, so the same map reaches either dialog type with code 2.
        if (callback != null && callback instanceof MyMedalDialog) {
            callback.onSuccess3(2, map);
        }
        if (callback != null && callback instanceof MyMedalNewDialog) {
            callback.onSuccess3(2, map);
        }
    }

}
