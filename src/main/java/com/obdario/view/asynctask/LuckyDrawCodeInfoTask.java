/*
 * Asks the server about one draw code within one activity in the background and delivers the
 * parsed LuckyDrawCodeInfoBean, or null, to the callback held by BaseAsyncTask.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;

import org.json.JSONException;

/**
 * 获取抽奖码信息
 */
public class LuckyDrawCodeInfoTask extends BaseAsyncTask<Void, Integer, LuckyDrawCodeInfoBean> {

    /**
     * Both values are passed to checkLuckyDrawCode as given; nothing here checks them for null or
     * blank.
     */
    private String activityId;
    private String drawCode;

    public LuckyDrawCodeInfoTask(AsyncTaskCallback<LuckyDrawCodeInfoBean> listener, String activityId, String drawCode) {
        super(listener);
        this.activityId = activityId;
        this.drawCode = drawCode;
    }

    @Override
    protected LuckyDrawCodeInfoBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkLuckyDrawCode(activityId, drawCode);
        // A transport failure or a non-200 status becomes an empty string, so the method returns
        // null rather than parsing an error body.
        String result = response.success && response.code == 200 ? response.body : "";
        if (TextUtil.isNotEmpty(result)) {
            return parser.fromJson(result, LuckyDrawCodeInfoBean.class);
        }
        return null;
    }

}
