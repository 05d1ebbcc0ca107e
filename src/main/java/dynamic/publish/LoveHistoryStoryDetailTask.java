/*
 * Fetches a story's publish detail by id in the background and parses it into a
 * LoveHistoryDetailResult. This is the same type LoveHistoryDetailTask returns, but from a
 * different API call.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 获取脱单故事详情，用于更新初始化
 */
public class LoveHistoryStoryDetailTask extends BaseAsyncTask<String, Integer, LoveHistoryDetailResult> {
    private String storyId;

    public LoveHistoryStoryDetailTask(String storyId, AsyncTaskCallback<LoveHistoryDetailResult> callback) {
        super(callback);
        this.storyId = storyId;
    }

    @Override
    protected LoveHistoryDetailResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.getStoryPublishDetail(storyId);
        // The result is null when the call fails, the status isn't 200 or the body is blank.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return gson.fromJson(response, LoveHistoryDetailResult.class);
    }
}
