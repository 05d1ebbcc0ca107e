/*
 * Background task that sends an action request for one air drop and parses the reply into a base
 * result.
 */
package com.obdario.airdrop.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

public class AirDropActionTask extends BaseAsyncTask<String, Integer, BaseBean> {

    private String airDropId;

    public AirDropActionTask(AsyncTaskCallback<BaseBean> callback, String airDropId) {
        super(callback);
        this.airDropId = airDropId;
    }

    @Override
    protected BaseBean runTask(String... strings) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.requestAirDropAction(airDropId);
        // The reply data is used only if the request succeeded with code 200; any other reply
        // becomes empty. Blank data returns null instead of being parsed.
        String rs = response.success && response.code == 200 ? response.data : "";

        if (StringUtil.isBlank(rs)) {
            return null;
        }
        return JsonUtils.fromJson(rs, BaseBean.class);
    }
}
