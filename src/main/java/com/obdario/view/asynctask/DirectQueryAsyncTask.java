/*
 * Sends the user id and an extra parameter through ApiRequests.setCarVisibility and parses the
 * reply as a plain BaseBean for the callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * The result type is the bare BaseBean, so callers see only its common fields.
 */
public class DirectQueryAsyncTask extends BaseAsyncTask<Void, Integer, BaseBean> {
    private String userId, extraParam;
    public DirectQueryAsyncTask(AsyncTaskCallback<BaseBean> callback, String userId, String extraParam) {
        super(callback);
        this.userId = userId;
        this.extraParam = extraParam;
    }

    @Override
    protected BaseBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.setCarVisibility(userId, extraParam);
        // Parsing happens only for a successful 200 response with a non-empty body. Any other
        // outcome returns null.
        if (response.success && response.code == 200) {
            if(StringUtil.isNotEmpty(response.body)){
                return jsonHelper.fromJson(response.body, BaseBean.class);
            }
        }
        return null;
    }
}
