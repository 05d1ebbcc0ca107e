/*
 * Fetches the logged-in user's own nobility info and caches the raw JSON in shared preferences
 * under "MY_NOBLE_INFO" plus the user id, storing "" when errno is non-zero. The boolean result
 * reports whether the response carried an errno at all, not whether errno was 0. onPostExecute
 * passes it as "suc" to a MyNobleActivity listener under REFRESH_EVENT_CODE.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.more.view.MyNobleActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的贵族异步
 */
public class MyNobleInfoTask extends AsyncTask<Void, Void, Boolean> {
    private ResultListener2 listener;

    public MyNobleInfoTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The request uses the "userid" preference while the cache key below uses
        // ApplicationBase.userInfo.getUserid(); both must refer to the same logged-in user.
        ApiResponse response = ApiRequests.getMyNobility(SharePreferenceHelp
                .getInstance(ApplicationBase.instance).getStringValue("userid"));
        if (response.success && response.code == 200) {
            if (response.data != null && !StringUtil.isEmptyValue(response.data)) {
                try {
                    JSONObject jsonObject = new JSONObject(response.data);
                    // Without errno the cache is left untouched and the task returns false.
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("MY_NOBLE_INFO" + ApplicationBase.userInfo.getUserid(), response.data);
                        } else {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("MY_NOBLE_INFO" + ApplicationBase.userInfo.getUserid(), "");
                        }
                        // True for both errno branches, so "suc" means a well-formed reply was
                        // handled, not that nobility data exists.
                        return true;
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
            // Only a MyNobleActivity listener is notified; any other listener gets no callback.
            if (listener instanceof MyNobleActivity) {
                listener.onSuccess3(MyNobleActivity.REFRESH_EVENT_CODE, map);
            }
        }
    }
}
