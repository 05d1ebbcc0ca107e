/*
 * Uses the plain Android AsyncTask. The ApiRequests.unlockMessage call runs in doInBackground, and
 * the errno read from the reply is delivered on the main thread in onPostExecute. There the value
 * is wrapped in a map under "result" and passed to onSuccess3 with code 9. The message id is taken
 * from the first execute argument.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrnoCheckTask extends AsyncTask<String, Integer, Integer> {

    private ResultListener2 listener;

    public ErrnoCheckTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        // errno stays 0 when the request fails, the code is not 200, or the JSON cannot be parsed,
        // so the listener cannot tell these cases from a real errno of 0.
        int errno = 0;
        ApiResponse response = ApiRequests.unlockMessage(strings[0]);
        if (response.success && response.code == 200) {
            String json = response.content;
            try {
                JSONObject object = new JSONObject(json);
                errno = (Integer) object.get("errno");
            } catch (JSONException e) {
            }
        }
        return errno;
    }

    @Override
    protected void onPostExecute(Integer errno) {
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", errno);
            // Only a listener that is a NewChatActivity gets notified; any other ResultListener2
            // receives nothing.
            if (listener instanceof NewChatActivity) {
                listener.onSuccess3(9, map);
            }
        }
    }
}
