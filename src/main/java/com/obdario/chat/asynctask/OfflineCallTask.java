/*
 * Queries the offline-call status for a user and tag type on a background thread. A 200 body is
 * parsed into an OfflineCallDataBean for the TagPopupAsyncTask callback, while failures and empty
 * bodies give null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.data.bean.OfflineCallDataBean;
import com.obdario.common.asynctask.TagPopupAsyncTask;

import org.json.JSONException;

public class OfflineCallTask extends TagPopupAsyncTask<Void, Integer, OfflineCallDataBean> {

    private String userId;
    private String tagType;

    public OfflineCallTask(AsyncTaskCallback<OfflineCallDataBean> callback, String userId, String tagType) {
        super(callback);
        this.userId = userId;
        this.tagType = tagType;
    }

    @Override
    protected OfflineCallDataBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkOfflineCall(userId, tagType);
        // Stays null unless the request succeeded with status 200, which sends failed requests
        // down the null return path.
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (StringUtil.isNotEmpty(result)) {
            return gsonParser.fromJson(result, OfflineCallDataBean.class);
        }
        return null;
    }
}
