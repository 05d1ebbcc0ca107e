/*
 * Posts a caller-built parameter map to doCpCommemorationDay and parses the reply as a plain
 * BaseBean. Because the result is a BaseBean, CpBaseTask's errno-1111 handling applies to every
 * non-null result.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class CpParamMapTask extends CpBaseTask<String, String, BaseBean> {
    /**
     * The caller decides the keys and values; this class stores the map reference and passes it
     * on.
     */
    private HashMap<String, String> params;

    public CpParamMapTask(AsyncTaskCallback<BaseBean> baseAsyncTaskCallback, HashMap<String, String> params) {
        super(baseAsyncTaskCallback);
        this.params = params;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        String responString = "";
        // Writing this.params is required here, because the method's varargs parameter has the
        // same name and hides the field.
        HttpClient.ApiResponse response = ApiRequests.doCpCommemorationDay(this.params);
        if (response.success) {
            if (response.statusCode == 200) {
                responString = response.body;
            }
        }
        BaseBean result = null;
        if (!StringUtils2.isNullOrEmpty(responString)) {
            result = JsonUtil.fromJson(responString, BaseBean.class);
        }
        return result;
    }
}
