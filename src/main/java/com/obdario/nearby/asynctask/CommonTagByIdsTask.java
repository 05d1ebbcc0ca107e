/*
 * Fetches common tags for a user id and tag type fixed at construction, and parses the body into
 * CommonTagBean for the TagPopupAsyncTask callback. Unlike CommonTagTask, it takes no execute
 * arguments, so the same request can be built once and run without passing values.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagByIdsTask extends TagPopupAsyncTask<Void,Integer,CommonTagBean> {

    private String userId;
    private String tagType;

    public CommonTagByIdsTask(AsyncTaskCallback<CommonTagBean> listener, String userId, String tagType){
        super(listener);
        this.userId = userId;
        this.tagType = tagType;
    }

    @Override
    protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        // Starts empty so that a failed or non-200 response falls through to the null return.
        String resultStr = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getCommonTag(userId, tagType);

        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.body;
        }

        if (StringUtils2.isNotEmpty(resultStr)){
            return jsonParser.fromJson(resultStr, CommonTagBean.class);
        }

        return null;
    }
}
