/*
 * Sends a reminder for one cpId through sendCpTips and parses the reply into a CpRemindResult.
 * Unlike most CP tasks, it starts from a null string and tests it with the utdid
 * StringUtils.isEmpty.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpRemindResult;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

public class CpRemindTask extends CpBaseTask<Void, Integer, CpRemindResult> {
    private String cpId;

    public CpRemindTask(AsyncTaskCallback<CpRemindResult> baseAsyncTaskCallback,String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }

    @Override
    protected CpRemindResult doInBackground(Void... params) throws JSONException  {
        // The string starts as null, and only the body of a successful 200 response replaces it.
        String responString = null;
        HttpClient.ApiResponse localApiResponse = ApiRequests.sendCpTips(cpId);
        if (localApiResponse.success) {
            if (localApiResponse.statusCode == 200) {
                responString = localApiResponse.body;
            }
        }

        // This check chooses between returning null and parsing the body.
        if(StringUtils.isEmpty(responString)){
            return null;
        }else {
            return JsonUtil.fromJson(responString, CpRemindResult.class);
        }
    }
}
