/*
 * Fetches ad video information for a user, ad type and ad position in the background and returns
 * it as an AdVideoBean through the BaseAsyncTask callback. doInBackground calls
 * ApiRequests.getAdVideo, parses the body, and passes a bean with a server error to
 * ResponseHandler.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.AdVideoBean;

import org.json.JSONException;

/**
 * 功能 广告视频信息
 */
public class AdVideoTask extends BaseAsyncTask<String, Integer, AdVideoBean> {
    private String userId;
    private int adType;
    private String adPosition;

    /**
     * Unlike most tasks here, the callback is the last constructor argument.
     */
    public AdVideoTask(String userId,int adType,String adPosition,AsyncTaskCallback<AdVideoBean> listener) {
        super(listener);
        this.userId = userId;
        this.adType = adType;
        this.adPosition = adPosition;
    }

    @Override
    protected AdVideoBean doInBackground(String... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getAdVideo(userId,adType,adPosition);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }
        AdVideoBean result = JsonParser.fromJson(responseStr, AdVideoBean.class) ;

        // A bean with a nonzero errno is passed to ResponseHandler.handle but is still returned,
        // so the callback receives error results too. A zero errno skips the handler.
        if(result != null && result.getErrno() != 0){
            ResponseHandler.handle(result);
        }
        return result;
    }
}
