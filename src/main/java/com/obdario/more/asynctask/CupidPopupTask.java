/*
 * Fetches cupid popup info from the API in the background and parses it into CupidPopupInfoBean;
 * the strings passed to execute are not read.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.CupidPopupInfoBean;

import org.json.JSONException;

/**
 * 丘比特弹出
 */
public class CupidPopupTask extends BaseAsyncTask<String, Integer, CupidPopupInfoBean> {

    public CupidPopupTask(AsyncTaskCallback<CupidPopupInfoBean> callback) {
        super(callback);
    }

    @Override
    protected CupidPopupInfoBean doInBackground(String... params) throws JSONException {
        CupidPopupInfoBean dataBean = null;
        HttpClient.ApiResponse response = ApiRequests.getCupidPopup();
        // Success flag, code 200 and a non-empty body must all hold before parsing; otherwise
        // dataBean stays null and that is the result.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.data)) {
            // A new parser is built for each run rather than kept on the task.
            GsonParser parser = new GsonParser();
            dataBean = parser.fromJson(response.data, CupidPopupInfoBean.class);
        }
        return dataBean;
    }
}
