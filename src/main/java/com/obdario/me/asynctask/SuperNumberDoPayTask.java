/*
 * Background payment task that sends eight string values from its constructor to
 * ApiRequests.paySuperName and parses the reply into a SuperNumberDoPayBean. It extends
 * TagPopupAsyncTask rather than BaseAsyncTask, but the body follows the same steps as the other
 * tasks. Only a successful response with code 200 and a non-blank body is parsed, through
 * MallListTask.parseJson. Every other outcome returns null, so the callback must treat null as a
 * failed payment reply.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.SuperNumberDoPayBean;

import org.json.JSONException;

public class SuperNumberDoPayTask extends TagPopupAsyncTask<Void, Integer, SuperNumberDoPayBean> {

    private String userId;
    private String token;
    private String payType;
    private String payAmount;
    private String orderId;
    private String channel;
    private String extraData;
    private String sign;

    /**
     * The values are stored unchanged, and the task reads them only once, when runInBackground
     * builds the request.
     */
    public SuperNumberDoPayTask(AsyncTaskCallback<SuperNumberDoPayBean> callback, String userId, String token, String payType, String payAmount, String orderId, String channel, String extraData, String sign) {
        super(callback);
        this.userId = userId;
        this.token = token;
        this.payType = payType;
        this.payAmount = payAmount;
        this.orderId = orderId;
        this.channel = channel;
        this.extraData = extraData;
        this.sign = sign;
    }

    @Override
    protected SuperNumberDoPayBean runInBackground(Void... params) throws JSONException {
        String result = null;
        // Every argument is a String, so a swapped pair would still compile; the order must match
        // the parameter order of paySuperName.
        HttpClient.ApiResponse response = ApiRequests.paySuperName(userId, token, payType, payAmount, orderId, channel, extraData, sign);
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return MallListTask.parseJson(result, SuperNumberDoPayBean.class);
    }
}
