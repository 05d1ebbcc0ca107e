/*
 * Pays for the official special number named by the constructor argument and parses the payment
 * reply into a SuperNumberPayDataBean, running under the TagPopupAsyncTask base.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.SuperNumberPayDataBean;

import org.json.JSONException;

/**
 * @Description: 官方靓号-官方靓号支付
 */
public class SuperNumberPayTask extends TagPopupAsyncTask<Void, Integer, SuperNumberPayDataBean> {


    /**
     * Replaced by the constructor argument and sent as the only payment input; the execute params
     * are not read.
     */
    private String payNumber = "";

    public SuperNumberPayTask(AsyncTaskCallback<SuperNumberPayDataBean> listener, String payNumber) {
        super(listener);
        this.payNumber = payNumber;
    }


    @Override
    protected SuperNumberPayDataBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.paySuperNumber(payNumber);
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }
        // A failed call or a status other than 200 leaves result empty, so the task returns null
        // instead of parsing.
        if (StringUtils2.isBlank(result)) {
            return null;
        } else {
            return MallListTask.parseJson(result, SuperNumberPayDataBean.class);
        }
    }


}
