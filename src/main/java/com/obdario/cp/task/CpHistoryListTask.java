/*
 * Requests one page of the relieve list for a cpId and uid through requestCpRelieveList and parses
 * it into a CpHistoryListResult. CpHistoryPageTask builds the same result type from the invite
 * list. A failed or non-200 call produces a null result.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpHistoryListResult;

import org.json.JSONException;

public class CpHistoryListTask extends CpBaseTask<String, String, CpHistoryListResult> {
    private String cpId;
    private String uid;
    /**
     * Page is stored as a string and passed to the request unchanged.
     */
    private String page;

    public CpHistoryListTask(AsyncTaskCallback<CpHistoryListResult> baseAsyncTaskCallback, String cpId, String uid, String page) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
        this.uid = uid;
        this.page = page;
    }

    @Override
    protected CpHistoryListResult doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.requestCpRelieveList(cpId, uid, page);
        // Only a successful call with status 200 fills the string; otherwise the result stays
        // null.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpHistoryListResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpHistoryListResult.class);
        }
        return result;
    }
}
