/*
 * Loads the details of one star wish, chosen by the wishId given at construction, on a
 * TagPopupAsyncTask. The response body is parsed into a StarWishDetailBean with a fresh
 * GsonParser. A failed call, a status other than 200, or a blank body all give null, so callbacks
 * must handle a null result.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.starwish.model.StarWishDetailBean;

import org.json.JSONException;

/**
 * 描述：加载星愿详情的task
 */
public class StarWishDetailTask extends TagPopupAsyncTask<Void, Integer, StarWishDetailBean> {
    private String wishId;

    public StarWishDetailTask(AsyncTaskCallback<StarWishDetailBean> callback, String wishId) {
        super(callback);
        this.wishId = wishId;
    }

    @Override
    protected StarWishDetailBean fetchInBackground(Void... jsonParams) throws JSONException {
        StarWishDetailBean detailBean = null;
        String data;
        HttpClient.ApiResponse response = ApiRequests.getStarWishDetails(wishId);
        // Failure and non-200 are treated the same, so the caller cannot tell them apart.
        if (!(response.success && response.code == 200)) {
            return detailBean;
        }

        data = response.data;
        if (StringUtil.isBlank(data)) {
            return detailBean;
        }

        detailBean = new GsonParser().fromJson(data, StarWishDetailBean.class);
        return detailBean;
    }
}
