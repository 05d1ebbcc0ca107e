/*
 * Asks the server on a background thread to check a chat background for a user. A successful 200
 * body is parsed into a CheckChatBgResult, which goes to the base task's callback. A parsed result
 * with a nonzero errno is also stored on errorCode before it is returned.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.CheckChatBgResult;

import org.json.JSONException;

public class CheckChatBgTask extends BaseAsyncTask<String, String, CheckChatBgResult> {

    /**
     * Check-type values a caller can pass as the type argument; the chosen value is sent unchanged
     * with the request.
     */
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    private String checkType;

    private String userId;
    private String bgId;

    public CheckChatBgTask(AsyncTaskCallback<CheckChatBgResult> callback, String userId, String
            bgId, String type) {
        super(callback);
        this.userId = userId;
        this.bgId = bgId;
        this.checkType = type;
    }

    @Override
    protected CheckChatBgResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkChatBackground(userId, bgId,
                checkType);
        String result = "";
        // A failed or non-200 response leaves result as "", which leads to the null return at the
        // end.
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtil.isNotEmpty(result)) {
            CheckChatBgResult result1 = gsonParser.fromJson(result, CheckChatBgResult.class);
            // A nonzero errno marks a server-side rejection; the parsed result is still returned,
            // and errorCode carries it as well.
            if (result1 != null && result1.errno != 0) {
                errorCode.setResult(result1);
            }
            return result1;
        }
        return null;
    }

}
