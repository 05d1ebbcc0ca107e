/*
 * Fetches a dynamic list page in the background: doInBackground reads six positional string
 * parameters, calls one of two list APIs and caches a first-page followed-feed response through
 * FriendDao. onPostExecute hands the body and the index to the listener in a map.
 */
package com.obdario.dynamic.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendDao;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DynamicFetchTask extends AsyncTask<String, Integer, String> {

    /**
     * Held weakly so a pending task does not keep the listener alive; the result is dropped once
     * it is collected.
     */
    private WeakReference<ResultListener2> listenerRef;
    private String                         index = "";

    public DynamicFetchTask(ResultListener2 listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    public DynamicFetchTask(ResultListener2 listener, String index) {
        this.listenerRef = new WeakReference<>(listener);
        this.index = index;
    }

    @Override
    protected String doInBackground(String... parms) {
        // Expects six parameters in this order; fewer throws ArrayIndexOutOfBoundsException on the
        // background thread.
        String isFollowedStr = parms[0];
        String userID = parms[1];
        String remarkName = parms[2];
        int page  = StringUtils2.parseIntOrNegative(parms[3]);
        int limit = StringUtils2.parseIntOrNegative(parms[4]);
        String notice_id = parms[5];

        String resultStr = null;
        HttpClient.ApiResponse res;
        // A non-empty isFollowedStr selects getBlogList; otherwise getSvideoList gets the same
        // arguments.
        if (!StringUtils2.isEmptyValue(isFollowedStr)) {
            res = ApiRequests.getBlogList(isFollowedStr, userID, remarkName,page,limit,notice_id);
        } else {
            res = ApiRequests.getSvideoList(isFollowedStr, userID, remarkName,page,limit,notice_id);
        }
        if(res.success && res.statusCode == 200) {
            resultStr = res.content;
        }
        // A failed request or non-200 status becomes "", so the listener never receives null.
        if(StringUtils2.isEmptyValue(resultStr)){
            resultStr = "";
        }else {
            // 保存缓存
            if(!TextUtils.isEmpty(isFollowedStr) && page <= 0) {
                if(!TextUtils.isEmpty(userID)) {
                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).
                            hasFriendRecord(userID + "_" + ApplicationBase.getUserInfo().getUserid(), resultStr);
                }else {
                    FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).
                            hasFriendRecord(isFollowedStr, resultStr);
                }
            }
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        // The listener reads resultStr and getIndex from this map under code 0.
        Map<String, Object> map = new HashMap<>();
        map.put("resultStr", result);
        map.put("getIndex", index);
        if(null != this.listenerRef && null != this.listenerRef.get()) {
            this.listenerRef.get().onSuccess3(0, map);
        }
    }
}
