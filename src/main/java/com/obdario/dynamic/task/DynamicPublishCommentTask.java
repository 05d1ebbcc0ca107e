/*
 * Submits a comment with its local ids, location and extra text to ApiRequests.publishComment and
 * parses a non-blank HTTP 200 reply into a PublishCommentResult. The static publishing flag is
 * shared by all instances and is reset in onResult.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.entity.PublishCommentResult;

import org.json.JSONException;

/**
 * 圈子提交评论
 *
 */
public class DynamicPublishCommentTask extends BaseAsyncTask<String, String, PublishCommentResult> {

    private String blogId;
    private String localIds;
    private String input;
    private String location;
    private String extra;
    /**
     * Static, so a single value is shared by every instance of this task.
     */
    public static boolean publishing = false;

    /**
     * Constructor order is blogId, input, localIds, location, extra, which differs from field
     * order; the request receives them as blogId, input, localIds, location, extra.
     */
    public DynamicPublishCommentTask(AsyncTaskCallback<PublishCommentResult> callback, String blogId, String input, String localIds, String location, String extra) {
        super(callback);

        this.blogId = blogId;
        this.location = location;
        this.input = input;
        this.localIds = localIds;
        this.extra = extra;
    }

    @Override
    protected PublishCommentResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.publishComment(blogId, input, localIds, location, extra);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
            if (StringUtils2.isBlank(jsonData)) {
                return null;
            }

            PublishCommentResult resultBean = new GsonParser().fromJson(jsonData, PublishCommentResult.class);
            // The parsed reply is given the request's blog id and input plus the raw JSON, so the
            // result carries what was sent alongside what came back.
            if (resultBean != null) {
                resultBean.setBlog_id(blogId);
                resultBean.setInput(input);
                resultBean.setOriginalData(jsonData);
            }
            return resultBean;
        }
        return null;
    }

    @Override
    protected void onResult(PublishCommentResult result) {
        super.onResult(result);

        // Cleared after super.onResult returns, whether the result is null or not.
        publishing = false;
    }
}
