/*
 * Fetches gift detail for a target id on a plain Android AsyncTask and returns the raw response
 * body. onPostExecute packs the body, together with the user id and count from the execute
 * arguments, into a map and sends it to the listener with code 1.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.control.init.ApplicationBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResultCallbackTask extends AsyncTask<String, Integer, String> {

    /**
     * Weak, so the task does not hold the listener alive; if the listener has been collected, the
     * result is dropped.
     */
    private WeakReference<ResultListener2> listenerRef;
    private String userId = "";
    private String num = "";

    public ResultCallbackTask(ResultListener2 listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects three arguments: target id, user id and count. The last two are kept in fields
        // for onPostExecute.
        String targetid = params[0];
        userId = params[1];
        num = params[2];
        // The target id goes in the first slot, and the other two arguments are empty.
        HttpClient.ApiResponse response = ApiRequests.getGiftDetail2(targetid, "", "");
        // Starts empty, so a failed call, a non-200 status or a null body returns an empty string
        // rather than null.
        String jsonResult = "";
        if (response.success && response.statusCode == 200) {
            if (response.data != null) {
                jsonResult = response.data;
            }
        }
        return jsonResult;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("result", result);
        resultMap.put("userid", userId);
        resultMap.put("num", num);

        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            // Delivered only when the listener is an ApplicationBase; any other listener gets
            // nothing.
            if (listener != null && listener instanceof ApplicationBase) {
                listener.onSuccess3(1, resultMap);
            }
        }
    }
}
