/*
 * Requests user info for the id in strings[0] and condenses the reply into a three-element array:
 * user id, errno and content. onPostExecute forwards that array under "result" with code 1, but
 * only when the listener is a NearbyFilterActivity; other listeners get nothing.
 */
package com.obdario.nearby.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.nearby.view.NearbyFilterActivity;
import com.dorrerel.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按用户id请求，结果为 {userid, errno, content}
 */
public class UserIdErrnoTask extends AsyncTask<String, Void, String[]> {

    private ResultListener2 listener;

    public UserIdErrnoTask(ResultListener2 resultListener) {
        this.listener = resultListener;
    }

    @Override protected String[] doInBackground(String... strings) {
        String userid = strings[0];

        // These defaults ("0", "" and a user id of "0") are returned when the request fails, the
        // code isn't 200, or the body has no errno or isn't JSON. With these defaults the result
        // looks like errno 0, and only the user id "0" sets it apart from a real success.
        String errno = "0";
        String content = "";
        String userIDString = "0";

        HttpClient.ApiResponse apiResponse = ApiRequests.getUserInfo(StringUtil.cInt(userid));

        if (apiResponse.success && apiResponse.code == 200) {
            try {
                String resultStr = apiResponse.body;
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.has("errno")) {
                    int errnoInt = jsonObject.getInt("errno");
                    if (errnoInt == 0) {
                        // Example: {"errno":0,"userid":"42"} yields {"42","0",""}, while
                        // {"errno":3,"content":"x"} yields {"0","3","x"}.
                        userIDString = jsonObject.getString("userid");
                        content = "";
                    } else {
                        content = jsonObject.getString("content");
                        errno = errnoInt + "";
                    }
                }
            } catch (JSONException e) {
                //do nothing
            }
        }

        // Element order is fixed as user id, errno, content; receivers index the array by
        // position.
        return new String[] {userIDString, errno, content};
    }

    @Override protected void onPostExecute(String[] result) {
        if (null != listener) {
            if (listener instanceof NearbyFilterActivity) {
                Map<String, Object> params = new HashMap<>();
                params.put("result", result);
                listener.onSuccess3(1, params);
            }
        }
    }
}
