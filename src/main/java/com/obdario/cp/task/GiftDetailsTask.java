package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.GiftDetailsResult;

import org.json.JSONException;

public class GiftDetailsTask extends CpBaseTask<String, Void, GiftDetailsResult> {
    private String uid;
    private String targetId;
    private String giftId;

    public GiftDetailsTask(String uid, String targetId, String giftId,AsyncTaskCallback<GiftDetailsResult> callback) {
        super(callback);
        this.uid = uid;
        this.targetId = targetId;
        this.giftId = giftId;
    }

    @Override
    protected GiftDetailsResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getGiftDetail(uid, targetId,giftId);
        String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return jsonParser.fromJson(result, GiftDetailsResult.class);
        }
        return null;
    }
}
