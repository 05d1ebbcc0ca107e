/*
 * Ends the CP relationship for one uid through ApiRequests.relieveCpDo and parses the reply into a
 * CpRelieveResult, or returns null on failure.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpRelieveResult;

import org.json.JSONException;

/**
 * 与Cp解除关系
 */
public class CpRelieveTask2 extends CpBaseTask<String, String, CpRelieveResult> {

    private String uid;

    public CpRelieveTask2(AsyncTaskCallback<CpRelieveResult> callback, String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected CpRelieveResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response =ApiRequests.relieveCpDo(uid);
        String result = "";
        // Only a successful call with status 200 supplies a body. Other replies, and an empty
        // body, give null.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, CpRelieveResult.class);
        }
        return null;
    }
}
