/*
 * Runs one of three room requests chosen by requestType: 81 fetches forbidden messages, 82 fetches
 * forbidden status, and 83 disables a user. It reports the raw reply to a ResultListener2 using
 * requestType itself as the result code, and forwards the optional flag to whichever request runs.
 */
package com.obdario.chatroom.request;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间相关网络请求任务
 *
 */
public class RoomRequestTask extends AsyncTask<String, Integer, String> {


    private ResultListener2 callback = null;
    private int requestType = 0;
    private boolean flag = false;

    public RoomRequestTask(ResultListener2 callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    public RoomRequestTask(ResultListener2 callback, int requestType, boolean flag) {
        this.callback = callback;
        this.requestType = requestType;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 网络加载
     */
    @Override
    protected String doInBackground(String... strings) {

        String resultStr = null;
        HttpClient.ApiResponse apiResponse = null;
        // Type 81 reads three execute arguments, while 82 and 83 read two. Any other type makes no
        // request and leaves apiResponse null.
        switch (requestType) {
            case 81:
                apiResponse = ApiRequests.getForbiddenMessages(strings[0], strings[1], strings[2], flag);
                break;
            case 82:
                apiResponse = ApiRequests.getForbiddenStatus(strings[0], strings[1], flag);
                break;
            case 83:
                apiResponse = ApiRequests.disableUser(strings[0], strings[1], flag);
                break;
            default:
                break;
        }
        // Unlike the other String tasks, this one does not map a missing reply to "". The listener
        // can therefore receive null for an unknown type or an unsuccessful response.
        if (apiResponse != null && apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultStr", resultStr);
        // Since requestType doubles as the code, this check only skips negative types. An unknown
        // non-negative type such as 0 still notifies the listener, with a null resultStr.
        if (callback != null && requestType > -1) {
            callback.onSuccess3(requestType, result);
        }
    }
}
