/*
 * Fetches the star wish square's search data; the request takes no parameters. A successful
 * non-blank body becomes a StarWishSearchBean through a fresh GsonParser. A failed call, a status
 * other than 200, or a blank body returns null to the callback.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.starwish.model.StarWishSearchBean;

import org.json.JSONException;

/**
 * 描述：星愿广场搜索接口
 */
public class StarWishSearchTask extends BaseAsyncTask<Void, Integer, StarWishSearchBean> {

    public StarWishSearchTask(AsyncTaskCallback<StarWishSearchBean> callback) {
        super(callback);
    }

    @Override
    protected StarWishSearchBean fetchInBackground(Void... jsonParams) throws JSONException {
        StarWishSearchBean searchBean = null;
        String data;
        HttpClient.ApiResponse response = ApiRequests.getStarWishSearchData();
        // Any failure ends here with null before the body is read.
        if (!(response.success && response.code == 200)) {
            return searchBean;
        }

        data = response.data;
        if (StringUtil.isBlank(data)) {
            return searchBean;
        }

        searchBean = new GsonParser().fromJson(data, StarWishSearchBean.class);
        return searchBean;
    }
}
