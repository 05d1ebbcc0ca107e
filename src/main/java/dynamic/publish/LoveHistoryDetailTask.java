/*
 * Requests the detail of one story by id in the background and parses the body into a
 * LoveHistoryDetailResult.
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
 * 故事详情
 */
public class LoveHistoryDetailTask extends BaseAsyncTask<String, Integer, LoveHistoryDetailResult> {
    private String storyId;

    public LoveHistoryDetailTask(String storyId, AsyncTaskCallback<LoveHistoryDetailResult> callback) {
        super(callback);
        this.storyId = storyId;
    }

    @Override
    protected LoveHistoryDetailResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.getStoryDetail(storyId);
        // Unless the call succeeded with status 200, response stays null and the blank check below
        // returns null.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return gson.fromJson(response,LoveHistoryDetailResult.class);
    }
}
