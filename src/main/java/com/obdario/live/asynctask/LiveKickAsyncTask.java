/*
 * Asks the server to kick out a user, using three execute arguments. It reports errno, a message
 * and the ChatMessage given at construction to the listener under code 113. The message begins as
 * a default text and is replaced by the server's "content" when the reply has errno.
 */
package com.obdario.live.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveKickAsyncTask extends AsyncTask<String, Integer, Integer> {
    private ResultListener2 listener = null;
    /**
     * Default text that stays in the map when the request fails, the reply has no errno, or
     * "content" cannot be read.
     */
    private String content = "踢除失败";
    private ChatMessage chatMessage;

    public LiveKickAsyncTask(ResultListener2 listener, ChatMessage chatMessage) {
        this.listener = listener;
        this.chatMessage = chatMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.kickOut(params[0], params[1], params[2]);
        if (response.success && response.code == 200 ) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                // If errno is present but "content" is missing, getString throws before the
                // return, so the result is -1 and the text stays the default.
                if (jsonObject.has("errno")) {
                    content = jsonObject.getString("content");
                    return jsonObject.getInt("errno");
                }

            } catch (JSONException e) {
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Only a listener that is a ContentFragment is called; any other listener gets no
        // callback.
        if(listener != null && listener instanceof ContentFragment) {
            Map<String, Object> map = new HashMap<>();
            map.put("errno", result);
            map.put("content", content);
            map.put("chatMessage",chatMessage);
            listener.onSuccess3(113, map);
        }
    }
}
