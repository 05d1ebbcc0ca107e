/*
 * Works like SearchItemTask but calls requestSearchData and parses into SearchResult. The raw body
 * is kept on jsonData. Execute arguments are ignored, and a failed, non-200 or blank response
 * returns null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.nearby.model.bean.SearchResult;

import org.json.JSONException;

/**
 * 搜索结果数据
 *
 */
public class SearchResultTask extends BaseAsyncTask<String, Integer, SearchResult> {

    /**
     * The constructor always replaces this default, so "2" never reaches the request.
     */
    private String searchType = "2";

    public SearchResultTask(AsyncTaskCallback<SearchResult> listener, String searchType) {
        super(listener);
        this.searchType = searchType;
    }

    @Override
    protected SearchResult doInBackground(String... strings) throws JSONException {

        String result = null;

        HttpClient.ApiResponse apiResponse = ApiRequests.requestSearchData(searchType);

        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.body;
        }

        Logger2.debug(tag, "result:" + result);

        if (StringUtils2.isBlank(result)) {
            return null;
        }

        // jsonData is set only when parsing produced an object.
        SearchResult result_obj = jsonParser.fromJson(result, SearchResult.class);
        if (result_obj != null) {
            result_obj.jsonData = result;
        }
        return result_obj;
    }
}
