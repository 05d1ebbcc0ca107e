/*
 * Sends the chatter box info for a stored user id on a background thread and parses the 200 reply
 * into a ChatBoxSendBean. Execute arguments are ignored; the user id comes from the constructor.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.ChatBoxSendBean;

import org.json.JSONException;

public class ChatBoxCommitTask extends BaseAsyncTask<String, Integer, ChatBoxSendBean> {
    private String userId;

    public ChatBoxCommitTask(AsyncTaskCallback<ChatBoxSendBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected ChatBoxSendBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.sendChatterboxInfo(userId);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // A failed call, a non-200 status or a blank body all end here, so the callback gets null.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return gsonParser.fromJson(jsonResult, ChatBoxSendBean.class);
    }
}
