/*
 * Fetches CP task data for one uid in the background and turns the reply into a BaseBean. The uid
 * is fixed at construction and read once by doInBackground.
 */
package com.obdario.cp.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;

public class CpBaseRequestTask extends CpBaseTask<Void, Integer, BaseBean> {
    private String uid;

    public CpBaseRequestTask(AsyncTaskCallback<BaseBean> callback, String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.receiveCpTask(uid);
        String result = null;
        // Only a successful call with status 200 supplies a body. Any other reply leaves result
        // null, so the empty check below returns null instead of parsing.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (StringUtils.isEmpty(result))
            return null;
        else
            return jsonParser.fromJson(result, BaseBean.class);
    }
}
