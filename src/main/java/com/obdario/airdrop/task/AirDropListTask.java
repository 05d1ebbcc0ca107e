/*
 * Background task that fetches the air drop list and parses the JSON reply into a list result.
 */
package com.obdario.airdrop.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import org.json.JSONException;

/**
 * 空投列表查询
 */
public class AirDropListTask extends BaseAsyncTask<String, Integer, AirDropListResult> {


    public AirDropListTask(AsyncTaskCallback<AirDropListResult> callback) {
        super(callback);
    }

    @Override
    protected AirDropListResult runTask(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getAirDropList();
        // Only a successful reply with code 200 is parsed. A failed, non-200 or blank reply
        // returns null.
        String rs = response.success && response.code == 200 ? response.data : "";

        if (StringUtil.isBlank(rs)) {
            return null;
        }
        return JsonUtils.fromJson(rs, AirDropListResult.class);
    }
}
