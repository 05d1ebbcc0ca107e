package com.obdario.cpapi.task;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.bean.result.CpEntranceResult;
import com.obdario.cp.task.CpBaseTask;
import com.obdario.cp.task.CpClockTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

/**
 * CP 入口（obdario://cp_entrance 的参数）：the request of CpTagToastTask under the name the links use,
 * parsed into CpEntranceResult (data with tag/toast), with its own running flag.
 */
public class CpEntranceTask extends CpBaseTask<Void, Integer, CpEntranceResult> {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;
    /**
     * Passed unchanged to ApiRequests.requestCpEntrance.
     */
    private final String params;

    public CpEntranceTask(AsyncTaskCallback<CpEntranceResult> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected CpEntranceResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpEntrance(params);
        // Parsing happens only when the request succeeded, the code is 200 and the body is
        // non-empty. Any other case returns null.
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.data)) {
            // Uses CpClockTask's parser. A JSONException leaves doInBackground as declared.
            return CpClockTask.parseJson(apiResponse.data, CpEntranceResult.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(CpEntranceResult result) {
        // Cleared before the parent's onPostExecute, so whatever that runs can start the task
        // again.
        isRunning = false;
        super.onPostExecute(result);
    }
}
