/*
 * Loads one page of the blacklist on a worker thread and hands the parsed users to a listener.
 * doInBackground sends the page number and page type to the server and parses a 200 body with
 * ServerInfoParser. Any failure yields an empty list. onPostExecute puts the result under "list"
 * and reports it with code 1, but only when the listener is a BlackListActivity.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.view.BlackListActivity;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BlacklistLoadTask extends AsyncTask<String, Integer, ArrayList<UserBaseInfo>> {
    private ResultListener2 listener = null;

    public BlacklistLoadTask(ResultListener2 resultListener) {
        this.listener = resultListener;
    }

    @Override
    protected ArrayList<UserBaseInfo> doInBackground(String[] params) {
        // params must hold at least two entries, the page number at index 0 and the page type at
        // index 1; fewer throws ArrayIndexOutOfBoundsException.
        String pageNo = params[0];
        String pageType = params[1];
        // Both failure branches return this empty list, so a failed request reaches the listener
        // as an empty list, not as null.
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        HttpClient.ApiResponse response = ApiRequests.requestBlacklist(pageNo, pageType);
        if(response.success && response.code == 200){
            if(response.body != null){
                ServerInfoParser serverInfoParser = new ServerInfoParser();
                return serverInfoParser.parseUserBaseList(response.body);
            }else{
                return list;
            }
        }else {
            return list;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<UserBaseInfo> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", result);
        // Any other listener type, or a null listener, gets no callback at all.
        if(this.listener != null && (this.listener instanceof BlackListActivity)){
            this.listener.onSuccess3(1, map);
        }
    }
}
