/*
 * Fetches chatter box info for the user id given at construction and parses it into a
 * ChatBoxSendBean in the background. It follows the same steps as the commit task, but takes no
 * execute arguments and calls getChatterboxInfo instead of sendChatterboxInfo.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.ChatBoxSendBean;

import org.json.JSONException;

public class ChatBoxSendTask extends BaseAsyncTask<Void, Integer, ChatBoxSendBean> {
    private String userId;

    public ChatBoxSendTask(AsyncTaskCallback<ChatBoxSendBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected ChatBoxSendBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getChatterboxInfo(userId);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // A null result covers a failed call, a non-200 status and a blank body alike.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return gsonParser.fromJson(jsonResult, ChatBoxSendBean.class);
    }
}
