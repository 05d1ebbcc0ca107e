/*
 * Requests one page of the invite list for a cpId and uid through getCpInviteList and parses it
 * into a CpHistoryListResult. The code matches CpHistoryListTask except for the endpoint. A null
 * result means the call failed, returned another status or had an empty body.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpHistoryListResult;

import org.json.JSONException;

public class CpHistoryPageTask extends CpBaseTask<String, String, CpHistoryListResult> {
    private String cpId;
    private String uid;
    private String page;

    public CpHistoryPageTask(AsyncTaskCallback<CpHistoryListResult> baseAsyncTaskCallback, String cpId, String uid, String page) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
        this.uid = uid;
        this.page = page;

    }

    @Override
    protected CpHistoryListResult doInBackground(String... params) throws JSONException {
        String responString = "";
        // The constructor values are passed in the same order as the request parameters: cpId,
        // uid, page.
        HttpClient.ApiResponse localApiResponse = ApiRequests.getCpInviteList(cpId, uid, page);
        if (localApiResponse.success) {
            if (localApiResponse.statusCode == 200) {
                responString = localApiResponse.body;
            }
        }

        CpHistoryListResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpHistoryListResult.class);
        }
        return result;
    }
}
