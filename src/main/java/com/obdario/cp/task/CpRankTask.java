/*
 * Fetches the ranklist configuration for a cpId through getCpRanklistConfig and parses it into a
 * CpRankBean. A failed or non-200 call returns null instead.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpRankBean;

import org.json.JSONException;

public class CpRankTask extends CpBaseTask<String, String, CpRankBean> {

    private String cpId; //cpID

    public CpRankTask(AsyncTaskCallback<CpRankBean> baseAsyncTaskCallback,String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }

    @Override
    protected CpRankBean doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.getCpRanklistConfig(cpId);
        // When either check fails the string stays empty, and the parse step below is skipped.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpRankBean result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpRankBean.class);
        }
        return result;
    }

}
