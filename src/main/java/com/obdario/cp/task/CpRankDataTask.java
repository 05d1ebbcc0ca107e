/*
 * Fetches one page of a CP ranking list and parses it into a CpRankDataResult. rankKey picks the
 * list, and page and pageSize go to ApiRequests.getCpRankList unchanged.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpRankDataResult;

import org.json.JSONException;

public class CpRankDataTask extends CpBaseTask<Void, Integer, CpRankDataResult> {

    /**
     * Neither page nor pageSize is checked here. Whatever the caller passes, including zero or
     * negative values, is sent as is.
     */
    private int page;
    private int pageSize;
    private String uid;
    private String rankKey;
    public CpRankDataTask(AsyncTaskCallback<CpRankDataResult> callback, String uid,String rankKey, int page, int pageSize) {
        super(callback);
        this.uid = uid;
        this.rankKey = rankKey;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected CpRankDataResult doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getCpRankList(uid,rankKey,page,pageSize);
        String result = "";
        // A failed or non-200 reply leaves result empty, so null is returned.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, CpRankDataResult.class);
        }
        return null;
    }
}
