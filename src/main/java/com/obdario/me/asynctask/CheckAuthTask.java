/*
 * Asks the server for the verify status tied to one key and parses the reply into a CheckAuthBean
 * off the main thread. Unlike the tasks that use the inherited jsonParser, it builds a new
 * GsonParser on every run. A failed request, a non-200 status or a blank body returns null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.CheckAuthBean;

import org.json.JSONException;

public class CheckAuthTask extends BaseAsyncTask<String, Integer, CheckAuthBean> {
    /**
     * Starts as an empty string, but the constructor always overwrites it, so a null argument
     * leaves it null.
     */
    private String authKey = "";

    public CheckAuthTask(AsyncTaskCallback<CheckAuthBean> asyncTaskCallback, String authKey2) {
        super(asyncTaskCallback);
        this.authKey = authKey2;
    }

    @Override
    protected CheckAuthBean runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse checkVerifyStatus = ApiRequests.getCheckVerifyStatus(this.authKey);
        if (checkVerifyStatus.success && checkVerifyStatus.statusCode == 200) {
            json = checkVerifyStatus.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return new GsonParser().fromJson(json, CheckAuthBean.class);
    }
}
