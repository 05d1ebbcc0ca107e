/*
 * Fetches a user's fan list starting from a time value, parses the followers with
 * ServerInfoParser, and keeps the response's "time" value for the next request. onPostExecute
 * sends the list and that time as "backtime" with the request type given at construction.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据时间获取粉丝列表的Task。
 */
public class UserListWithTimeTask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {
    private ResultListener2 listener = null;
    private int requestType;
    /**
     * Written on the background thread and read in onPostExecute; stays "" when the request fails,
     * and optString also gives "" when "time" is absent.
     */
    private String backTime = "";

    public UserListWithTimeTask(ResultListener2 listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {
        String userId = params[0];
        // Both params are required: params[0] is the user id and params[1] the time value sent
        // with the request.
        String time = params[1];
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        HttpClient.ApiResponse response = ApiRequests.getFunsList("",userId, time);
        if (response.success && response.code == 200) {
            if (response.data != null) {
                // The body is parsed twice: here only to read "time", then again by
                // ServerInfoParser for the list.
                JSONObject jsonObject = JsonUtils.parseJson(response.data, true);
                backTime = jsonObject.optString("time");
                list = new ServerInfoParser().parseFollowers(response.data);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> result) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("list", result);
        params.put("backtime", backTime);
        if (listener != null) {
            // Delivered on failure as well, with an empty list and "" as backtime.
            listener.onSuccess3(requestType, params);
        }
    }
}
