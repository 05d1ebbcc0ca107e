/*
 * Calls initFriend and stores the raw reply body in PrefsStore under "oneKeyAccostParameters".
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.PrefsStore;

/**
 * 功能描述：“一键搭讪”异步请求初始化参数(不关心返回信息, 只需保存返回内容到缓存里面)
 */

public class OneKeyAccostAsyncTask extends AsyncTask<String, Integer, String> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.initFriend();
        if (response.success && response.code == 200 ) {
            // Only a successful 200 reply overwrites the stored value; after a failure the earlier
            // value stays.
            PrefsStore.commitString("oneKeyAccostParameters", response.data);
        }
        // The result is "" on every path, so it carries no information about the outcome.
        return "";
    }
}
