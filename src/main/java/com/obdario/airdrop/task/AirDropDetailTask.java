/*
 * Background task that fetches the details of one air drop by id and parses the JSON reply into a
 * detail result.
 */
package com.obdario.airdrop.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 空投详情查询
 */
public class AirDropDetailTask extends BaseAsyncTask<String, Integer, AirDropDetailResult> {

    private String airDropId;

    public AirDropDetailTask(AsyncTaskCallback<AirDropDetailResult> callback, String airDropId) {
        super(callback);
        this.airDropId = airDropId;
    }

    @Override
    protected AirDropDetailResult runTask(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getAirDropDetail(airDropId);
        // Only a successful reply with code 200 is parsed. A failed, non-200 or blank reply makes
        // null the task result.
        String rs = response.success && response.code == 200 ? response.data : "";

        if (StringUtil.isBlank(rs)) {
            return null;
        }
        return JsonUtils.fromJson(rs, AirDropDetailResult.class);
    }
}
