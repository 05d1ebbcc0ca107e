/*
 * Downloads the room list, caches a non-empty reply for the current user through AppCacheDao, and
 * passes the raw reply to a ResultListener2 under the "resultStr" key. The listener code is the
 * constructor's callbackType when that is zero or more, and 1 otherwise.
 */
package com.obdario.chatroom.request;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取房间列表
 *
 */
public class RoomListTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetRoomListAsynctask";
    private ResultListener2 callback = null;
    private int callbackType = -1;

    public RoomListTask(ResultListener2 callback) {
        this.callback = callback;
    }

    public RoomListTask(ResultListener2 callback, int callbackType) {
        this.callback = callback;
        this.callbackType = callbackType;
    }

    /**
     * 网络加载，成功后缓存房间列表
     */
    @Override
    protected String doInBackground(String... strings) {
        // The execute arguments are reordered: index 2 goes first to getRoomList, then indices 0
        // and 1, so callers must supply at least three strings.
        HttpClient.ApiResponse apiResponse = ApiRequests.getRoomList(strings[2], strings[0], strings[1]);

        String resultStr = null;
        if (apiResponse.success && apiResponse.code == 200) {
            resultStr = apiResponse.content;
        }
        // An empty result returns before the cache write, so an empty fetch leaves the previously
        // cached list in place.
        if (StringUtils2.isEmptyValue(resultStr)) {
            return "";
        }

        // The cache is keyed by the logged-in user's id, read from ApplicationBase on the
        // background thread. getUserInfo() is dereferenced directly, so a user must already be
        // set.
        AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).setRoomList(resultStr);

        return resultStr;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> result = new HashMap<>();
        result.put("resultStr", resultStr);
        if (callback != null) {
            // callbackType starts at -1, so the one-argument constructor or any negative type
            // reports with code 1. For example, new RoomListTask(cb, 5) reports 5, while new
            // RoomListTask(cb, -3) reports 1.
            if (callbackType > -1) {
                callback.onSuccess3(callbackType, result);
            } else {
                callback.onSuccess3(1, result);
            }
        }
    }
}
