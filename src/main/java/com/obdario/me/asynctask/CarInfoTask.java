/*
 * Fetches car information for one key in the background and parses the reply into a CarInfoResult,
 * which the TagPopupAsyncTask base passes on to the callback. A failed request, a non-200 status
 * or a blank body gives null, and no parse is attempted.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.result.CarInfoResult;

import org.json.JSONException;

public class CarInfoTask extends TagPopupAsyncTask<Void, Integer, CarInfoResult> {
    /**
     * Shared by every instance and volatile, so a write made in onPostExecute is seen by other
     * threads. This class only ever clears it and never sets it.
     */
    public static volatile boolean isLoading;
    private String carInfoKey;

    public CarInfoTask(String carInfoKey2, AsyncTaskCallback<CarInfoResult> asyncTaskCallback) {
        super(asyncTaskCallback);
        this.carInfoKey = carInfoKey2;
    }

    @Override
    protected CarInfoResult runInBackground(Void... params) throws JSONException {
        String json;
        HttpClient.ApiResponse carInfo = ApiRequests.getCarInfo(this.carInfoKey);
        if (carInfo.success && carInfo.statusCode == 200) {
            json = carInfo.body;
        } else {
            json = null;
        }
        if (StringUtils2.isBlank(json)) {
            return null;
        }
        return jsonParser.fromJson(json, CarInfoResult.class);
    }

    @Override
    protected void onPostExecute(CarInfoResult carInfoResult) {
        // Cleared before the base post-execute runs, so any code that the base post-execute
        // triggers already sees false.
        isLoading = false;
        super.onPostExecute(carInfoResult);
    }
}
