/*
 * Downloads the intimacy configuration in the background and stores the raw response body in
 * preferences under qinmiduViewConfig. A failed or non-200 response leaves the stored value
 * unchanged, and nothing is returned to the caller.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.PrefsStore;

/**
 * 亲密度配置
 */
public class QinmiduConfigTask extends AsyncTask<String, Integer, Void> {
    @Override
    protected Void doInBackground(String... strings) {
        HttpClient.ApiResponse response = ApiRequests.getIntimacyConfig();
        if (response.success && response.code == 200) {
            PrefsStore.commitString("qinmiduViewConfig", response.body);
        }
        return null;
    }
}
