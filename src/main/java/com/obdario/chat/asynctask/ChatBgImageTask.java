/*
 * Loads chat background data for the given bgType through ApiRequests.initChatBackground and
 * parses a successful 200 reply into a ChatBgImageResult, or returns null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.data.bean.ChatBgImageResult;

import org.json.JSONException;

public class ChatBgImageTask extends BaseAsyncTask<String, String, ChatBgImageResult> {

    private String bgType;

    public ChatBgImageTask(AsyncTaskCallback<ChatBgImageResult> callback, String bgType) {
        super(callback);
        this.bgType = bgType;
    }

    @Override
    protected ChatBgImageResult runInBackground(String... strings) throws JSONException {
        // json starts as an empty string rather than null, so the single isNotEmpty check below
        // covers both a failed request and an empty body.
        String json = "";
        ApiResponse response = ApiRequests.initChatBackground(bgType);
        if (response.success && response.code == 200) {
            json = response.content;
        }
        if (StringUtils2.isNotEmpty(json)) {
            return JsonUtil.fromJson(json, ChatBgImageResult.class);
        }
        return null;
    }
}
