/*
 * Downloads the current user's medal list, stores the data array in preferences under a per-user
 * key, and reports only whether that worked. The user id is read once in the constructor and used
 * later to build the storage key. The listener receives a map with "suc" and code 1, but only when
 * it is a MyMedalDialog or MyMedalNewDialog.
 */
package com.obdario.live.asynctask;

import android.content.Context;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.view.MyMedalDialog;
import com.obdario.live.view.MyMedalNewDialog;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMedalListTask extends AsyncTask<String, Integer, Boolean> {

    private ResultListener2 callback = null;
    private String userId = "";
    private Context context;

    public MyMedalListTask(Context context, ResultListener2 callback) {
        this.callback = callback;
        this.context = context;
        // Read at construction, so the storage key stays tied to the user id stored when the task
        // was created.
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    @Override
    protected Boolean doInBackground(String... args) {
        boolean flag = false;
        ApiResponse response = ApiRequests.getMedalList(args[0], args[1]);
        String result = (!response.success || response.code != 200) ? null : response.data;
        if (!StringUtils2.isEmptyValue(result)) {
            JSONObject result_obj = JsonUtils.parseJsonObject(result, false);
            if (null != result_obj) {
                // Success requires errno present and equal to 0 plus a data key, and any other
                // shape leaves flag false.
                if (result_obj.has("errno")) {
                    try {
                        int errno = result_obj.getInt("errno");
                        if (errno == 0) {
                            if (result_obj.has("data")) {
                                // The list is stored as JSON array text. The listener receives no
                                // list, so it must read this key to get the medals.
                                PrefsStore.commitString("liveMyMedalList" + userId, result_obj.getJSONArray("data").toString());
                                flag = true;
                            }
                        }
                    } catch (JSONException e) {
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
        // Two separate checks rather than else-if, so each matching type receives code 1.
        if (callback != null && callback instanceof MyMedalDialog) {
            callback.onSuccess3(1, map);
        }
        if (callback != null && callback instanceof MyMedalNewDialog) {
            callback.onSuccess3(1, map);
        }
    }
}
