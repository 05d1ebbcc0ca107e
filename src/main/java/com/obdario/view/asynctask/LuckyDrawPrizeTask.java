/*
 * Requests the prize for an activity and draw code through ApiRequests.getLuckyDrawPrize in the
 * background and returns the parsed LuckyDrawPrizeBean, or null, to the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

import org.json.JSONException;

/**
 * 获取抽奖奖品
 */
public class LuckyDrawPrizeTask extends BaseAsyncTask<Void, Integer, LuckyDrawPrizeBean> {

    /**
     * Both values are fixed at construction and passed to the request unchanged.
     */
    private String activityId;
    private String drawCode;

    public LuckyDrawPrizeTask(AsyncTaskCallback<LuckyDrawPrizeBean> listener, String activityId, String drawCode) {
        super(listener);
        this.activityId = activityId;
        this.drawCode = drawCode;
    }

    @Override
    protected LuckyDrawPrizeBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLuckyDrawPrize(activityId, drawCode);
        // Anything but a successful 200 reply becomes an empty string, and the emptiness check
        // then ends the task with null.
        String result = response.success && response.code == 200 ? response.body : "";
        if (TextUtil.isNotEmpty(result)) {
            return parser.fromJson(result, LuckyDrawPrizeBean.class);
        }
        return null;
    }

}
