/*
 * Fetches tag data for the tag id given to the constructor through
 * ApiRequests.requestBlogViewCheck, and parses the body into a CommonTagBean on the background
 * thread. It returns null on any failure.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagByIdTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    private String tagId;

    public CommonTagByIdTask(AsyncTaskCallback<CommonTagBean> listener, String tagId) {
        super(listener);
        this.tagId = tagId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.requestBlogViewCheck(tagId);
        // A failed or non-200 response returns null at once, before any parsing.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        } else {
            return null;
        }

        // A blank body also yields null instead of reaching the parser, which is the inherited
        // jsonParser.
        if (StringUtils2.isBlank(resultStr)) return null;

        //json解析
        CommonTagBean commonTagBean = jsonParser.fromJson(resultStr, CommonTagBean.class);

        return commonTagBean;
    }
}
