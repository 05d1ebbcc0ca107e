/*
 * Loads the relieve page for one cpId through relieveCpPage and parses the reply into a
 * CpRelieveBean. The method returns null when no usable body comes back.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpRelieveBean;

import org.json.JSONException;

public class CpRelieveTask extends CpBaseTask<String, String, CpRelieveBean> {
    private String cpId;

    public CpRelieveTask(AsyncTaskCallback<CpRelieveBean> taskCbk, String cpId) {
        super(taskCbk);
        this.cpId = cpId;
    }

    @Override
    protected CpRelieveBean doInBackground(String... params) throws JSONException {
        String responString = "";
        HttpClient.ApiResponse localApiResponse = ApiRequests.relieveCpPage(cpId);
        // Both the success flag and status 200 are required; any other outcome leaves the result
        // null.
        if (localApiResponse.success) {
            if (localApiResponse.statusCode == 200) {
                responString = localApiResponse.body;
            }
        }
        CpRelieveBean result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, CpRelieveBean.class);
        }
        return result;
    }
}
