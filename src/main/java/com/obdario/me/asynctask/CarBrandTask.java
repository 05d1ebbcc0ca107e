/*
 * Fetches car series data and parses it into a CarBrandResult, taking no input from its params.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.result.CarBrandResult;

import org.json.JSONException;

/**
 * @Description: 获取车系数据
 */
public class CarBrandTask extends BaseAsyncTask<String, Integer, CarBrandResult> {

    public CarBrandTask(AsyncTaskCallback<CarBrandResult> listener) {
        super(listener);
    }

    @Override
    protected CarBrandResult doInBackground(String... params) throws JSONException {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getCarBrand();
        if (response.success && response.code==200) {
            result = response.body;
        }
        // A failed request or a status other than 200 leaves result empty, so a blank result
        // returns null rather than parsing nothing.
        if (StringUtils2.isBlank(result)) {
            return null;
        } else {
            return MallListTask.parseJson(result, CarBrandResult.class);
        }
    }
}
