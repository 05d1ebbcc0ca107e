/*
 * Fetches the CP configuration for a cpId through getCpConfig and parses it into a CPSettingBean.
 * A failed or non-200 call yields null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CPSettingBean;

import org.json.JSONException;

public class CpSettingTask extends CpBaseTask<String, String, CPSettingBean> {

    private String cpId; //cpID

    public CpSettingTask(AsyncTaskCallback<CPSettingBean> baseAsyncTaskCallback,String cpId) {
        super(baseAsyncTaskCallback);
        this.cpId = cpId;
    }

    @Override
    protected CPSettingBean doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse response = ApiRequests.getCpConfig(cpId);
        // Both checks must pass. Otherwise the empty string skips parsing and the method returns
        // null.
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        CPSettingBean result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CPSettingBean.class);
        }
        return result;
    }
}
