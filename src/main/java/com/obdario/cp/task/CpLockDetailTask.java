/*
 * Fetches details for one lock id on behalf of a user through ApiRequests.getCpLoveLockDetails and
 * parses them into a CpLockDetailResult. Callers can start it with start().
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpLockDetailResult;

import org.json.JSONException;

public class CpLockDetailTask extends CpBaseTask<Void, Integer, CpLockDetailResult> {

    private String userId;
    private String lockId;

    /**
     * 构造方法
     *
     * @param callback callback
     */
    public CpLockDetailTask(AsyncTaskCallback<CpLockDetailResult> callback, String userId, String lockId) {
        super(callback);
        this.userId = userId;
        this.lockId = lockId;
    }

    /**
     * Content is filled only on success with code 200; anything else, or an empty body, skips
     * parsing and returns null.
     */
    @Override
    protected CpLockDetailResult doRequest(Void... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpLoveLockDetails(userId, lockId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (StringUtils2.isNotEmpty(content)) {
            return JsonUtil.fromJson(content, CpLockDetailResult.class);
        }

        return null;
    }

    /**
     * start() itself passes no arguments; doRequest reads only the two constructor fields.
     */
    public void start() {
        executeTask();
    }
}
