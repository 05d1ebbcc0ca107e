/*
 * Fetches the member list of the room given as the first execute argument, passing the optional
 * flag, and delivers the raw reply under code 1000 to a listener held only through a
 * WeakReference. If the listener has been collected by the time the request ends, the result is
 * dropped.
 */
package com.obdario.chatroom.request;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 房间成员 抽出一个使用弱引用回调的AsyncTask
 *
 */
public class WeakCallbackTask extends AsyncTask<String, Integer, String> {

    /**
     * Each constructor creates the reference, so it is never null; only its referent can be.
     */
    private WeakReference<ResultListener2> callbackRef;
    private boolean flag;

    public WeakCallbackTask(ResultListener2 callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public WeakCallbackTask(ResultListener2 callback, boolean flag) {
        this.callbackRef = new WeakReference<>(callback);
        this.flag = flag;
    }


    @Override
    protected String doInBackground(String... strings) {

        HttpClient.ApiResponse apiResponse = ApiRequests.getRoomUsers(strings[0], flag);

        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        // Values that isEmptyValue treats as empty are normalised to "" before delivery.
        if (StringUtils2.isEmptyValue(resultStr)) {
            return "";
        }

        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultStr", resultStr);
        if (callbackRef != null) {
            // get() is read once into a local, so the referent cannot be cleared between the null
            // check and the call.
            ResultListener2 callback = callbackRef.get();
            if (callback != null) {
                callback.onSuccess3(1000, result);
            }

        }
    }

}
