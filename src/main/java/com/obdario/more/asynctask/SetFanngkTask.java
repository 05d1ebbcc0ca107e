/*
 * Submits two strings to submitFeedback and passes the raw response body to a SetFanngkActivity
 * listener under "result" with code 1. The body is null when the request fails or the code is not
 * 200.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.view.activity.SetFanngkActivity;

import java.util.HashMap;
import java.util.Map;

public class SetFanngkTask extends AsyncTask<String, Void, String> {
    private ResultListener2 listener = null;

    public SetFanngkTask(ResultListener2 resultListener) {
        this.listener = resultListener;
    }

    @Override
    protected String doInBackground(String[] params) {
        // params needs at least two entries; both are sent as given.
        HttpClient.ApiResponse response = ApiRequests.submitFeedback(params[0], params[1]);
        return response.success && response.code == 200 ? response.body : null;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        // Listeners of any other type get no callback, even though the submission was made.
        if ((this.listener != null) && ((this.listener instanceof SetFanngkActivity)))
            this.listener.onSuccess3(1, map);
    }
}
