/*
 * Forwards the caller's parameter string unchanged to ApiRequests.showToastPush and parses the
 * reply as a BaseBean. The task takes no execute arguments (Void), so all of its input comes
 * through the constructor.
 */
package com.obdario.me.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import org.json.JSONException;

/**
 * toast 之后通知后台推送（obdario://show_toast 的参数）
 */
public class ShowToastPushTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private final String params;

    public ShowToastPushTask(AsyncTaskCallback<BaseBean> callback, String params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected BaseBean doInBackground(Void... args) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.showToastPush(params);
        // A failed call, a status other than 200 or an empty body returns null.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.body)) {
            return parser.fromJson(response.body, BaseBean.class);
        }
        return null;
    }
}
