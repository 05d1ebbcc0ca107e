/*
 * Background task that fetches the ranking-list configuration through getRanklistConf and parses a
 * successful, non-empty body into a plain BaseBean with the inherited gson, otherwise returning
 * null.
 */
package com.obdario.ranking.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

/*
 *排行榜类型获取
 */

public class RankTypeTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public RankTypeTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getRanklistConf();
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : null;

        BaseBean resultBean;
        // The body is null for a failed request or a non-200 code, so both fall to the null branch
        // along with an empty body.
        if (!StringUtils2.isNullOrEmpty(responseString)) {
            resultBean = gson.fromJson(responseString, BaseBean.class);
        } else {
            resultBean = null;
        }
        return resultBean;
    }
}
