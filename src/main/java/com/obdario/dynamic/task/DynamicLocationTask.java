/*
 * Sends latitude and longitude to ApiRequests.checkLocation and parses a non-blank HTTP 200 body
 * into a DynamicLocationResult with the inherited jsonParser; a failed call, other status or blank
 * body returns null.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseSimpleTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.bean.DynamicLocationResult;

import org.json.JSONException;

/**
 * 校验用户定位信息
 */
public class DynamicLocationTask extends BaseSimpleTask<String, Integer, DynamicLocationResult> {

    private String longitude;
    private String latitude;

    /**
     * Takes latitude before longitude, the same order checkLocation receives them; the coordinates
     * stay strings and are not validated here.
     */
    public DynamicLocationTask(String latitude, String longitude, AsyncTaskCallback<DynamicLocationResult> callback) {
        super(callback);

        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected DynamicLocationResult runInBackground(String... strings) throws JSONException {
        HttpClient.ApiResponse result = ApiRequests.checkLocation(latitude, longitude);

        String jsonData = null;
        if (result.success && result.statusCode == 200) {
            jsonData = result.body;
        }

        if (StringUtils2.isBlank(jsonData)) {
            return null;
        }

        return jsonParser.fromJson(jsonData, DynamicLocationResult.class);
    }
}
