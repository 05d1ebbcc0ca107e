/*
 * Fetches the game list for userId via ApiRequests.getGameList2 and parses a successful 200 body
 * with GsonParser into a GameListBean, or returns null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.chat.model.bean.GameListBean;

public class GameListTask extends BaseAsyncTask<String, Integer, GameListBean> {

    private String userId;
    public GameListTask(AsyncTaskCallback<GameListBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected GameListBean runInBackground(String... params) {
        ApiResponse response = ApiRequests.getGameList2(userId);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.content;
        }

        // A null result covers both a failed request and an empty body, so the callback cannot
        // tell the two apart.
        GameListBean gameListBean = null;
        if (StringUtils2.isNotEmpty(json)) {
            gameListBean = new GsonParser().fromJson(json, GameListBean.class);
        }
        return gameListBean;
    }

}
