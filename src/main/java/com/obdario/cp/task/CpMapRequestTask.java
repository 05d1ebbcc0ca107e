/*
 * Submits a map of request parameters through ApiRequests.submitSweetQaAnswer and parses the reply
 * as a BaseBean. The map reference is kept at construction and handed over as is when the task
 * runs.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class CpMapRequestTask extends CpBaseTask<String, String, BaseBean> {

    private HashMap<String, String> params;

    public CpMapRequestTask(AsyncTaskCallback<BaseBean> callback, HashMap<String, String> params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.submitSweetQaAnswer(params);
        String jsonData = "";
        // Only a successful 200 reply yields JSON. Anything else, or an empty body, returns null.
        if (response.success && response.statusCode == 200) {
            jsonData = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            return jsonParser.fromJson(jsonData, BaseBean.class);
        }
        return null;
    }
}
