/*
 * Fetches the follow list for the user id in params[0] and parses it with
 * ServerInfoParser.parseUserList; onPostExecute sends the list under "list" with the request type
 * given at construction.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NearbyUserListTask extends AsyncTask<String, Void, ArrayList<UserBaseInfo>> {
    private ResultListener2 listener = null;
    private int requestType;

    public NearbyUserListTask(ResultListener2 listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String... params) {
        String userId = params[0];
        // Starts empty so a failed request still yields a list; a successful parse replaces it
        // with whatever parseUserList returns.
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        HttpClient.ApiResponse response = ApiRequests.getFollowList(userId);
        if (response.success && response.code == 200) {
            if (response.data != null) {
                list = new ServerInfoParser().parseUserList(response.data);
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> result) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("list", result);
        if (listener != null) {
            // Sent on failure as well, so an empty list here can mean either no users or a failed
            // request.
            listener.onSuccess3(requestType, params);
        }
    }

}
