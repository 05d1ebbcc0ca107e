/*
 * Requests a one-key medal light-up with three execute arguments and, when errno is 0, parses
 * data.gifts into a list of Gift. onPostExecute sends errno and that list to the listener and
 * picks the request code from the listener's concrete type. errno is a field that doInBackground
 * writes and onPostExecute reads.
 */
package com.obdario.live.asynctask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalNotLiveDialog;
import com.obdario.live.view.TwoKeyLightMedalNotLiveDialog;
import com.obdario.more.view.MedalDialogActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveOneKeyMedalAsyncTask extends AsyncTask<String, Integer, List<Gift>> {
    private static final String TAG = "LiveOneKeySendOutAsynctask";
    private ResultListener2 listener = null;
    /**
     * Stays -1 when the request fails, the body is empty or cannot be parsed, or errno is absent.
     */
    private int errno = -1;

    public LiveOneKeyMedalAsyncTask(ResultListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected List<Gift> doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.oneKeyLitUpMedal(params[0], params[1], params[2]);
        if (response.success && response.code == 200 ) {
            String resultStr = response.data ;
            if (!StringUtils2.isEmptyValue(resultStr)) {
                JSONObject obj = JsonUtils.parseJsonObject(resultStr, false);
                if(obj != null && obj.has("errno")) {
                    try {
                        errno = obj.getInt("errno");
                        // If data or gifts is missing, getJSONObject or getJSONArray throws after
                        // errno is already 0. The map then reports errno 0 with null gifts.
                        if(errno == 0) {
                            JSONArray array = obj.getJSONObject("data").getJSONArray("gifts");
                            List<Gift> list = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<Gift>>() {
                            }.getType());
                            return list;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Any non-zero errno also ends here. For example, errno 5 gives errno 5 and null gifts in
        // the map.
        return null;
    }

    @Override
    protected void onPostExecute(List<Gift> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("errno", errno);
        map.put("gifts", result);
        // These first two checks exclude each other, but the two NotLive checks below are separate
        // ifs. A listener that is an instance of several of these types gets one call per matching
        // check, and a listener of none of them gets no call.
        if (listener != null && listener instanceof OneKeyLightMedalDialog) {
            listener.onSuccess3(OneKeyLightMedalDialog.GIFT_REQUEST_CODE, map);
        } else if (listener != null && listener instanceof MedalDialogActivity) {
            listener.onSuccess3(1, map);
        }

        if (listener != null && listener instanceof OneKeyLightMedalNotLiveDialog) {
            listener.onSuccess3(OneKeyLightMedalNotLiveDialog.REQUEST_SEND_GIFT, map);
        }
        if (listener != null && listener instanceof TwoKeyLightMedalNotLiveDialog) {
            listener.onSuccess3(TwoKeyLightMedalNotLiveDialog.REQUEST_SEND_GIFT, map);
        }
    }
}
