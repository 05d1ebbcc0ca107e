/*
 * Sends a CP invite with a gift count and a remark through sendCpInvite and parses the reply into
 * a CpInviteSucceedResult. The requested gift count is then set on that result. A static running
 * flag shared by all instances is cleared when the result is delivered.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpInviteSucceedResult;

import org.json.JSONException;

public class CpInviteSucceedTask extends CpBaseTask<String, String, CpInviteSucceedResult> {
    private String cpId;
    /**
     * The gift count is kept as a string; it is sent with the request and later copied onto the
     * result.
     */
    private String giftNum;
    private String remark;
    /**
     * This single flag is shared by all instances; this class only ever clears it.
     */
    public static volatile boolean running = false;

    public CpInviteSucceedTask(AsyncTaskCallback<CpInviteSucceedResult> baseAsyncTaskCallback, String cpId, String giftNum, String remark) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
        this.giftNum = giftNum;
        this.remark = remark;
    }

    @Override
    protected CpInviteSucceedResult doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.sendCpInvite(cpId, giftNum, remark);
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpInviteSucceedResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpInviteSucceedResult.class);
            if (result != null) {
                // The requested gift count is set on the parsed result, so the receiver sees the
                // number that was sent. A null parse result is left as null.
                result.setGift_num(giftNum);
            }
        }
        return result;
    }


    @Override
    protected void onTaskResult(CpInviteSucceedResult result) {
        // The flag is reset before super.onTaskResult, the same as in the other invite tasks.
        running = false;
        super.onTaskResult(result);
    }
}
