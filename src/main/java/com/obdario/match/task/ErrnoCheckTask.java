/*
 * Posts quitAudioMatch, reduces the reply to its errno and reports it to a weakly held listener.
 * doInBackground never returns null: a failed request, an unparseable body or a missing errno all
 * become -1.
 */
package com.obdario.match.task;

import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 退出语音速配。回应中的 errno 以 "result"（Integer）交给监听者（requestCode 2）；
 * 请求失败时 errno 为 -1。
 */
public class ErrnoCheckTask extends AsyncTask<String, Integer, Integer> {

    /**
     * The weak reference lets the listener be collected while the request runs; if it has been
     * collected, the result is dropped and no call is made.
     */
    private final WeakReference<ResultListener2> listenerRef;

    public ErrnoCheckTask(ResultListener2 listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected Integer doInBackground(String... params) {
        String body = MatchRequests.post("quitAudioMatch");
        if (body == null) {
            return -1;
        }
        try {
            // Example: a body {"errno":0} yields 0, while {"msg":"x"} has no errno and yields the
            // -1 default.
            return new JSONObject(body).optInt("errno", -1);
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer errno) {
        super.onPostExecute(errno);
        ResultListener2 listener = listenerRef.get();
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", errno == null ? -1 : errno);
            listener.onSuccess3(2, map);
        }
    }
}
