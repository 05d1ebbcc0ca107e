/*
 * Loads the latest blog entry of another user and hands it to the chat screen as a synthetic
 * incoming chat message. doInBackground calls the blog-message API with both execute parameters,
 * the first being the other user's id. When the JSON reply has errno 0, it records the entry's id
 * in preferences and wraps the whole JSON object in a ChatMessage. onPostExecute sends the result,
 * which may be null, under key "chatMessage" with code 19999, but only if the weakly held listener
 * is still alive and is a NewChatActivity.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取日志消息
 */
public class BlogMessageAsyncTask extends AsyncTask<String, Integer, ChatMessage> {
    /**
     * Held weakly so that a running task does not keep a finished screen from being collected.
     */
    private WeakReference<ResultListener2> listenerRef;

    public BlogMessageAsyncTask(ResultListener2 listener) {
        listenerRef = new WeakReference<>(listener);
    }


    @Override
    protected ChatMessage doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getBlogMessage(params[0], params[1]);
        String originalData =  (response.success && response.statusCode == 200) ? response.body : null;

        ChatMessage chatMessage = null;
        try {
            if (!StringUtil.isEmptyValue(originalData)) {
                JSONObject blogObject = JsonUtils.parseJsonObject(originalData, false);
                // A reply that is not a JSON object, or that has no errno, leaves chatMessage
                // null.
                if (blogObject != null&&blogObject.has("errno") ) {
                    if (blogObject.getInt("errno") == 0){
                        // The key is per logged-in user and per blog owner; for example, user 100
                        // viewing user 200 gives lastblogid_100_200.
                        PrefsStore.commitString("lastblogid_" +
                                ApplicationBase.getUserInfo().getUserid() + "_" +params[0],blogObject.optString("id"));

                        chatMessage = new ChatMessage();
                        chatMessage.setCommType(19);
                        // The message id joins the own user id and the current milliseconds; for
                        // example, user 100 at 5000 ms gives 1005000.
                        chatMessage.setMsgID(ApplicationBase.getUserInfo().getUserid() + String.valueOf(System.currentTimeMillis()));
                        chatMessage.setState(6);
                        chatMessage.setAck(0);
                        chatMessage.setCreateTime(System.currentTimeMillis());
                        chatMessage.setMsgSendType("receiver");
                        chatMessage.setFromUserid(params[0]);
                        chatMessage.setBody(blogObject.toString());
                        chatMessage.setToUserid(ApplicationBase.getUserInfo().getUserid());
                    }

                }
            }
        } catch (JSONException exception){
            // A JSONException, such as a non-numeric errno, is only printed, and the task then
            // returns null.
            exception.printStackTrace();
        }

        return chatMessage;
    }

    @Override
    protected void onPostExecute(ChatMessage message) {
        Map<String,Object> map = new HashMap<>();
        map.put("chatMessage",message);
        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            if (listener != null && listener instanceof NewChatActivity) {
                listener.onSuccess3(19999, map);
            }
        }
    }
}
