/*
 * Deletes a friend on the server on a background thread and parses a 200 body into a
 * CommonTagBean. On the main thread, a result with errno 0 also removes that user from the current
 * user's FriendNewDao and clears the matching red-dot entry, but only when the DAO holds the user.
 * The base class then delivers the result.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.StringUtils2;
import com.obdario.friend.store.FriendRedDotHelper;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.cache2.FriendNewDao;

import org.json.JSONException;

public class UserTagTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    private String userId;

    public UserTagTask(String userId, AsyncTaskCallback<CommonTagBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.deleteFriend(userId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.body;
        }
        CommonTagBean commonTagBean = null;
        if (!StringUtils2.isEmptyValue(result)) {
            commonTagBean = gsonParser.fromJson(result, CommonTagBean.class);
        }
        return commonTagBean;
    }

    @Override
    protected void onPostExecute(CommonTagBean result) {
        // A null result or a nonzero errno skips the local cleanup and leaves the local records as
        // they were.
        if (result != null && result.errno == 0) {
            if (FriendNewDao.getInstance(UserSession.getInstance().getUserId()).exists(userId)) {
                FriendNewDao.getInstance(UserSession.getInstance().getUserId()).delete(userId);
                FriendRedDotHelper.removeLocalServerNotId(userId, false);
            }
        }
        // Runs after the cleanup, so the callback sees the local records already updated.
        super.onPostExecute(result);
    }
}
