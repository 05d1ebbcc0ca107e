/*
 * Fetches common tags like CommonTagByIdsTask, but takes the user id and tag type as params[0] and
 * params[1] at execute time, so both must be supplied. The body is parsed into CommonTagBean for
 * the TagPopupAsyncTask callback.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;

public class CommonTagTask extends TagPopupAsyncTask<String,Void,CommonTagBean> {

    public CommonTagTask(AsyncTaskCallback<CommonTagBean> listener){
        super(listener);
    }

    @Override
    protected CommonTagBean doInBackground(String... params) {
        String resultStr = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getCommonTag(params[0], params[1]);

        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        // An empty body or a failed or non-200 response returns null.
        if (StringUtils2.isNotEmpty(resultStr)){
            return jsonParser.fromJson(resultStr, CommonTagBean.class);
        }

        return null;
    }
}
