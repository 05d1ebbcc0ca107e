/*
 * Despite the comment, this deletes a follow. doInBackground calls deleteFollow for params[0] and,
 * when the server confirms success, runs the shared friend-relationship update with the
 * clear_remark name. onPostExecute hands the listener a map of the success flag and the raw
 * response text, under a code that depends on the listener. responseText is shared between the two
 * steps.
 */
package com.obdario.nearby.asynctask;

import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.data.ServerInfoParser;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.more.view.FocusListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消关注异步任务
 *
 */
public class FocusTask extends AsyncTask<String, Void, Boolean> {

    private ResultListener2 listener = null;

    /**
     * Used both as the callback code and as a gate; it stays -1 with the one-argument constructor,
     * so listeners other than FocusListActivity then get no callback.
     */
    private int position = -1;

    /**
     * Keeps the body even when ServerInfoParser judges it unsuccessful, so the listener always
     * receives the raw server reply.
     */
    private String responseText = "";

    public FocusTask(ResultListener2 listener) {
        this.listener = listener;
    }

    public FocusTask(ResultListener2 listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override protected void onPostExecute(Boolean result) {
        Map<String, Object> params = new HashMap<>();
        params.put("suc", result);
        params.put("result", responseText);
        if (null != listener) {
            // FocusListActivity always gets code 2, whatever position was given.
            if (listener instanceof FocusListActivity) {
                listener.onSuccess3(2, params);
            } else if (position > -1) {
                listener.onSuccess3(position, params);
            }
        }
    }

    @Override protected Boolean doInBackground(String... params) {
        // An empty id skips the request and returns false; a non-numeric id makes Long.parseLong
        // throw.
        if (!TextUtils.isEmpty(params[0])) {

            HttpClient.ApiResponse apiResponse = ApiRequests.deleteFollow(Long.parseLong(params[0]));
            if (apiResponse.success && apiResponse.code == 200) {
                responseText = apiResponse.body;
                boolean suc = new ServerInfoParser().isSuccess(responseText);

                if (suc) {
                    String otherName = "";
                    // The name lookup is best-effort: if no bean is produced, otherName stays ""
                    // and handleFriendAction still runs.
                    if (StringUtils2.isNotEmpty(responseText)) {
                        GsonParser gson = new GsonParser();
                        DelfollowBean list = gson.fromJson(responseText, DelfollowBean.class);
                        if (list != null) {
                            otherName = list.getClear_remark();
                        }
                    }
                    CommonUtils.handleFriendAction(params[0], otherName);
                }
                return suc;
            }
        }
        return false;
    }
}
