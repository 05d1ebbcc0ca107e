/*
 * Requests search items for the search type given at construction, logs the raw body and parses it
 * into SearchItemResult. The raw JSON is also stored on the result's jsonData next to the parsed
 * fields. Execute arguments are ignored, and a blank or failed response gives null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.nearby.model.bean.SearchItemResult;

import org.json.JSONException;

/**
 * 搜索项
 *
 */
public class SearchItemTask extends BaseAsyncTask<String, Integer, SearchItemResult> {

    /**
     * The default "2" is always overwritten by the constructor, even with null.
     */
    private String searchType = "2";

    public SearchItemTask(AsyncTaskCallback<SearchItemResult> listener, String searchType) {
        super(listener);
        this.searchType = searchType;
    }

    @Override
    protected SearchItemResult doInBackground(String... strings) throws JSONException {

        String result = null;

        HttpClient.ApiResponse apiResponse = ApiRequests.requestSearchDataNew(searchType);

        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.body;
        }

        Logger2.debug(tag, "result:" + result);

        // A whitespace-only body also counts as blank and returns null.
        if (StringUtils2.isBlank(result)) {
            return null;
        }

        SearchItemResult result_obj = jsonParser.fromJson(result, SearchItemResult.class);
        if (result_obj != null) {
            result_obj.jsonData = result;
        }
        return result_obj;
    }
}
