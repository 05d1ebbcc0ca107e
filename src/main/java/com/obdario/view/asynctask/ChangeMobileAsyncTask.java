/*
 * Sends a request to move the account from oldMobile to newMobile and parses the reply into a
 * ChangeMobileBean. The task extends TagPopupAsyncTask rather than BaseAsyncTask, and the callback
 * receives the parsed bean or null.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.ChangeMobileBean;

import org.json.JSONException;

/**
 * 改绑手机号
 *
 */
public class ChangeMobileAsyncTask extends TagPopupAsyncTask<Void, Integer, ChangeMobileBean> {
    private String oldMobile;
    private String newMobile;

    public ChangeMobileAsyncTask(AsyncTaskCallback<ChangeMobileBean> callback, String oldMobile, String newMobile) {
        super(callback);
        this.oldMobile = oldMobile;
        this.newMobile = newMobile;
    }

    @Override
    protected ChangeMobileBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.changeMobile(oldMobile, newMobile);
        String body = null ;
        if (response.success && response.code == 200) {
            body = response.body;
        }
        // A failed or non-200 response leaves body null, so this blank check also covers network
        // failure before parsing.
        if(StringUtil.isBlank(body)){
            return null;
        }
        return jsonHelper.fromJson(body,ChangeMobileBean.class);
    }
}
