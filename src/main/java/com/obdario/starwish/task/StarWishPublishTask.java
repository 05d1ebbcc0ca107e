/*
 * Publishes a star wish with the user id, text content and image URL given at construction. The
 * server's reply is parsed with a fresh GsonParser into a BaseBean. The result is null when the
 * call fails, the status is not 200, or the body is blank.
 */
package com.obdario.starwish.task;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

public class StarWishPublishTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    private String userId;
    private String content;
    private String imageUrl;

    public StarWishPublishTask(AsyncTaskCallback<BaseBean> callback,
                               String userId, String content, String imageUrl) {
        super(callback);
        this.userId = userId;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    @Override
    protected BaseBean fetchInBackground(Void... jsonParams) throws JSONException {
        BaseBean publishBean = null;
        HttpClient.ApiResponse response = ApiRequests.publishStarWish(userId, content, imageUrl);
        // Failure yields "", so the blank check skips parsing and the callback receives null.
        String jsonString = response.success && response.code == 200 ? response.data : "";
        if (!StringUtil.isBlank(jsonString)) {
            publishBean = new GsonParser().fromJson(jsonString, BaseBean.class);
        }
        return publishBean;
    }
}
