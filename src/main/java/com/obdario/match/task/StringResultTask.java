/*
 * Posts startAudioMatch with two positional values as p1 and p2, then hands the raw reply string
 * to a weakly held listener without parsing it.
 */
package com.obdario.match.task;

import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 开始语音速配。回应原文以 "result" 交给监听者（requestCode 1）；
 * lastRequestTime 由页面在开始成功后记下。
 */
public class StringResultTask extends AsyncTask<String, Integer, String> {

    /** 最近一次成功开始速配的时间 */
    public static long lastRequestTime = 0;

    /**
     * If the listener has been collected by the time the request ends, the reply is dropped with
     * no call.
     */
    private final WeakReference<ResultListener2> listenerRef;

    public StringResultTask(ResultListener2 listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected String doInBackground(String... params) {
        // Missing arguments become empty strings, so execute() with no values still sends both
        // fields.
        String p1 = params.length > 0 ? params[0] : "";
        String p2 = params.length > 1 ? params[1] : "";
        return MatchRequests.post("startAudioMatch", "p1", p1, "p2", p2);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        ResultListener2 listener = listenerRef.get();
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            // On a failed request the result is null, and the listener is still called with that
            // null under requestCode 1.
            map.put("result", result);
            listener.onSuccess3(1, map);
        }
    }
}
