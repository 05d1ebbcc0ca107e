/*
 * Fetches room messages off the main thread and hands the raw reply to a ResultListener2 under
 * code 2000, wrapped in a map under the key "resultStr".
 */
package com.obdario.chatroom.request;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间信息
 *
 */
public class FetchRoomInfoTask extends AsyncTask<String, Integer, String> {

    private ResultListener2 callback;

    public FetchRoomInfoTask(ResultListener2 callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {

        // execute needs four strings: indices 0, 2 and 3 are parsed as integers and index 1 is
        // passed as is. A non-numeric value throws NumberFormatException, and fewer than four
        // strings throws ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse apiResponse = ApiRequests.getRoomMessages(Integer.parseInt(strings[0]), strings[1], Integer.parseInt(strings[2]), Integer.parseInt(strings[3]));
        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        // Values that isEmptyValue treats as empty are normalised to "" before they reach the
        // listener.
        if (StringUtils2.isEmptyValue(resultStr)) {
            resultStr = "";
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultStr", resultStr);
        if (callback != null) {
            callback.onSuccess3(2000, result);
        }
    }
}
