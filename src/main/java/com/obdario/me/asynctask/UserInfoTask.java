/*
 * Fetches a user's information by the ID given to the constructor and parses it with
 * ServerInfoParser into a UserInfo. It wraps that object in a new UserInfoResult and passes the
 * same UserInfo to AvatarFrameManager to save the top avatar frame.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.me.model.result.UserInfoResult;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;

/**
 * Title:UserInfoTask
 * Description:获取用户信息
 */
public class UserInfoTask extends BaseAsyncTask<String, Integer, UserInfoResult> {

    private String userId;

    public UserInfoTask(String userId, AsyncTaskCallback<UserInfoResult> listener) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected UserInfoResult doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getUserInfo(userId);
        String result = "";
        if (response.success && response.code==200) {
            result = response.body;
        }

        UserInfoResult userInfoResult = null;
        // isEmptyValue decides here; a failed call or a status other than 200 leaves result empty,
        // so no result object is built and null is returned.
        if (!StringUtils2.isEmptyValue(result)) {
            UserInfo userInfo = new ServerInfoParser().parseUserInfo(result);
            userInfoResult = new UserInfoResult();
            userInfoResult.data = userInfo ;
            // 保存顶像框信息
            AvatarFrameManager.getInstance().saveTopAvatarFrame(userInfo );
        }

        return userInfoResult;
    }


}
