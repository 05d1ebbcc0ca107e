/*
 * Runs one of four favorite-list requests, chosen by requestType, and returns the raw response
 * body; onPostExecute sends that string as "result" with the same requestType, so the listener can
 * tell the operations apart.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;

import java.util.HashMap;
import java.util.Map;

public class TextRequestTask extends AsyncTask<String, String, String> {
    private ResultListener2 listener = null;
    private int requestType;

    public TextRequestTask(ResultListener2 listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }


    @Override
    protected String doInBackground(String... strings) {
        // Two strings are required for every type, though only type 1002 reads strings[1].
        String userId = strings[0];
        String userId_new = strings[1];
        ApiResponse apiResponse = null;
        // For example 1002 calls getFavoritedList("", userId, userId_new); any code other than
        // 1001 to 1004 leaves apiResponse null and the result "".
        if (requestType == 1001) {
            apiResponse = ApiRequests.getFavoriteList(userId);
        } else if (requestType == 1002) {
            apiResponse = ApiRequests.getFavoritedList("", userId, userId_new);
        } else if (requestType == 1003) {
            apiResponse = ApiRequests.deleteFavorite(userId);
        } else if (requestType == 1004) {
            apiResponse = ApiRequests.delFavorite(userId);
        }

        String result = "";
        // The null check covers an unmatched requestType; on failure the listener receives "".
        if (apiResponse != null && apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }

        return result;
    }


    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", result);
        if (listener != null) {
            listener.onSuccess3(requestType, params);
        }
    }

}
