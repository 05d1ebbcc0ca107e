/*
 * Calls ApiRequests.getCpInviteInfo with the constructor's string and parses the reply into a
 * CpLoveConfessionResult, or returns null when the call fails or returns nothing. A public static
 * running flag is shared by every instance and by outside code. This class only clears it, in
 * onPostExecute.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpLoveConfessionResult;

import org.json.JSONException;

/**
 * 获取恋爱告白结果
 */
public class CpLoveConfessionTask extends CpBaseTask<String, String, CpLoveConfessionResult> {
    /**
     * volatile, so a write made on one thread is seen by reads on another. One flag serves all
     * instances.
     */
    public static volatile boolean running = false;

    private String param;

    public CpLoveConfessionTask(AsyncTaskCallback<CpLoveConfessionResult> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected CpLoveConfessionResult doInBackground(String... strings) throws JSONException {
        // Only a successful response with code 200 gives data to parse; any other outcome leaves
        // jsonData empty.
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpInviteInfo(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        CpLoveConfessionResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpLoveConfessionResult.class);
        } else {
            param = null;
        }

        return param;
    }

    @Override
    protected void onPostExecute(CpLoveConfessionResult result) {
        // The flag is cleared before super.onPostExecute, so anything the superclass runs with the
        // result already sees running as false.
        running = false;
        super.onPostExecute(result);
    }
}
