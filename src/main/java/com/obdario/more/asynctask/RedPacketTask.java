/*
 * Sends the task-reward request for the user given at construction and parses the reply into a
 * RedPacketBean for the TagPopupAsyncTask callback. The callback receives null when the request
 * fails, the code is not 200 or the body is empty.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.more.entity.RedPacketBean;

import org.json.JSONException;

/**
 * 领取红包
 */
public class RedPacketTask extends TagPopupAsyncTask<Void, Integer, RedPacketBean> {

    /**
     * The only request input, fixed for the life of the task instance.
     */
    private String userId;

    public RedPacketTask(AsyncTaskCallback<RedPacketBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected RedPacketBean doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestTaskReward(userId);

        // null on failure makes isNotEmpty false below, so the bean stays null and nothing is
        // parsed.
        String result = (response.success && response.code == 200) ? response.body : null;
        RedPacketBean bean = null;
        if (StringUtils2.isNotEmpty(result)) {
            bean = parser.fromJson(result, RedPacketBean.class);
        }
        return bean;
    }
}
