/*
 * Requests the received-gift list for a room, gift and receiver given at construction and parses
 * the reply into a GiftReceiveBean for the callback.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.family.data.bean.GiftReceiveBean;

import org.json.JSONException;

/**
 * 获取收礼列表信息
 */
public class GiftReceiveTask extends BaseAsyncTask<Void, Integer, GiftReceiveBean> {
    private String roomId;
    private String giftId;
    private String receiverId;

    public GiftReceiveTask(AsyncTaskCallback<GiftReceiveBean> callback, String roomId, String giftId, String receiverId) {
        super(callback);
        this.roomId = roomId;
        this.giftId = giftId;
        this.receiverId = receiverId;
    }

    @Override
    protected GiftReceiveBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getReceiveGiftList(roomId, giftId, receiverId);
        // Any reply that is not successful with code 200 becomes an empty string.
        String result = apiResponse.success && apiResponse.code == 200 ? apiResponse.content : "";
        // There is no empty check before parsing, so on failure the result is whatever
        // JsonUtils.parse returns for an empty string.
        return JsonUtils.parse(result, GiftReceiveBean.class);
    }
}
