/*
 * Requests a list through getFunsList in the background, using userId, lastId and filter, and
 * parses the reply into a LoveHistoryResult.
 */
package dynamic.publish;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 脱单故事相关异步请求
 */
public class LoveHistoryTask extends BaseAsyncTask<String, Integer, LoveHistoryResult> {
    private String userId;
    private String lastId;
    private String filter;

    public LoveHistoryTask(String userId, String lastId, String filter, AsyncTaskCallback<LoveHistoryResult> callback) {
        super(callback);
        this.userId = userId;
        this.lastId = lastId;
        this.filter = filter;
    }

    @Override
    protected LoveHistoryResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.getFunsList(userId,lastId,filter);
        // Failure, a non-200 status or a blank body gives a null result instead of a parse.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return gson.fromJson(response,LoveHistoryResult.class);
    }
}
