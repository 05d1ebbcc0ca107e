/*
 * Loads the lucky-draw home data with a request that takes no parameters. It runs in the
 * background and returns a LuckyDrawHomeBean, or null when the call fails.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.LuckyDrawHomeBean;

import org.json.JSONException;

/**
 * 抽奖活动首页
 */
public class LuckyDrawHomeTask extends BaseAsyncTask<Void, Integer, LuckyDrawHomeBean> {

    public LuckyDrawHomeTask(AsyncTaskCallback<LuckyDrawHomeBean> listener) {
        super(listener);
    }

    @Override
    protected LuckyDrawHomeBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLuckyDrawHome();
        // Failure or a non-200 status maps to an empty string, so TextUtil.isNotEmpty rejects it
        // and no parse is attempted.
        String result = response.success && response.code == 200 ? response.body : "";
        if (TextUtil.isNotEmpty(result)) {
            return parser.fromJson(result, LuckyDrawHomeBean.class);
        }
        return null;
    }

}
