/*
 * Calls ApiRequests.getCpValueDetail with a string and an int kept from the constructor, and
 * parses the reply into a CpValueDetailResult. Its input type is Void, so it takes nothing from
 * execute. The result is null unless the call succeeds with code 200 and returns non-empty data.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpValueDetailResult;

import org.json.JSONException;

/**
 * 情侣价值观详情
 */
public class CpValueDetailTask extends CpBaseTask<Void, Integer, CpValueDetailResult> {
    private String param;
    /**
     * A primitive int, so it cannot be null; it goes to the request unchanged as the second
     * argument.
     */
    private int extra1;

    public CpValueDetailTask(AsyncTaskCallback<CpValueDetailResult> callback, String param, int extra1) {
        super(callback);
        this.param = param;
        this.extra1 = extra1;
    }

    @Override
    protected CpValueDetailResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpValueDetail(param, extra1);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field; the request above has already read the field.
        CpValueDetailResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpValueDetailResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
