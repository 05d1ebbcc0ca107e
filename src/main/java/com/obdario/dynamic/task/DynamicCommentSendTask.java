/*
 * Posts a comment on a dynamic through ApiRequests.sendDynamicComment and maps a non-blank HTTP
 * 200 reply into a DynamicCommentResult with a new GsonParser. A failed call, another status or an
 * empty body gives null.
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

public class DynamicCommentSendTask extends BaseAsyncTask<String, String, DynamicCommentResult> {

    private String dynamicId;
    private String replyToId;
    private String commentContent;

    /**
     * Stores the three request values; the String varargs of runInBackground are not read.
     */
    public DynamicCommentSendTask(AsyncTaskCallback<DynamicCommentResult> callback, String dynamicId, String commentContent,
                                  String replyToId) {
        super(callback);

        this.dynamicId = dynamicId;
        this.commentContent = commentContent;
        this.replyToId = replyToId;
    }

    @Override
    protected DynamicCommentResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.sendDynamicComment(dynamicId, commentContent, replyToId);

        String jsonData = null;
        // Parsing happens only inside this branch, so a transport failure and a blank reply both
        // end as null and the caller cannot tell them apart.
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
