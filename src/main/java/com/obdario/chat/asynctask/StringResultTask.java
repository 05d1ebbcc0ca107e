/*
 * Fetches a truth question in the background from two arguments supplied by the caller and
 * optional extra data. It then hands the body to a weakly held listener on the main thread as the
 * result entry of a map, with code 10.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class StringResultTask extends AsyncTask<String, Integer, String> {
    private WeakReference<ResultListener2> listenerRef;
    private String extra;

    public StringResultTask(ResultListener2 listener) {
        super();
        listenerRef = new WeakReference<ResultListener2>(listener);
    }

    public StringResultTask(ResultListener2 listener, String extra) {
        super();
        listenerRef = new WeakReference<ResultListener2>(listener);
        this.extra = extra;
    }

    /**
     * Needs at least two arguments; extra is null unless the constructor that takes it was used.
     */
    @Override
    protected String doInBackground(String... uri) {
        HttpClient.ApiResponse response = ApiRequests.getTruthQuestion(uri[0], uri[1], extra);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }

        // Failures become an empty string, so the listener never receives null.
        return result != null ? result : "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        // If the listener was collected, the result is dropped without notice.
        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess3(10, map);
            }
        }
    }
}
