/*
 * Calls ApiRequests.getCpDiaryList with the three strings given to the constructor, in order, and
 * parses the reply into a CpDailyListResult. It takes no input from execute, so changing any
 * argument means building a new task. The result is null when no data arrives.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpDailyListResult;

import org.json.JSONException;

/**
 * 情侣日记列表 Task
 */
public class CpDailyListTask extends CpBaseTask<Void, Integer, CpDailyListResult>{

    /**
     * These are set once in the constructor and passed to the request as param, extra1, extra2, in
     * that order.
     */
    private String param, extra1, extra2;

    public CpDailyListTask(AsyncTaskCallback<CpDailyListResult> callback, String param, String extra1, String extra2) {
        super(callback);
        this.param = param;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    @Override
    protected CpDailyListResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpDiaryList(param, extra1, extra2);

        String jsonData = "";
        // A failure or any code other than 200 leaves jsonData empty, giving a null result.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field; the request above has already read the field.
        CpDailyListResult param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, CpDailyListResult.class);
        } else {
            param = null;
        }

        return param;
    }
}
