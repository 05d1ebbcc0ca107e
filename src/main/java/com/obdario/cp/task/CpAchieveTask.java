/*
 * Fetches achievement data for one cpId on a background thread and parses the JSON reply into a
 * CpAchieveResult. When the result is delivered, CpBaseTask applies its shared errno check to it.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpAchieveResult;

import org.json.JSONException;

public class CpAchieveTask extends CpBaseTask<Void, Integer, CpAchieveResult> {
    private String cpId;

    public CpAchieveTask(AsyncTaskCallback<CpAchieveResult> baseAsyncTaskCallback,String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }
    @Override
    protected CpAchieveResult doInBackground(Void... params) throws JSONException  {
        String responString = "";
        HttpClient.ApiResponse localApiResponse = ApiRequests.getCpAchieve(cpId);
        // Both checks must pass to get a body. A failed call or any status other than 200 leaves
        // the empty string, so the method returns null without parsing.
        if (localApiResponse.success) {
            if (localApiResponse.statusCode == 200) {
                responString = localApiResponse.body;
            }
        }
        CpAchieveResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)){
            result =  JsonUtil.fromJson(responString, CpAchieveResult.class);
        }
        return result;
    }
}
