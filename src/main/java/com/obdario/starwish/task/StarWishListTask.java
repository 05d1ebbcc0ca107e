/*
 * Loads one page of the home star wish list. It filters by user, keyword and sort type, with all
 * four values fixed at construction and passed straight to ApiRequests.getStarWishList. A
 * successful non-blank body is parsed with a fresh GsonParser into a StarWishListBean. A failed
 * call, a status other than 200, or a blank body returns null.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.starwish.model.StarWishListBean;

import org.json.JSONException;

/**
 * 描述：加载首页星愿list的task
 */
public class StarWishListTask extends BaseAsyncTask<Void, Integer, StarWishListBean> {

    private String userId;
    private String keyword;
    private String sortType;
    /**
     * Kept as a string and forwarded unchanged, so any formatting of the page number is the
     * caller's job.
     */
    private String page;

    public StarWishListTask(AsyncTaskCallback<StarWishListBean> callback, String userId, String keyword, String sortType, String page) {
        super(callback);
        this.userId = userId;
        this.keyword = keyword;
        this.sortType = sortType;
        this.page = page;
    }

    @Override
    protected StarWishListBean fetchInBackground(Void... jsonParams) throws JSONException {
        StarWishListBean listBean = null;
        String data;
        HttpClient.ApiResponse response = ApiRequests.getStarWishList(userId, keyword, sortType, page);
        if (!(response.success && response.code == 200)) {
            return listBean;
        }

        data = response.data;
        if (StringUtil.isBlank(data)) {
            return listBean;
        }

        listBean = new GsonParser().fromJson(data, StarWishListBean.class);
        return listBean;
    }
}
