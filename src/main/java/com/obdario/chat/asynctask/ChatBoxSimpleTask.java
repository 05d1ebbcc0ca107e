/*
 * Requests chatter box receive for a user and chat id pair in the background. The reply is parsed
 * as a ChatBoxSendBean but handed to the callback typed as BaseBean, so a listener must cast it to
 * reach the subclass fields.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.ChatBoxSendBean;

import org.json.JSONException;

public class ChatBoxSimpleTask extends com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask<String, Integer, BaseBean> {
    private String userId;
    private String chatId;

    public ChatBoxSimpleTask(AsyncTaskCallback<BaseBean> listener, String userId, String chatId) {
        super(listener);
        this.userId = userId;
        this.chatId = chatId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // Both ids come from the constructor; execute arguments are not read.
        HttpClient.ApiResponse response = ApiRequests.requestChatterboxReceive(userId, chatId);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // A missing or blank body, including any failed or non-200 reply, returns null.
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }

        return gsonParser.fromJson(jsonResult, ChatBoxSendBean.class);
    }
}
