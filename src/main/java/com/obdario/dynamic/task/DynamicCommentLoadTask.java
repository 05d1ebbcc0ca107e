/*
 * Requests dynamic comments through ApiRequests.loadDynamicComments using the id, content and
 * reply id set in the constructor. A non-blank HTTP 200 body is parsed into a
 * DynamicCommentResult; any other outcome yields null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicCommentResult;

import org.json.JSONException;

public class DynamicCommentLoadTask extends BaseAsyncTask<String, String, DynamicCommentResult> {

    private String dynamicId;
    private String commentContent;
    private String replyToId;
    /**
     * Arguments come in the order callback, dynamicId, commentContent, replyToId, and the request
     * receives them as dynamicId, commentContent, replyToId.
     */
    public DynamicCommentLoadTask(AsyncTaskCallback<DynamicCommentResult> callback, String dynamicId, String commentContent, String replyToId) {
        super(callback);

        this.dynamicId = dynamicId;
        this.commentContent = commentContent;
        this.replyToId = replyToId;
    }

    @Override
    protected DynamicCommentResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.loadDynamicComments(dynamicId, commentContent, replyToId);

        String jsonData = null;
        // Only a successful call with status exactly 200 is parsed; an error, any other status
        // code or a blank body returns null rather than throwing.
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
            if (StringUtils2.isBlank(jsonData)) {
                return null;
            }
            return new GsonParser().fromJson(jsonData, DynamicCommentResult.class);
        }
        return null;
    }

}
