package com.obdario.ranking.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ranking.bean.RankTypeResultBean;

import org.json.JSONException;

/*
 *排行榜类型获取
 */

public class RankTypeTask extends BaseAsyncTask<String, Integer, RankTypeResultBean> {

    public RankTypeTask(AsyncTaskCallback<RankTypeResultBean> callback) {
        super(callback);
    }

    @Override
    protected RankTypeResultBean runInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getRanklistConf();
        String responseString = (apiResponse.success && apiResponse.code == 200) ? apiResponse.body : null;

        RankTypeResultBean resultBean;
        // A null or empty body gives a null result, and malformed JSON propagates from gson.
        if (!StringUtils2.isNullOrEmpty(responseString)) {
            resultBean = gson.fromJson(responseString, RankTypeResultBean.class);
        } else {
            resultBean = null;
        }
        return resultBean;
    }
}
