/*
 * Background task that calls ApiRequests.quitGame for one game id and parses the reply into a
 * BaseBean.
 */
package com.obdario.v.game.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class GameActionTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    String gameId;

    public GameActionTask(String gameId, AsyncTaskCallback<BaseBean> callback) {
        super(callback);
        this.gameId = gameId;
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.quitGame(gameId);
        String result = null;
        // A body is read only when the response succeeded with status 200; anything else, or an
        // empty body, makes the task return null.
        if (apiResponse.isSuccess && apiResponse.statusCode == 200) {
            result = apiResponse.body;
        }
        if (StringUtils2.isNotEmpty(result)) {
            return gson.fromJson(result, BaseBean.class);
        }
        return null;
    }
}
