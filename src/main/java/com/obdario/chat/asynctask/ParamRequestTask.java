/*
 * Sends a quick message built from a parameter map supplied by the caller in the background and
 * returns the reply parsed as a BaseBean. It returns null when the request fails, the code is not
 * 200 or the body is null or empty.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class ParamRequestTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private HashMap<String, String> params;

    /**
     * The map is kept by reference and passed to the request when the task runs, so changes made
     * before then are sent.
     */
    public ParamRequestTask(AsyncTaskCallback<BaseBean> callback, HashMap<String, String> params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected BaseBean runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.sendQuickMessage(params);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (StringUtil.isNullOrEmpty(result)){
            return null;
        }
        GsonParser parser = new GsonParser();
        return parser.fromJson(result, BaseBean.class);
    }
}
