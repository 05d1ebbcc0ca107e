/*
 * Loads the CP ranking tabs for one uid and parses them into a CpRankTypeResult. Returns null when
 * the call fails, the status is not 200 or the body is empty.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpRankTypeResult;

import org.json.JSONException;

/**
 * CP榜单Tab页
 */
public class CpRankTypeTask extends CpBaseTask<Void, Integer, CpRankTypeResult> {

    private String uid;
    public CpRankTypeTask(AsyncTaskCallback<CpRankTypeResult> callback,String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected CpRankTypeResult doInBackground(Void... params) throws JSONException {
        // The uid is the only input; the Void execute arguments carry nothing.
        HttpClient.ApiResponse response = ApiRequests.getCpRankTab(uid);
        String result = "";
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, CpRankTypeResult.class);
        }
        return null;
    }
}
