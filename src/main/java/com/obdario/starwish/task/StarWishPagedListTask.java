/*
 * Requests a page of star wishes through ApiRequests.getStarWishMy. The user, page, page size and
 * keyword are fixed at construction. The response is parsed into a StarWishListBean with the
 * inherited jsonParser. It yields null on a failed call, a status other than 200, or a null or
 * empty body.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.starwish.model.StarWishListBean;

import org.json.JSONException;

public class StarWishPagedListTask extends BaseAsyncTask<String, Integer, StarWishListBean> {
    private String userId;
    private int page;
    private int pageSize;
    private String keyword;

    public StarWishPagedListTask(AsyncTaskCallback<StarWishListBean> callback, String userId,
                           int page, int pageSize, String keyword) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected StarWishListBean fetchInBackground(String ... jsonParams) throws JSONException {
        StarWishListBean result = null;
        HttpClient.ApiResponse response = ApiRequests.getStarWishMy(userId, page, pageSize, keyword);
        // A failed or non-200 response becomes "", which the next check treats like an empty body
        // and skips parsing.
        String jsonString = response.success && response.code == 200 ? response.data : "";
        if (!StringUtil.isNullOrEmpty(jsonString)) {
            result = jsonParser.fromJson(jsonString, StarWishListBean.class);
        }
        return result;
    }
}
