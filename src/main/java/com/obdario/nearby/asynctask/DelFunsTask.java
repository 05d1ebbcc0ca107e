/*
 * Calls deleteFans for params[0] in the background and parses the response into a BaseBean for the
 * CallbackAsyncTask2 listener. A failed request, a non-200 code or an empty body returns null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class DelFunsTask extends CallbackAsyncTask2<String, Integer, BaseBean> {

    public DelFunsTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BaseBean doInBackground(String... params) {
        String resultStr = null;
        // There is no length check, so executing the task with no arguments throws here.
        HttpClient.ApiResponse apiResponse = ApiRequests.deleteFans(params[0]);

        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        if (StringUtils2.isEmptyValue(resultStr)){
            return null;
        }

        BaseBean busMsg = gson.fromJson(resultStr, BaseBean.class);

        return busMsg;
    }
}
