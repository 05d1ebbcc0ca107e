/*
 * Calls the reject-watch request for targetId and parses a successful reply with code 200 into an
 * EmptyBean through the inherited parser, returning null otherwise.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.nearby.model.bean.EmptyBean;

import org.json.JSONException;

public class EmptyBeanAsyncTask extends BaseAsyncTask<Void, Integer, EmptyBean> {

    private String targetId;
    private String remark;

    public EmptyBeanAsyncTask(AsyncTaskCallback<EmptyBean> callback, String targetId) {
        super(callback);
        this.targetId = targetId;
    }

    public EmptyBeanAsyncTask(AsyncTaskCallback<EmptyBean> callback, String targetId, String remark) {
        super(callback);
        this.targetId = targetId;
        this.remark = remark;
    }

    @Override
    protected EmptyBean doInBackground(Void... param) throws JSONException {
        // Starting from an empty string means a failed or non-200 response falls through to the
        // isNotEmpty check and yields null instead of being parsed.
        String result = "";
        ApiResponse response = ApiRequests.requestRejectWatch(targetId);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        return StringUtils2.isNotEmpty(result) ? parser.fromJson(result, EmptyBean.class) : null;
    }
}
