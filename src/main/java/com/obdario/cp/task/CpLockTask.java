/*
 * Fetches one lock by id through ApiRequests.getCpLoveLock and parses the reply into a
 * CpLockResult, returning null if no usable body arrives.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpLockResult;

import org.json.JSONException;

public class CpLockTask extends CpBaseTask<Void, Integer, CpLockResult> {

    private String lockId;

    /**
     * 构造方法
     *
     * @param callback callback
     */
    public CpLockTask(AsyncTaskCallback<CpLockResult> callback, String lockId) {
        super(callback);
        this.lockId = lockId;

    }

    /**
     * A body is used only when success is true and the code is 200; the isNotEmpty check then
     * skips parsing for an empty or null body.
     */
    @Override
    protected CpLockResult doRequest(Void... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpLoveLock(lockId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (StringUtils2.isNotEmpty(content)) {
            return JsonUtil.fromJson(content, CpLockResult.class);
        }

        return null;
    }
}
