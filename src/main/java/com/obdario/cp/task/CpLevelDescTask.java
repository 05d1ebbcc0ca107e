/*
 * Fetches the description for one level id through ApiRequests.getCpLevelDesc and hands back a
 * CpLevelDescResult parsed from the JSON body.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpLevelDescResult;

import org.json.JSONException;

public class CpLevelDescTask extends CpBaseTask<Void, Integer, CpLevelDescResult> {
    private String levelId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpLevelDescTask(AsyncTaskCallback<CpLevelDescResult> callback, String levelId) {
        super(callback);
        this.levelId = levelId;
    }

    /**
     * The Void varargs carry nothing; levelId comes from the constructor. Null is returned for a
     * failed call, a code other than 200, or an empty body.
     */
    @Override
    protected CpLevelDescResult doRequest(Void... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpLevelDesc(levelId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpLevelDescResult.class);
        }

        return null;
    }
}
