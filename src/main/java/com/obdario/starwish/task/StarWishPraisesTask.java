/*
 * Loads the praise list of one star wish, chosen by the wishId given at construction. A successful
 * non-blank body is parsed with a fresh GsonParser into a StarWishPraisesBean. A failed call, a
 * status other than 200, or a blank body returns null. start runs the task with no arguments.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.starwish.model.StarWishPraisesBean;

import org.json.JSONException;

/**
 * 描述：星愿点赞列表
 */
public class StarWishPraisesTask extends TagPopupAsyncTask<Void, Integer, StarWishPraisesBean> {
    private String wishId;

    public StarWishPraisesTask(AsyncTaskCallback<StarWishPraisesBean> callback, String wishId) {
        super(callback);
        this.wishId = wishId;
    }

    @Override
    protected StarWishPraisesBean fetchInBackground(Void... jsonParams) throws JSONException {
        StarWishPraisesBean praisesBean = null;
        String data;
        HttpClient.ApiResponse response = ApiRequests.getStarWishPraises(wishId);
        if (!(response.success && response.code == 200)) {
            return praisesBean;
        }

        data = response.data;
        if (StringUtil.isBlank(data)) {
            return praisesBean;
        }

        praisesBean = new GsonParser().fromJson(data, StarWishPraisesBean.class);
        return praisesBean;
    }

    /**
     * Runs executeTask with an empty argument list; fetchInBackground does not read its arguments
     * anyway.
     */
    public void start() {
        executeTask();
    }
}
