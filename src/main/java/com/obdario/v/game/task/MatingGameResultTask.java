/*
 * Background task that loads a match's game list through ApiRequests.getGameList and parses it
 * into MatingGameResultData.
 */
package com.obdario.v.game.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.game.model.MatingGameResultData;

import org.json.JSONException;

public class MatingGameResultTask extends BaseAsyncTask<String, Integer, MatingGameResultData> {

    private String matchId;

    /**
     * The match id comes from the constructor; the String varargs passed to doInBackground are
     * never read.
     */
    public MatingGameResultTask(AsyncTaskCallback<MatingGameResultData> asyncTaskCallback, String matchId) {
        super(asyncTaskCallback);
        this.matchId = matchId;
    }

    @Override
    protected MatingGameResultData doInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getGameList(matchId);
        String result = null;
        if (apiResponse.isSuccess && apiResponse.statusCode == 200) {
            result = apiResponse.body;
        }
        // The raw body is logged, or null when the request failed or the status was not 200; a
        // blank result returns null instead of being parsed.
        Logger2.debug(tag, "result:" + result);
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        return gson.fromJson(result, MatingGameResultData.class);
    }

}
