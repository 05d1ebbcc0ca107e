/*
 * Fetches a page of star wish notices for a user. It uses the page, page size and type fixed at
 * construction. The body is parsed into a generic BaseBean with the inherited jsonParser. The
 * result is null when the request fails, the status is not 200, or the body is null or empty.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

public class StarWishNoticeTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public StarWishNoticeTask(AsyncTaskCallback<BaseBean> callback,
                              String userId, int page, int pageSize, String type) {
        super(callback);
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    private String userId;
    private int page;
    private int pageSize;
    private String type;

    @Override
    protected BaseBean fetchInBackground(String... jsonParams) throws JSONException {
        BaseBean wishNoticeBean = null;
        HttpClient.ApiResponse response = ApiRequests.getStarWishNotice(userId, page, pageSize, type);
        // Mapping failure to an empty string lets the single emptiness check below cover failed
        // calls and empty bodies alike.
        String jsonString = response.success && response.code == 200 ? response.data : "";
        if (!StringUtil.isNullOrEmpty(jsonString)) {
            wishNoticeBean = jsonParser.fromJson(jsonString, BaseBean.class);
        }
        return wishNoticeBean;
    }
}
