/*
 * Requests the agreement text for one agreement type on a background thread. It parses the body
 * into an AgreementBean with the inherited gsonParser, and a failed, non-200 or blank response
 * gives null.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.AgreementBean;

import org.json.JSONException;

/**
 * 协议详情接口
 */
public class AgreementTask extends BaseAsyncTask<Void, Void, AgreementBean> {

    /**
     * The constructor always overwrites this default, including with null, so the request gets
     * exactly what the caller passed.
     */
    private String agreementType = "1";

    public AgreementTask(AsyncTaskCallback<AgreementBean> callback, String agreementType) {
        super(callback);
        this.agreementType = agreementType;
    }

    @Override
    protected AgreementBean doInBackground(Void... params) throws JSONException {

        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getPrivacyPolicy(agreementType);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // A failed request leaves result as "", so this one check covers network failure, a
        // non-200 code and a blank body.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return gsonParser.fromJson(result, AgreementBean.class);
    }
}
