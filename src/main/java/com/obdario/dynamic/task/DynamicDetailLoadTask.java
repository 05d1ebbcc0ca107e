/*
 * Loads one blog post by id and wraps it in a DynamicDetailResult. runInBackground calls
 * ApiRequests.getBlogDetail, reads the errno field of the HTTP 200 body, and on errno 0 parses the
 * same body into a BlogEntity with the inherited jsonParser. On any other errno it copies errno
 * and the content text into the inherited apiError, if present, and returns null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.JsonUtils;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.entity.BlogEntity;

import org.json.JSONObject;

public class DynamicDetailLoadTask extends BaseAsyncTask<Void, Integer, DynamicDetailResult> {

    private String blogId;
    public DynamicDetailLoadTask(AsyncTaskCallback<DynamicDetailResult> callback, String blogId) {
        super(callback);
        this.blogId = blogId;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected DynamicDetailResult runInBackground(Void... voids) {
        HttpClient.ApiResponse result = ApiRequests.getBlogDetail(blogId);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
        }

        if (StringUtils2.isBlank(jsonData)) {
            return null;
        }
        JSONObject jsonObject = JsonUtils.parseJsonObject(jsonData, false);
        if (jsonObject != null) {
            // optInt yields 0 when errno is missing or not a number, so a body without errno is
            // handled as success.
            int errno = jsonObject.optInt("errno");
            if (errno == 0) {
                BlogEntity blogEntity = jsonParser.fromJson(jsonData, BlogEntity.class);
                if (blogEntity != null) {
                    // The wrapper carries errno, always 0 on this path, together with the entity;
                    // a null entity falls through to the final null.
                    DynamicDetailResult resultModel = new DynamicDetailResult();
                    resultModel.setErrno(errno);
                    resultModel.setBlogEntity(blogEntity);

                    return resultModel;
                }
            } else {
                String errmesg = jsonObject.optString("content");
                if (apiError != null) {
                    apiError.setErrorCode(errno);
                    apiError.setErrorMessage(errmesg);
                }
            }
        }

        return null;
    }
}
