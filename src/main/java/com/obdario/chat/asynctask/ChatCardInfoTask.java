/*
 * Loads card info for one card id in the background and parses it into a ChatCardInfoResult. A
 * shared static flag marks a request in progress; this class never sets it, and only clears it in
 * onPostExecute.
 */
package com.obdario.chat.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.ChatCardInfoResult;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

public class ChatCardInfoTask extends TagPopupAsyncTask<Void, Integer, ChatCardInfoResult> {
    /**
     * Volatile, so the clear done in onPostExecute is seen by any thread that reads the flag.
     */
    public static volatile boolean sending = false;
    private String cardId;

    @Override
    protected void onPostExecute(ChatCardInfoResult result) {
        // Reset before super.onPostExecute runs, so the flag is already false by the time the
        // result is passed on.
        sending = false;
        super.onPostExecute(result);
    }

    public ChatCardInfoTask(AsyncTaskCallback<ChatCardInfoResult> listener, String cardId) {
        super(listener);
        this.cardId = cardId;
    }

    @Override
    protected ChatCardInfoResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestChatCardInfo(cardId);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return gsonParser.fromJson(jsonResult, ChatCardInfoResult.class);
    }
}
