/*
 * Calls the play-sign-sound request for the id in the first execute argument. It reports the reply
 * body, or an empty string on failure, to a ResultListener2 under the "result" key, using the
 * callbackType given at construction.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakCallbackAsyncTask extends AsyncTask<String, String, String> {

    private WeakReference<ResultListener2> callbackRef;
    private int callbackType;

    public WeakCallbackAsyncTask(ResultListener2 callback, int callbackType) {
        // Holding the listener weakly lets it be garbage-collected while the task runs; if it is
        // gone by onPostExecute, the result is dropped.
        callbackRef = new WeakReference<>(callback);
        this.callbackType = callbackType;
    }

    @Override
    protected String doInBackground(String... strings) {

        String result = "";

        ApiResponse response = ApiRequests.playSignSound(strings[0]);
        if (response != null && response.success && response.code == 200) {
            result = response.data;
        }

        return result;
    }

    @Override
    protected void onPostExecute(String s) {
        Map<String,Object> map = new HashMap<>();
        map.put("result",s);
        if (callbackRef != null && callbackRef.get() != null){
            callbackRef.get().onSuccess3(callbackType,map);
        }
    }
}
