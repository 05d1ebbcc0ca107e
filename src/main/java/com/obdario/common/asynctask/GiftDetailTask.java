package com.obdario.common.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.json.JSONException;

/**
 * 礼物详情（obdario://gift_detail）：loads one gift by its id for the logged-in user and parses it
 * into a GiftResult (data = the Gift). The gift list for a user/target is
 * com.obdario.chat.asynctask.GiftDetailTask (MyGiftBean); this one is the detail of a single gift.
 */
public class GiftDetailTask extends BaseAsyncTask<String, Integer, GiftResult> {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;
    private final String giftId;
    private final String targetId;

    /** comefrom names the opener; the caller sets it on the gift it receives. */
    public GiftDetailTask(String giftId, String targetId, String comefrom, AsyncTaskCallback<GiftResult> callback) {
        super(callback);
        this.giftId = giftId;
        this.targetId = targetId;
    }

    @Override
    protected GiftResult doInBackground(String... params) throws JSONException {
        // The execute params are ignored. The gift and target come from the constructor, and the
        // user comes from the session.
        HttpClient.ApiResponse response = ApiRequests.getGiftDetail(UserSession.getInstance().getUserId(), targetId, giftId);
        // A failed request, a status other than 200 or an empty body all give a null result.
        if (response.success && response.statusCode == 200 && StringUtils2.isNotEmpty(response.body)) {
            return jsonParser.fromJson(response.body, GiftResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(GiftResult result) {
        // The flag is cleared on every completed run, including one with a null result.
        isRunning = false;
        super.onPostExecute(result);
    }
}
