package com.obdario.api.sync;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.common.asynctask.UserInfoFetchTask;
import com.obdario.control.init.ApplicationBase;

/**
 * 回到前台后与后台同步: 重新取当前用户的资料
 */
public class SyncHelper {

    public static void sync(Context context) {
        String userid = ApplicationBase.getUserLoginInfo().getUserid();
        if (!TextUtils.isEmpty(userid)) {
            new UserInfoFetchTask().execute(userid);
        }
    }
}
