/*
 * Requests the recommend list for one key in the background and parses it with ServerInfoParser.
 * It also keeps the raw body in preferences under "RecommendListInfo".
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.PrefsStore;
import com.obdario.data.ServerInfoParser;
import com.obdario.model.entity.RecommendList;

public class RecommendListTask extends BaseAsyncTask<String, Integer, RecommendList> {

    private String recommendKey = "";

    public RecommendListTask(AsyncTaskCallback<RecommendList> callback, String recommendKey) {
        super(callback);
        this.recommendKey = recommendKey;
    }

    @Override
    protected RecommendList doInBackground(String... params) {

        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.requestRecommend(recommendKey);
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Logs the raw body, which is "" when the request failed.
        Logger2.debug(TAG,"result:" + result);
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        RecommendList recommendList = new ServerInfoParser().parseRecommendList(result);
        // Stored whenever the body is non-blank, whether or not parsing produced a list; it runs
        // after the parse, so an exception thrown there skips the store.
        PrefsStore.commitString("RecommendListInfo", result);
        return recommendList;
    }


}
