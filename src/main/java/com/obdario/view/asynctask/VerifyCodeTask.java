/*
 * Requests a verification code in the background with four caller-supplied strings and parses the
 * reply into a VerifycodeBean for the AscTaskCallback.
 */
package com.obdario.view.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.model.bean.VerifycodeBean;

public class VerifyCodeTask extends CallbackAsyncTask2<String, Void, VerifycodeBean> {

    public VerifyCodeTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VerifycodeBean doInBackground(String... params) {
        // With fewer than four parameters the task ends with null and no request is made;
        // parameters beyond the fourth are ignored.
        if (params.length > 3) {
            HttpClient.ApiResponse response = ApiRequests.requestVerifyCode(params[0], params[1], params[2], params[3]);
            // Failure or a non-200 status gives null, which isEmptyValue rejects before the
            // inherited gson instance parses the body.
            String result = response.success && response.code == 200 ? response.body : null;
            if (StringUtils2.isEmptyValue(result)) {
                return null;
            }
            return gson.fromJson(result, VerifycodeBean.class);
        } else {
            return null;
        }
    }

}
