/*
 * Loads the list of car models for one brand id in the background and parses it into a
 * CarModelResult for the callback. The brand id comes from the constructor; runInBackground
 * ignores the String execute arguments.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.CarModelResult;

import org.json.JSONException;

public class CarModelTask extends BaseAsyncTask<String, Integer, CarModelResult> {
    private String brandId;

    public CarModelTask(AsyncTaskCallback<CarModelResult> asyncTaskCallback, String brandId2) {
        super(asyncTaskCallback);
        this.brandId = brandId2;
    }

    @Override
    protected CarModelResult runInBackground(String... params) throws JSONException {
        String json;
        HttpClient.ApiResponse carModelList = ApiRequests.getCarModelList(this.brandId);
        if (carModelList.success && carModelList.statusCode == 200) {
            json = carModelList.body;
        } else {
            // Failure is marked with an empty string rather than null here; isBlank below treats
            // both alike, so the task returns null either way.
            json = "";
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return jsonParser.fromJson(json, CarModelResult.class);
    }
}
