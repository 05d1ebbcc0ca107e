/*
 * Requests group initialisation for the id given as the first execute argument, passing the flag
 * from the two-argument constructor (false otherwise). It delivers the raw reply to a
 * ResultListener2 under code 1001 as the "resultStr" map entry, with replies that isEmptyValue
 * counts as empty sent as "".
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
 * 初始化聊天室
 *
 */
public class InitChatRoomTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "initChatRoomAsynctask";
    private ResultListener2 callback;
    private boolean flag;

    public InitChatRoomTask(ResultListener2 callback) {
        this.callback = callback;
    }

    public InitChatRoomTask(ResultListener2 callback, boolean flag) {
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    protected String doInBackground(String... strings) {
        HttpClient.ApiResponse apiResponse = ApiRequests.getGroupInit(strings[0], flag);

        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        if (StringUtils2.isEmptyValue(resultStr)) {
            return "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        // Code 1001 lets a shared ResultListener2 tell this task's result apart from others, such
        // as 2000 from FetchRoomInfoTask and 1000 from WeakCallbackTask.
        Map<String, Object> result = new HashMap<>();
        result.put("resultStr", resultStr);
        if (callback != null) {
            callback.onSuccess3(1001, result);
        }
    }
}
