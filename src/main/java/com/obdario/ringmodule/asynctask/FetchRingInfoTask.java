/*
 * Sends six ring strings to ApiRequests.getRingInfo in the background and parses a successful,
 * non-empty HTTP 200 reply into a RingInfoDataBean, returning null for any other reply. No
 * ResponseChecker step is applied, so the parsed bean is returned as it came.
 */
package com.obdario.ringmodule.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.ring.entity.RingInfoDataBean;

import org.json.JSONException;

public class FetchRingInfoTask extends BaseAsyncTask<Void, Integer, RingInfoDataBean> {
    /**
     * Kept only to be passed on to getRingInfo, in the same order as the constructor parameters.
     */
    private String ringId, ringName, ringType, ringPrice, ringSource, ringExtra;

    public FetchRingInfoTask(AsyncTaskCallback<RingInfoDataBean> asyncTaskCallback, String ringId, String ringName, String ringType, String ringPrice, String ringSource, String  ringExtra) {
        super(asyncTaskCallback);
        this.ringId = ringId;
        this.ringName = ringName;
        this.ringType = ringType;
        this.ringPrice = ringPrice;
        this.ringSource = ringSource;
        this.ringExtra = ringExtra;
    }

    @Override
    protected RingInfoDataBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse apiResponse = ApiRequests.getRingInfo(ringId, ringName, ringType, ringPrice, ringSource, ringExtra);
        if (apiResponse.success && apiResponse.code == 200 && StringUtils2.isNotEmpty(apiResponse.body)) {
            return JsonParser.fromJson(apiResponse.body, RingInfoDataBean.class);
        }
        return null;
    }
}
