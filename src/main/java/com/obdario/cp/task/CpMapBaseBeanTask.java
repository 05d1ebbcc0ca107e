/*
 * Sends the key-value map given to the constructor through ApiRequests.submitCpFirstAction and
 * parses the reply into a BaseBean. Arguments to execute are ignored. The bean comes back only for
 * a successful call with code 200 and non-empty data; otherwise the result is null.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 *  Map普通Task
 */
public class CpMapBaseBeanTask extends CpBaseTask<String,String,BaseBean> {

    /**
     * The constructor keeps the caller's map reference without copying it, so changes made to the
     * map before doInBackground runs are what the request receives.
     */
    private HashMap<String, String> param;

    public CpMapBaseBeanTask(AsyncTaskCallback<BaseBean> callback, HashMap<String, String> param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.submitCpFirstAction(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // From here on, the local named param hides the map field.
        BaseBean param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, BaseBean.class);
        } else {
            param = null;
        }

        return param;
    }

}
