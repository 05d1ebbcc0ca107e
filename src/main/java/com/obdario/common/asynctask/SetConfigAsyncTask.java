/*
 * Sends a map of configuration values to the server through ApiRequests.setConfigFromMap. The
 * reply is parsed into SetConfigBean with the parser inherited from BaseSimpleTask. The task
 * returns null without making any request when no map was supplied, and it also returns null when
 * the response fails or is blank.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseSimpleTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.Map;

import org.json.JSONException;

public class SetConfigAsyncTask extends BaseSimpleTask<String, Integer, SetConfigAsyncTask.SetConfigBean> {

    /**
     * This raw Map is handed straight to the request builder, and its contents are not read here.
     */
    private Map configParams;

    public SetConfigAsyncTask(Map configParams, AsyncTaskCallback<SetConfigBean> callback) {
        super(callback);
        this.configParams = configParams;
    }

    @Override
    protected SetConfigBean doInBackground(String... params) throws JSONException {
        // A null map short-circuits before any network call is made.
        if(configParams == null){
            return null;
        }
        HttpClient.ApiResponse apiResp = ApiRequests.setConfigFromMap(configParams);
        String mResult = apiResp.success && apiResp.code == 200 ? apiResp.body : null;
        if (StringUtils2.isBlank(mResult)) {
            return null;
        }

        SetConfigBean retBean = parser.fromJson(mResult, SetConfigBean.class);

        return retBean;
    }

    public static class SetConfigBean extends BaseBean {


    }
}
