/*
 * Loads one of two watch lists: type 0 calls getWatchMe and any other type calls getMyWatch. The
 * reply is parsed with ServerInfoParser.parseWatchList. The listener receives the list plus a
 * "success" flag of "1" or "0", with a code chosen by the listener's class.
 */
package com.obdario.more.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.more.entity.WatchEntity;
import com.obdario.more.view.WatchActivity;
import com.obdario.more.view.fragment.MyWatchFrament;
import com.obdario.more.view.fragment.WatchMeFrament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchListTask extends AsyncTask<Integer, Integer, List<WatchEntity>> {
    private ResultListener2 listener = null;
    /**
     * Shared between threads: doInBackground sets it and onPostExecute reads it.
     */
    private String successFlag = "0";

    public WatchListTask(ResultListener2 resultListener){
        this.listener = resultListener;
    }

    @Override
    protected List<WatchEntity> doInBackground(Integer... params) {
        // Reset before the request so that only a 200 response can set "1".
        successFlag = "0";
        // The comparison below unboxes type, so a null first element throws NullPointerException;
        // an empty array throws as well.
        Integer type = params[0];
        ArrayList<WatchEntity> list = new ArrayList<>();
        HttpClient.ApiResponse response = (type == 0) ? ApiRequests.getWatchMe() : ApiRequests.getMyWatch();
        if(response.success && response.code == 200){
            // Set on any 200 response. With a null body the flag is "1" while the list stays
            // empty.
            successFlag = "1";
            if(response.body != null){
                ServerInfoParser serverInfoParser = new ServerInfoParser();
                list = serverInfoParser.parseWatchList(type, response.body);
            }
        }

        return list;
    }

    @Override
    protected void onPostExecute(List<WatchEntity> result) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", result);
        map.put("success", this.successFlag);
        if(listener != null){
            // WatchActivity and WatchMeFrament get code 0 and MyWatchFrament gets code 1. The
            // else-if chain allows at most one call, and other listener types get none.
            if(listener instanceof WatchActivity){
                (listener).onSuccess3(0, map);
            }else if(listener instanceof WatchMeFrament){
                (listener).onSuccess3(0, map);
            }else if(listener instanceof MyWatchFrament){
                (listener).onSuccess3(1, map);
            }
        }
    }
}
