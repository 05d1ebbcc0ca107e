/*
 * Loads the data for the mobile identity page through requestChangeMobileAliyunPage and parses it
 * into a MobileIdentityPageResult for the callback. The task takes no input beyond the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.MobileIdentityPageResult;

import org.json.JSONException;

/**
 * 手机身份验证页面
 *
 */
public class MobileIdentityPageAsyncTask extends TagPopupAsyncTask<Void, Integer, MobileIdentityPageResult> {

    public MobileIdentityPageAsyncTask(AsyncTaskCallback<MobileIdentityPageResult> callback) {
        super(callback);
    }

    @Override
    protected MobileIdentityPageResult doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.requestChangeMobileAliyunPage();
        String body = null ;
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // A failed or non-200 response leaves body null, so this single check covers both a
        // transport failure and an empty reply.
        if (StringUtil.isBlank(body)) {
            return null;
        }
        return jsonHelper.fromJson(body,MobileIdentityPageResult.class);
    }
}
