/*
 * Calls ApiRequests.getCpFirstList with the string kept from the constructor and parses the reply
 * into a CpMemorialFirstResult. The arguments of execute play no part. The result stays null
 * unless the call succeeded, the code is 200 and the data is non-empty.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpMemorialFirstResult;

import org.json.JSONException;

/**
 * 首次触发列表 Task
 */
public class CpMemorialFirstTask extends CpBaseTask<String, String, CpMemorialFirstResult> {
    private String param;
    public CpMemorialFirstTask(AsyncTaskCallback<CpMemorialFirstResult> callback, String param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected CpMemorialFirstResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpFirstList(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // From here, param names this local rather than the field; use this.param to reach the
        // field below this line.
        CpMemorialFirstResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpMemorialFirstResult.class);
        } else {
            param = null;
        }

        return param;
    }



}
