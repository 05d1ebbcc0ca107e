/*
 * Reports an ad video for one user and ad, with paging values, on a background thread and parses
 * the reply into an AdVideoRepeatBean. The constructor stores the four request values.
 * doInBackground sends them through ApiRequests.reportAdVideoAfter, and the TagPopupAsyncTask base
 * hands the bean, or null, to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.view.model.bean.AdVideoRepeatBean;

import org.json.JSONException;

/**
 * 功能 广告视频上报
 */
public class AdVideoRepeatTask extends TagPopupAsyncTask<Void, Integer, AdVideoRepeatBean> {
    private String userId;
    private String adId;
    private int pageIndex;
    private int pageSize;

    public AdVideoRepeatTask(AsyncTaskCallback<AdVideoRepeatBean> listener, String userId,String adId,int pageIndex,int pageSize) {
        super(listener);
        this.userId = userId;
        this.adId = adId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected AdVideoRepeatBean doInBackground(Void... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.reportAdVideoAfter(userId,adId,pageIndex,pageSize);
        String responseStr = null;
        // Only a successful response with code 200 supplies a body. Any other outcome leaves
        // responseStr null, which the blank check below turns into a null result.
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }

        // The parsed bean is returned as is; unlike AdVideoTask, no errno check is made here.
        return JsonParser.fromJson(responseStr, AdVideoRepeatBean.class);
    }
}
