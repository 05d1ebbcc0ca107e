/*
 * Uploads a push-statistics report for one key on a background thread and parses the reply into a
 * BaseBean for the callback given at construction. The key comes from the constructor, and the
 * execute arguments are never read.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtil;

import org.json.JSONException;

public class BaseBeanTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String paramKey = "";

    public BaseBeanTask(AsyncTaskCallback<BaseBean> asyncTaskCallback, String paramKey2) {
        super(asyncTaskCallback);
        this.paramKey = paramKey2;
    }

    @Override
    protected BaseBean runInBackground(Void... params) throws JSONException {
        String json;
        HttpClient.ApiResponse uploadPushStat = ApiRequests.uploadPushStat(this.paramKey);
        if (uploadPushStat.success && uploadPushStat.statusCode == 200) {
            json = uploadPushStat.body;
        } else {
            json = null;
        }
        // A failed request or a non-200 status leaves json null, so both cases end here with a
        // null result and never reach the parser.
        if (StringUtil.isEmptyValue(json)) {
            return null;
        }
        return jsonParser.fromJson(json, BaseBean.class);
    }
}
