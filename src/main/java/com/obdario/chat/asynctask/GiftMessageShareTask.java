/*
 * Requests share info for a gift message and hands the parsed GiftMessageShareInfo to a
 * ResultListener2 under code 1881. doInBackground reads the sender id and gift id from its
 * arguments, accepts the reply only when its errno is 0, and parses the data object with Gson.
 * onPostExecute wraps the result, which may be null, in a map and calls the listener if it is
 * still reachable.
 */
package com.obdario.chat.asynctask;

import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessageShareTask extends AsyncTask<String, Integer, GiftMessageShareInfo> {

    /**
     * Weak, so a pending task does not keep the listener alive; if the listener has been
     * collected, the result is dropped.
     */
    private WeakReference<ResultListener2> listenerRef;

    public GiftMessageShareTask(ResultListener2 listener) {
        this.listenerRef = new WeakReference<>(listener);
    }


    @Override
    protected GiftMessageShareInfo doInBackground(String... params) {
        // Expects at least two arguments: the sender user id first and the gift id second.
        String sendUserId = params[0];
        String giftId = params[1];
        HttpClient.ApiResponse response = ApiRequests.requestGiftShare(sendUserId, giftId);
        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
            if (jsonResult == null || StringUtils2.isBlankOrNull(jsonResult)) {
                return null;
            }
            try {
                JSONObject jsonObject = JsonUtils.parseJsonObject(jsonResult, false);
                // errno must be present and zero; any other value, a missing key or an unparsed
                // object falls through to null.
                if (jsonObject != null && jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                    Gson gson = new Gson();
                    // Only the data object is given to Gson. getJSONObject throws JSONException
                    // when data is missing or not an object, and the catch below turns that into a
                    // null result.
                    return gson.fromJson(jsonObject.getJSONObject("data").toString(), GiftMessageShareInfo.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(GiftMessageShareInfo result) {
        super.onPostExecute(result);
        // The listener is called even when result is null, with the map holding null under
        // giftMessageShareInfo.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("giftMessageShareInfo", result);
        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            if (listener != null && listener instanceof ResultListener2) {
                listener.onSuccess3(1881, resultMap);
            }
        }
    }
}
