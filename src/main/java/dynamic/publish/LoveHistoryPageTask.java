/*
 * Loads one page of stories in the background from userId, page, pageSize and keyword, and parses
 * the reply into a LoveHistoryResult.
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
 * 分页请求脱单故事
 */
public class LoveHistoryPageTask extends BaseAsyncTask<String, Integer, LoveHistoryResult> {
    private String userId;
    private int page;
    private int pageSize;
    private String keyword;

    public LoveHistoryPageTask(String userId, int page, int pageSize, String keyword, AsyncTaskCallback<LoveHistoryResult> callback) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected LoveHistoryResult requestInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse =
                ApiRequests.getStoryList(userId,page,pageSize,keyword);
        // Any failed call, non-200 status or blank body makes the result null, which the callback
        // must handle.
        String response = apiResponse.success && apiResponse.statusCode == 200 ? apiResponse.body : null;
        if(StringUtils2.isBlank(response)) {
            return null;
        }
        return gson.fromJson(response,LoveHistoryResult.class);
    }
}
