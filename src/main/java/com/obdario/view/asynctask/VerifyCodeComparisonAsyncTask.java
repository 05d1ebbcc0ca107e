/*
 * Sends a verification-code check built from four strings through ApiRequests.verifyCode and
 * parses the reply into a VerifyCodeComparisonBean.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import java.io.Serializable;

/**
 * 验证码对比请求
 *
 */
public class VerifyCodeComparisonAsyncTask extends CallbackAsyncTask2<String, Void, VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean> {
    public VerifyCodeComparisonAsyncTask( AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VerifyCodeComparisonBean doInBackground(String... strings) {
        // The task needs at least four execute arguments, and it forwards the first four in order.
        // With fewer than four, no request is made and null is returned.
        if(strings.length > 3){
            ApiResponse response = ApiRequests.verifyCode(strings[0], strings[1], strings[2], strings[3]);
            String body = null ;
            if (response.success && response.code == 200) {
                body = response.body;
            }
            // A failed or non-200 response leaves body null, which isEmptyValue treats as empty,
            // so null is returned before parsing.
            if(StringUtils2.isEmptyValue(body)) {
                return null;
            }
            return jsonUtil.fromJson(body, VerifyCodeComparisonBean.class);
        }

        return null;
    }

    /**
     * Adds no fields to BaseBean; it is Serializable, so the result can be passed between
     * components.
     */
    public static class VerifyCodeComparisonBean extends BaseBean implements Serializable {
    }
}
