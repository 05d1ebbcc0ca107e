/*
 * Sends a remark for one user in the background and, when the server reports errno 0, writes the
 * text into the local user record. The execute arguments supply the user id (params[0]) and the
 * remark text (params[1]), and the constructor's remark field is sent as a third value. An empty
 * user id skips the request and returns null.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cache2.dao.UserDao;

public class SetRemarkTask extends CallbackAsyncTask2<String, Integer, BaseBean> {
    private String remark = "";

    public SetRemarkTask(AscTaskCallback ascTaskCallback, String remark2) {
        super(ascTaskCallback);
        this.remark = remark2;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected BaseBean runInBackground(String... params) {
        String json = null;
        String userId = params[0];
        String remarkText = params[1];
        // An empty or null id skips to the final return null with no request. A non-numeric id
        // makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(userId)) {
            HttpClient.ApiResponse praisePhotoByType = ApiRequests.praisePhotoByType(Long.parseLong(userId), remarkText, this.remark);
            if (praisePhotoByType.success && praisePhotoByType.statusCode == 200) {
                json = praisePhotoByType.body;
            }
            if (StringUtil.isEmptyValue(json)) {
                return null;
            }
            BaseBean setRemarkBean = gson.fromJson(json, BaseBean.class);
            // Only errno 0 updates the local store; a bean with any other errno is still returned
            // to the caller.
            if (setRemarkBean.getErrno() == 0) {
                // Keep the locally stored user in sync with the server
                UserDao instance = UserDao.getInstance(UserSession.getInstance().getUserId());
                // A null DAO skips the local update, and the bean is still returned.
                if (instance != null) {
                    instance.replaceUserField(userId, remarkText);
                }
            }
            return setRemarkBean;
        }
        return null;
    }
}
