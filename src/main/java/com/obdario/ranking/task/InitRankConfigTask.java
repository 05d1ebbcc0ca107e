/*
 * Background task that fetches configuration and copies parts of it into PrefsStore. It stores the
 * request time first. Then, only on HTTP 200 with errno 0, it saves the ranklist and blog_tabs
 * strings and, when present, the live_tabs and nearlist arrays as JSON text, and sets two
 * ApplicationBase flags.
 */
package com.obdario.ranking.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask3;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取排行榜配置
 */

public class InitRankConfigTask extends CallbackAsyncTask3<Void, Void, Void> {

    @Override
    protected Void runInBackground(Void... params) {
        HttpClient.ApiResponse apiResponse = ApiRequests.getDistributorConfig();

        // Written before the response is checked, so the time is updated even when the request
        // fails.
        PrefsStore.commitLong("reqLastGkTime", System.currentTimeMillis());
        if (apiResponse.success && apiResponse.code == 200) {
            try {
                JSONObject object = new JSONObject(apiResponse.body);
                // A missing errno reads as -1, so nothing is stored.
                int errno = object.optInt("errno", -1);

                if (errno == 0) {
                    // getString throws if ranklist or blog_tabs is absent; the catch then skips
                    // every later write and both flags, while any value already committed stays.
                    PrefsStore.commitString("ranklist_type", object.getString("ranklist"));
                    PrefsStore.commitString("dynamiclist_type", object.getString("blog_tabs"));
                    if(object.has("live_tabs")) {
                        PrefsStore.commitString("live_tabs", object.getJSONArray("live_tabs").toString());
                    }
                    if (object.has("nearlist")) {
                        PrefsStore.commitString("nearlist_1114", object.getJSONArray("nearlist").toString());
                    }

                    ApplicationBase.fullScreenFlag = false;
                    ApplicationBase.debugFlag = true;
                }

            } catch (JSONException e) {
            }
        }
        return null;
    }
}
