/*
 * Sends a gift in a live room using the sender, receiver, gift, count, room and extra values fixed
 * at construction, and returns the parsed BaseBean to the AsyncTaskCallback through BaseAsyncTask.
 */
package com.obdario.live.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

/**
 * 直播间送礼
 */
public class GiftSendTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String userId;
    private String toUserId;
    private String giftId;//礼物id
    private String giftCount;//礼物数量
    private String roomId;//房间号
    private String giftExtra;

    public GiftSendTask(String userId, String toUserId, String giftId, String giftCount, String roomId, String giftExtra, AsyncTaskCallback<BaseBean> listener) {
        super(listener);
        this.userId = userId;
        this.toUserId = toUserId;
        this.giftId = giftId;
        this.giftCount = giftCount;
        this.roomId = roomId;
        this.giftExtra = giftExtra;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // Execute arguments are unused; the two trailing arguments are always sent as "".
        HttpClient.ApiResponse result = ApiRequests.sendGift(userId, toUserId, giftId, giftCount,roomId, giftExtra, "", "");
        String jsonResult = null;
        if (result.success && result.statusCode == 200) jsonResult = result.body;
        // A failed or non-200 response yields null instead of a bean; fromJson is the static
        // parser that the other typed tasks here also call through GiftSendTask.
        return jsonResult == null ? null : GiftSendTask.fromJson(jsonResult, BaseBean.class);
    }
}
