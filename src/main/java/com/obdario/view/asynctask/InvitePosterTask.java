/*
 * Fetches share-poster data for one poster id off the UI thread and returns the parsed
 * InvitePosterBean to the callback held by BaseAsyncTask. A usable payload is also re-serialized
 * and written to CacheManager under a key built from the poster id.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.view.model.bean.InvitePosterBean;

import org.json.JSONException;

public class InvitePosterTask extends BaseAsyncTask<Void, Integer, InvitePosterBean> {

    /**
     * Used both in the request and in the cache key, so tasks for different posters write separate
     * cache entries.
     */
    private String posterId;

    public InvitePosterTask(AsyncTaskCallback<InvitePosterBean> listener, String posterId) {
        super(listener);
        this.posterId = posterId;
    }

    @Override
    protected InvitePosterBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getSharePoster(posterId);
        // A failed call or any status other than 200 becomes an empty string, which the check
        // below turns into a null result.
        String result = response.success && response.code == 200 ? response.body : "";
        if (TextUtil.isNotEmpty(result)) {
            InvitePosterBean data = parser.fromJson(result, InvitePosterBean.class);
            // Only a bean with a non-null data part is cached, so a parsed body without data is
            // still returned but does not replace the cached entry.
            if (data != null && data.getData() != null)
                CacheManager.getInstance().put("KEY_INVITE_POSTER_DATA_" + posterId, parser.toJson(data));//缓存
            return data;
        }
        return null;
    }

}
