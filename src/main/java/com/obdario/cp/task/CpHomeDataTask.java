/*
 * Loads the CP home data for a cpId, optionally with an extra value, and parses it into a
 * CpHomeDataResult. Both constructors build the same request; the shorter one leaves extra unset.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpHomeDataResult;

import org.json.JSONException;

public class CpHomeDataTask extends CpBaseTask<String, String, CpHomeDataResult> {

    private String cpId; //cpID

    /**
     * Stays null when the two-argument constructor is used, and then goes to requestCpHome as
     * null.
     */
    private String extra;


    public CpHomeDataTask(AsyncTaskCallback<CpHomeDataResult> baseAsyncTaskCallback,String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }

    public CpHomeDataTask(AsyncTaskCallback<CpHomeDataResult> baseAsyncTaskCallback,String cpId,String extra) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
        this.extra = extra;
    }

    @Override
    protected CpHomeDataResult doInBackground(String... params) throws JSONException {
        String responString = "";
        // The request always receives both fields, whichever constructor was used.
        HttpClient.ApiResponse response = ApiRequests.requestCpHome(cpId, extra);
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CpHomeDataResult result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpHomeDataResult.class);
        }
        return result;
    }
}
