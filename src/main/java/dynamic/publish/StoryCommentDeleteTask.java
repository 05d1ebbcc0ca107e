/*
 * Deletes one comment by id in the background and parses the reply into a
 * StoryCommentDeleteResult. It then stamps the requested id onto that result for the callback.
 */
package dynamic.publish;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 评论回复删除异步请求
 */
public class StoryCommentDeleteTask extends BaseAsyncTask<String, Integer, StoryCommentDeleteResult> {
    private String commentId;

    public StoryCommentDeleteTask(String commentId, AsyncTaskCallback<StoryCommentDeleteResult> callback) {
        super(callback);
        this.commentId = commentId;
    }

    @Override
    protected StoryCommentDeleteResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.deleteStoryComment(commentId);
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        StoryCommentDeleteResult result = gson.fromJson(response,StoryCommentDeleteResult.class);
        // Setting comment_id from this task means the callback gets the id that was asked for,
        // whatever the server put in that field. A result that ObjectUtils treats as empty skips
        // this step and is returned as it is.
        if(ObjectUtils.isNotEmpty(result)) {
            result.setComment_id(commentId);
        }
        return result;
    }
}
