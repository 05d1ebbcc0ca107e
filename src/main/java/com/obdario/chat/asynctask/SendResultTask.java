/*
 * Sends a text message to a user in the background and parses the 200 reply into a SendResult. The
 * user id and message are fixed at construction, and execute arguments are ignored.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.SendResult;

import org.json.JSONException;

public class SendResultTask extends BaseAsyncTask<String, Integer, SendResult> {
    private String userId;
    private String message;

    public SendResultTask(String userId, String message, AsyncTaskCallback<SendResult> listener) {
        super(listener);
        this.userId = userId;
        this.message = message;
    }

    @Override
    protected SendResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.sendMessage(userId, message);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;

        }
        // An empty or missing body, including a failed or non-200 reply, gives the callback null.
        if (StringUtils2.isNotEmpty(jsonResult)) {
            return gsonParser.fromJson(jsonResult, SendResult.class);
        }
        return null;
    }
}
