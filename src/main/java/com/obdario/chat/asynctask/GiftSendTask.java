/*
 * Fetches gift detail for a user, with an optional target and gift id, in the background and
 * parses the 200 reply into a GiftResult. Three constructors cover the argument combinations, and
 * a shared static flag is cleared in onPostExecute.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.GiftResult;

import org.json.JSONException;

public class GiftSendTask extends BaseAsyncTask<String, Void, GiftResult> {
    /**
     * Volatile, so the reset done in onPostExecute is visible to other threads; this class never
     * sets it to true.
     */
    public static volatile boolean sending = false;
    private String userId;
    private String targetId;
    private String giftId;

    @Override
    protected void onPostExecute(GiftResult result) {
        // Reset before the result is passed on, so the flag is already false when
        // super.onPostExecute runs.
        sending = false;
        super.onPostExecute(result);
    }

    public GiftSendTask(String userId, AsyncTaskCallback<GiftResult> listener) {
        super(listener);
        this.userId = userId;
        // The target is empty rather than null here; giftId stays null in this constructor and in
        // the two-id constructor below.
        this.targetId = "";
    }

    public GiftSendTask(String userId, String targetId, AsyncTaskCallback<GiftResult> listener) {
        super(listener);
        this.userId = userId;
        this.targetId = targetId;
    }

    public GiftSendTask(String userId, String targetId, String giftId, AsyncTaskCallback<GiftResult> listener) {
        super(listener);
        this.userId = userId;
        this.targetId = targetId;
        this.giftId = giftId;
    }

    @Override
    protected GiftResult doInBackground(String... params) throws JSONException {
        // Execute arguments are ignored; a null targetId or giftId is passed to getGiftDetail2 as
        // it is.
        HttpClient.ApiResponse response = ApiRequests.getGiftDetail2(userId,targetId,giftId);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;

        }
        if (StringUtils2.isBlank(jsonResult)) {
            return null;
        }
        return gsonParser.fromJson(jsonResult, GiftResult.class);
    }
}
