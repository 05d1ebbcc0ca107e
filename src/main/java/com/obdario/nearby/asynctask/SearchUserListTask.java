/*
 * Runs a user search with the filter map, page size, page number and keyword fixed at
 * construction. It does not parse the body; the raw text is wrapped in SearchUserListResult.maps
 * under "resultStr" for the BaseAsyncTask callback. Execute arguments are ignored, and a failed,
 * non-200 or blank response returns null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.nearby.model.bean.SearchUserListResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索用户列表数据
 *
 */
public class SearchUserListTask extends BaseAsyncTask<String, Integer, SearchUserListResult> {

    /**
     * Held by reference, so changes the caller makes before the background step runs are sent with
     * the request.
     */
    private Map<String, Object> queryParams;

    private int pageNum ;

    private int pageSize ;

    private String keyword;

    /**
     * pageSize comes before pageNum here and in the getSearchList call; swapping them requests the
     * wrong page.
     */
    public SearchUserListTask(AsyncTaskCallback<SearchUserListResult> listener, Map<String, Object> queryParams, int pageSize,int pageNum, String keyword) {
        super(listener);
        this.queryParams = queryParams;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected SearchUserListResult doInBackground(String... strings) throws JSONException {

        String result = null;

        HttpClient.ApiResponse apiResponse = ApiRequests.getSearchList(queryParams, pageSize, pageNum, keyword);

        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.body;
        }

        Logger2.debug(tag,"result:"+result);

        if (StringUtils2.isBlank(result)) {
            return null;
        }
        // A fresh map per call, so each result carries only this response under its single
        // "resultStr" key.
        SearchUserListResult result_obj = new SearchUserListResult();
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        result_obj.maps = map;
        return result_obj;
    }

    @Override
    protected void onPostExecute(SearchUserListResult searchUserListResult) {
        super.onPostExecute(searchUserListResult);
    }
}
