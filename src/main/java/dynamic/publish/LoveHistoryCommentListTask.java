/*
 * Loads one page of comments for a story in the background and parses the reply into a
 * LoveHistoryCommentListResult.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 评论列表异步任务
 */
public class LoveHistoryCommentListTask extends BaseAsyncTask<String, Integer, LoveHistoryCommentListResult> {
    private String storyId;
    private int page;
    private int pageSize;

    public LoveHistoryCommentListTask(String storyId, int page, int pageSize, AsyncTaskCallback<LoveHistoryCommentListResult> callback) {
        super(callback);
        this.storyId = storyId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected LoveHistoryCommentListResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.getStoryCommentList(storyId,page,pageSize);
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        // Null is returned for a failed call, a non-200 status or a blank body, so the callback
        // must handle a null result.
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return gson.fromJson(response,LoveHistoryCommentListResult.class);
    }
}
