/*
 * Loads the CP gift page for one uid and parses the reply into a CpGiftDataBean. Execute arguments
 * are ignored, and the uid set at construction is used.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.CpGiftDataBean;

import org.json.JSONException;

/**
 * 获取CP礼物列表
 */
public class CpGiftDataTask extends CpBaseTask<String, String, CpGiftDataBean> {

    private String uid;

    public CpGiftDataTask(AsyncTaskCallback<CpGiftDataBean> callback, String uid) {
        super(callback);
        this.uid = uid;
    }

    @Override
    protected CpGiftDataBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestCpGiftPage(uid);
        String result = "";
        // Failed or non-200 replies leave result empty, so the task yields null rather than a
        // partly filled bean.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, CpGiftDataBean.class);
        }
        return null;
    }
}
