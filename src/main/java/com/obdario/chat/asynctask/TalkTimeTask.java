/*
 * Requests talk-time data for a user and talk id, logs the raw body, and parses a non-empty 200
 * body into a TalkTimeResult. The parsing uses a newly created GsonParser rather than the base
 * class's gsonParser, and any other outcome returns null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.TalkTimeResult;

import org.json.JSONException;

public class TalkTimeTask extends BaseAsyncTask<String, Integer, TalkTimeResult> {

    private String userId;
    private String talkId;

    public TalkTimeTask(String userId, String talkId, AsyncTaskCallback<TalkTimeResult> callback) {
        super(callback);
        this.userId = userId;
        this.talkId = talkId;
    }

    @Override
    protected TalkTimeResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getTalkTime(userId, talkId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // Logged before the empty check, so a failed request is logged as "RensaVio-null".
        Logger2.info(TAG, "RensaVio-" + result);
        if (StringUtil.isNotEmpty(result)) {
            return new GsonParser().fromJson(result, TalkTimeResult.class);
        }
        return null;
    }


}
