/*
 * Sends an accept request for one cpId, records the attempt through CpAcceptTracker, and parses
 * the reply into a CpActionResult that carries the same cpId. A static running flag shared by all
 * instances is cleared when the result is delivered.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpActionResult;

import org.json.JSONException;

public class CpActionTask extends CpBaseTask<String, String, CpActionResult> {
    public String cpId;
    /**
     * Static, so every instance shares one flag; this class only ever clears it, in onTaskResult.
     */
    public static volatile boolean running = false;

    public CpActionTask(AsyncTaskCallback<CpActionResult> cbk, String cpId) {
        super(cbk);
        this.cpId = cpId;
    }

    @Override
    protected CpActionResult doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse localApiResponse = ApiRequests.requestCpAccept(cpId);
        if (localApiResponse.success) {
            if (localApiResponse.statusCode == 200) {
                responString = localApiResponse.body;
            }
        }
        // Tracking happens after the request and before parsing, whether the request succeeded or
        // not.
        CpAcceptTracker.track((Object) cpId);

        if (!StringUtils2.isNullOrEmpty(responString)) {
            CpActionResult result = JsonUtil.fromJson(responString, CpActionResult.class);
            if (result != null) {
                // The cpId is attached to the parsed result, so whoever receives it knows which
                // cpId the reply belongs to.
                result.setParams(cpId);
            }
            return result;
        }
        return null;
    }

    @Override
    protected void onTaskResult(CpActionResult result) {
        // The flag is cleared before super.onTaskResult runs, so it is already false during the
        // base class's errno handling.
        running = false;
        super.onTaskResult(result);
    }
}
