package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.util.StringUtil;

/**
 * 验证邀请头像
 */
public class InviteAvatarVerifyTask extends BaseAsyncTask<String, Integer, InviteAvatarVerifyBean> {

    public InviteAvatarVerifyTask(AsyncTaskCallback<InviteAvatarVerifyBean> callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected InviteAvatarVerifyBean doInBackground(String... params) {
        // The task needs the value to verify as its first argument; with none it yields null
        // without making a request.
        if (params.length < 1) {
            return null;
        }
        HttpClient.ApiResponse response = ApiRequests.verifyInviteAvatar(params[0]);
        String result = null;
        // Only a successful response with HTTP code 200 is parsed; anything else leaves result
        // null, so the task yields null.
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (StringUtil.isEmptyValue(result))
            return null;

        return gson.fromJson(result, InviteAvatarVerifyBean.class);
    }
}
