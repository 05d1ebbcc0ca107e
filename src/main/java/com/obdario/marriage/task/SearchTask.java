/*
 * Runs a keyword search in the background, logs the raw reply, and parses it as a SearchResult
 * that also keeps the raw JSON text. A failed request, a status other than 200, a blank body or a
 * null parse result returns null.
 */
package com.obdario.marriage.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.marriage.bean.SearchResult;

import org.json.JSONException;

/**
 * 婚恋搜索任务
 */
public class SearchTask extends BaseAsyncTask<String, Integer, SearchResult> {

    private String keyword;
    public SearchTask(AsyncTaskCallback<SearchResult> callback, String keyword) {
        super(callback);
        this.keyword = keyword;
    }

    @Override
    protected SearchResult runInBackground(String... strings) throws JSONException {
        String jsonData = null;
        ApiResponse response = ApiRequests.search(keyword);
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        // Logs before any check, so a failed request logs "result:null".
        Logger2.debug(TAG, "result:" + jsonData);
        // Uses isBlank, where the other tasks use isEmpty, to decide whether there is anything to
        // parse.
        if (StringUtil.isBlank(jsonData)) {
            return null;
        }
        SearchResult result = GsonHelper.fromJson(jsonData, SearchResult.class);
        if (result != null) {
            // Keeps the original JSON on the result, so callers get both the parsed fields and the
            // exact text received.
            result.jsonData = jsonData;
            return result;
        } else {
            return null;
        }
    }
}
