/*
 * Loads one page of the room rank list filtered by keyword and searchKey, mapping the reply onto
 * RankListResult with the inherited gson. Any arguments given to execute are ignored.
 */
package com.obdario.chatroom.request;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chatroom.entity.bean.RankListResult;
import com.obdario.common.util.StringUtils2;

import org.json.JSONException;

/**
 * 排麦列表
 */

public class RankListTask extends BaseAsyncTask<String, Integer, RankListResult> {

    private String keyword;
    private String searchKey;
    private int pageNum, pageSize;

    /**
     * The values go to getRoomRanklist in the order keyword, searchKey, pageNum, pageSize.
     * Swapping the two strings would still compile but would query with the filters reversed.
     */
    public RankListTask(String keyword, String searchKey, int pageNum, int pageSize, AsyncTaskCallback<RankListResult> callback) {
        super(callback);
        this.searchKey = searchKey;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected RankListResult doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getRoomRanklist(keyword, searchKey, pageNum, pageSize);
        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        if (StringUtils2.isEmptyValue(resultStr)) {
            return null;
        }
        // Unlike the jsonParser-based tasks, this parses with gson. Malformed JSON therefore
        // raises Gson's own unchecked exception rather than the declared JSONException.
        return gson.fromJson(resultStr, RankListResult.class);
    }

}
