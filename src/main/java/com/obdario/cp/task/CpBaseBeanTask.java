/*
 * Calls ApiRequests.requestCpClockReSingle with the string given to the constructor and turns the
 * reply into a BaseBean. The callback goes to CpBaseTask. doInBackground returns the parsed bean,
 * or null when the call fails, answers with a code other than 200, or carries no data.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 *  普通Task
 */
public class CpBaseBeanTask extends CpBaseTask<String,String,BaseBean>{

    private String param;
    public CpBaseBeanTask(AsyncTaskCallback<BaseBean> callback, String param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.requestCpClockReSingle(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // Declaring a local named param hides the field of the same name, so the request above
        // must read the field before this line.
        BaseBean param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, BaseBean.class);
        } else {
            param = null;
        }

        return param;
    }

}
