/*
 * Passes the constructor's map to ApiRequests.publishUnfoldScreen and turns the response into a
 * BaseBean via CpClockTask.parseJson. Nothing passed to execute is used. A failed call, a code
 * other than 200 or empty data gives a null result, so the receiver must handle null.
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
public class CpMapRequestBeanTask extends CpBaseTask<String,String,BaseBean> {

    /**
     * Stored by reference; the request reads whatever the map holds when doInBackground runs.
     */
    private HashMap<String, String> param;

    public CpMapRequestBeanTask(AsyncTaskCallback<BaseBean> callback, HashMap<String, String> param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.publishUnfoldScreen(param);

        String jsonData = "";
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        BaseBean param;
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, BaseBean.class);
        } else {
            param = null;
        }

        return param;
    }

}
