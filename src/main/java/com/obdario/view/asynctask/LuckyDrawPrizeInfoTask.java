/*
 * Fetches prize details for an activity and draw code in the background. It parses the JSON reply
 * into a LuckyDrawPrizeInfoBean that BaseAsyncTask passes to the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;

import org.json.JSONException;

/**
 * 获取奖品详情
 */
public class LuckyDrawPrizeInfoTask extends BaseAsyncTask<Void, Integer, LuckyDrawPrizeInfoBean> {

    /**
     * Set once in the constructor and sent to getLuckyDrawPrizeInfo as is.
     */
    private String activityId;
    private String drawCode;

    public LuckyDrawPrizeInfoTask(AsyncTaskCallback<LuckyDrawPrizeInfoBean> listener, String activityId, String drawCode) {
        super(listener);
        this.activityId = activityId;
        this.drawCode = drawCode;
    }

    @Override
    protected LuckyDrawPrizeInfoBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLuckyDrawPrizeInfo(activityId, drawCode);
        // An unsuccessful response or a status other than 200 becomes an empty string, so the task
        // returns null instead of a bean.
        String result = response.success && response.code == 200 ? response.body : "";
        if (TextUtil.isNotEmpty(result)) {
            return parser.fromJson(result, LuckyDrawPrizeInfoBean.class);
        }
        return null;
    }

}
