/*
 * A plain AsyncTask that sends a GET to the message URL built from a user id and hands the raw
 * ApiResponse to an optional listener.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.interfaces.EventCallback;

public class RequestTask extends AsyncTask<String, Integer, ApiResponse> {
    private EventCallback listener;
    public RequestTask(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ApiResponse doInBackground(String... uid) {
        // Only the first argument is read; calling execute with no arguments fails here.
        return HttpClient.get(ApiRequests.getMessageUrl(uid[0]));
    }

    @Override
    protected void onPostExecute(ApiResponse apiResponse) {
        if (listener!=null){
            // Event code 1 is sent for every response, whether it succeeded or not.
            listener.onEvent(1, apiResponse);
        }
        super.onPostExecute(apiResponse);
    }
}
