/*
 * Sends uid and targetUid to ApiRequests.deleteCpDiary in the background and parses the reply as a
 * BaseBean. Both ids are fixed at construction, and the strings passed to execute are unused.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class CpPairRequestTask extends CpBaseTask<String, String, BaseBean> {
    private String uid;
    private String targetUid;

    public CpPairRequestTask(AsyncTaskCallback<BaseBean> callback, String uid, String targetUid) {
        super(callback);
        this.uid = uid;
        this.targetUid = targetUid;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteCpDiary(uid, targetUid);
        String result = "";
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        // An empty body, from a failed call or a non-200 status, returns null, so no bean is
        // produced.
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, BaseBean.class);
        }
        return null;
    }
}
