/*
 * Refuses a CP request from targetId and parses the reply into a CpRefuseResult tagged with that
 * id. A static running flag is cleared once the task finishes.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpRefuseResult;

import org.json.JSONException;

/**
 * 拒绝cp
 */
public class CpRefuseTask extends CpBaseTask<String, String, CpRefuseResult> {

    /**
     * Shared by every instance. This class only ever clears it, in onPostExecute, and volatile
     * makes the write visible to other threads.
     */
    public static volatile boolean running;
    public String targetId;


    public CpRefuseTask(AsyncTaskCallback<CpRefuseResult> callback, String targetId) {

        super(callback);
        this.targetId = targetId;
    }

    @Override
    protected CpRefuseResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response =ApiRequests.refuseCp(targetId);
        String result = "";
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if(!StringUtils2.isNullOrEmpty(result)){
            CpRefuseResult cpRefuseResult = jsonParser.fromJson(result, CpRefuseResult.class);
            if(cpRefuseResult!=null) {
                // The target id is copied into the parsed result, so the receiver has it without
                // keeping the task.
                cpRefuseResult.setParams(targetId);
            }
            return cpRefuseResult;
        }
        return null;
    }

    @Override
    protected void onPostExecute(CpRefuseResult cpRefuseResult) {
        // Cleared before super.onPostExecute, so code reached from there already sees false. It is
        // also cleared for a null result.
        running = false;
        super.onPostExecute(cpRefuseResult);
    }
}
