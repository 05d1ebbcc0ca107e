/*
 * Requests the car list for one user and parses a successful reply into a CarMineBean for the
 * callback.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.CarMineBean;

import org.json.JSONException;

/**
 * 我的车辆
 *
 */
public class CarMineAsyncTask extends BaseAsyncTask<Void, Integer, CarMineBean> {
    private String userId;

    /**
     * The userId is fixed at construction, and doInBackground ignores its varargs.
     */
    public CarMineAsyncTask(AsyncTaskCallback<CarMineBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CarMineBean doInBackground(Void... args) throws JSONException {
        ApiResponse response = ApiRequests.requestMyCarList(userId);
        // A bean is returned only when the call succeeded, the status is 200 and the body is
        // non-empty. Every other case yields null, and no errorHandler pass is made here.
        if (response.success && response.code == 200) {
            if(StringUtil.isNotEmpty(response.body)){
                return jsonHelper.fromJson(response.body, CarMineBean.class);
            }
        }
        return null;
    }
}
