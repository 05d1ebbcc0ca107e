/*
 * Calls ApiRequests.getCpConclockReward with the string given to the constructor and parses the
 * reply into a plain BaseBean. Nothing from execute is used. When no data comes back the result is
 * null, and whatever receives it must tell that apart from a parsed bean.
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
public class CpStringBaseBeanTask extends CpBaseTask<String,String,BaseBean> {

    private String param;

    public CpStringBaseBeanTask(AsyncTaskCallback<BaseBean> callback, String param) {
        super(callback);
        this.param = param;
    }


    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getCpConclockReward(param);

        String jsonData = "";
        // jsonData stays empty unless the response succeeded with code 200.
        if (apiResponse.success && apiResponse.code == 200) {
            jsonData = apiResponse.data;
        }

        // This local hides the param field; the request above has already read the field.
        BaseBean param;
        // Null and empty data both fall to the else branch, so parseJson never receives an empty
        // string here.
        if (!StringUtils2.isNullOrEmpty(jsonData)) {
            param = CpClockTask.parseJson(jsonData, BaseBean.class);
        } else {
            param = null;
        }

        return param;
    }

}
