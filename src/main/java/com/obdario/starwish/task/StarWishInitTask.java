/*
 * Fetches the data that sets up the star wish square, with no input parameters. The request runs
 * in fetchInBackground. A successful non-blank body becomes a StarWishInitBean. A failed call, a
 * status other than 200, or a blank body returns null to the callback instead.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.starwish.model.StarWishInitBean;

import org.json.JSONException;

/**
 * 描述：星愿广场的初始化接口
 */
public class StarWishInitTask extends BaseAsyncTask<Void, Integer, StarWishInitBean> {


    public StarWishInitTask(AsyncTaskCallback<StarWishInitBean> callback) {
        super(callback);
    }

    @Override
    protected StarWishInitBean fetchInBackground(Void... jsonParams) throws JSONException {
        StarWishInitBean initBean = null;
        String data;
        HttpClient.ApiResponse response = ApiRequests.getStarWishInit();
        // Only a successful call with code 200 goes on to parsing; otherwise the callback gets
        // null.
        if (!(response.success && response.code == 200)) {
            return initBean;
        }

        data = response.data;
        if (StringUtil.isBlank(data)) {
            return initBean;
        }

        // A new GsonParser is created here rather than using the inherited jsonParser.
        initBean = new GsonParser().fromJson(data, StarWishInitBean.class);
        return initBean;
    }
}
