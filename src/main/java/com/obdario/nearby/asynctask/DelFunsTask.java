package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.DelFunsBean;

public class DelFunsTask extends CallbackAsyncTask2<String, Integer, DelFunsBean> {

    public DelFunsTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DelFunsBean doInBackground(String... params) {
        String resultStr = null;
        // Requires one argument, the fan to remove.
        HttpClient.ApiResponse apiResponse = ApiRequests.deleteFans(params[0]);

        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        // Empty-valued body returns null without parsing.
        if (StringUtils2.isEmptyValue(resultStr)){
            return null;
        }

        DelFunsBean busMsg = gson.fromJson(resultStr, DelFunsBean.class);

        return busMsg;
    }
}
