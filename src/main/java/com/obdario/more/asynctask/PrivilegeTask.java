/*
 * Fetches nobility privilege info for a user id and, when errno is 0, stores the raw JSON in
 * shared preferences under the single key "NOBLE_INFOS". The task returns true only in that case;
 * onPostExecute sends the result as "suc" to a PrivilegeActivity listener under ACTION_REFRESH.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.more.view.PrivilegeActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员特权异步
 */
public class PrivilegeTask extends AsyncTask<Void, Void, Boolean> {

    private ResultListener2 listener;
    /**
     * Stays "" when the one-argument constructor is used and is passed to getNobilityInfo as is.
     */
    private String userId = "";

    public PrivilegeTask(ResultListener2 listener) {
        this.listener = listener;
    }

    public PrivilegeTask(ResultListener2 listener, String userId) {
        this.listener = listener;
        this.userId = userId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ApiResponse response = ApiRequests.getNobilityInfo(userId);
        if (response.success && response.code == 200) {
            if (response.data != null && !StringUtil.isEmptyValue(response.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.data);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        // A non-zero errno leaves the previously cached value in place and ends in
                        // false.
                        if (errno == 0) {
                            // The key is not per user, so a later successful call for another user
                            // id overwrites this value.
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("NOBLE_INFOS", response.data);
                            return true;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Map<String, Object> map = new HashMap<>();
        map.put("suc", result);
        if (listener != null) {
            // Only a PrivilegeActivity listener is notified; others get nothing.
            if (listener instanceof PrivilegeActivity) {
                listener.onSuccess3(PrivilegeActivity.ACTION_REFRESH, map);
            }
        }
    }
}
