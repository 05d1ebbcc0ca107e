/*
 * Fetches a user info card by card id on a background thread and returns it parsed from JSON. It
 * returns null when the request fails, the response code is not 200 or the body is empty or blank.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;

import org.json.JSONException;

public class ChatInfoCardTask extends BaseAsyncTask<Void, Integer, ChatInfoCardResultBean> {
    private String cardId;

    public ChatInfoCardTask(AsyncTaskCallback<ChatInfoCardResultBean> callback, String cardId) {
        super(callback);
        this.cardId = cardId;
    }

    @Override
    protected ChatInfoCardResultBean runInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getUserinfoCard(cardId);
        String result = null;
        // Only a successful response with HTTP code 200 supplies a body; anything else leaves
        // result null, and the blank check turns that into a null result.
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtil.isBlank(result)){
            return null;
        } else {
            return GsonUtils.fromJson(result, ChatInfoCardResultBean.class);
        }
    }
}
