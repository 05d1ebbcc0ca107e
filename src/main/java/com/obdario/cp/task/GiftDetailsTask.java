/*
 * Fetches the detail of one gift for uid and targetId and parses it as a BaseBean. Unlike the
 * other tasks in this package, the constructor takes the callback last.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

public class GiftDetailsTask extends CpBaseTask<String, Void, BaseBean> {
    private String uid;
    private String targetId;
    private String giftId;

    public GiftDetailsTask(String uid, String targetId, String giftId,AsyncTaskCallback<BaseBean> callback) {
        super(callback);
        this.uid = uid;
        this.targetId = targetId;
        this.giftId = giftId;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getGiftDetail(uid, targetId,giftId);
        String result = null;
        // Only a successful 200 reply supplies a body. Otherwise result stays null and the method
        // returns null without parsing.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return jsonParser.fromJson(result, BaseBean.class);
        }
        return null;
    }
}
