/*
 * Requests a draw code for an activity off the UI thread through ApiRequests.getLuckyDrawCode and
 * parses the reply into a LuckyDrawCodeBean for the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import org.json.JSONException;

/**
 * 获取抽奖码
 */
public class LuckyDrawCodeTask extends BaseAsyncTask<Void, Integer, LuckyDrawCodeBean> {

    /**
     * Both values are forwarded unchanged to the request on each execution.
     */
    private String activityId;
    private String drawCode;

    public LuckyDrawCodeTask(AsyncTaskCallback<LuckyDrawCodeBean> listener, String activityId, String drawCode) {
        super(listener);
        this.activityId = activityId;
        this.drawCode = drawCode;
    }

    @Override
    protected LuckyDrawCodeBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLuckyDrawCode(activityId, drawCode);
        // Only a successful call with status 200 keeps its body; otherwise the empty string makes
        // the task finish with null. For example, a 500 reply yields null.
        String result = response.success && response.code == 200 ? response.body : "";
        if (TextUtil.isNotEmpty(result)) {
            return parser.fromJson(result, LuckyDrawCodeBean.class);
        }
        return null;
    }

}
