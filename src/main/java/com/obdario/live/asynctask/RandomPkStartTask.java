/*
 * Starts a random PK with a request that takes no inputs at all and parses the reply into a
 * StartRandomPkResult for the TagPopupAsyncTask callback. The result is null when the response is
 * not successful with code 200, or when its body is blank.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.live.entity.StartRandomPkResult;

import org.json.JSONException;

public class RandomPkStartTask extends TagPopupAsyncTask<Void,Integer,StartRandomPkResult> {

    public RandomPkStartTask(AsyncTaskCallback<StartRandomPkResult> callback){
        super(callback);
    }
    /**
     * Neither the execute arguments nor any fields feed the request.
     */
    @Override protected StartRandomPkResult doInBackground(Void... voids) throws JSONException {
        ApiResponse apiResponse = ApiRequests.startRandomPk();
        String resultStr = null;
        // Both the success flag and code 200 must hold before the body is used.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        StartRandomPkResult result = null;
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // Only a non-blank body is parsed, through GiftSendTask.fromJson.
            result = GiftSendTask.fromJson(resultStr , StartRandomPkResult.class);
        }
        return result;
    }
}
