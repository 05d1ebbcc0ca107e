/*
 * Requests data for one level id through ApiRequests.getCpUpgradeMethod and converts the body into
 * a CpLevelUpgradeResult.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpLevelUpgradeResult;

import org.json.JSONException;

public class CpLevelUpgradeTask extends CpBaseTask<Void, Integer, CpLevelUpgradeResult> {
    private String levelId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpLevelUpgradeTask(AsyncTaskCallback<CpLevelUpgradeResult> callback, String levelId) {
        super(callback);
        this.levelId = levelId;
    }

    /**
     * The nested checks treat a transport success with a non-200 code the same as a failure:
     * content stays empty and null comes back. A 200 with a null or empty body also gives null.
     */
    @Override
    protected CpLevelUpgradeResult doRequest(Void... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpUpgradeMethod(levelId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpLevelUpgradeResult.class);
        }

        return null;
    }
}
