/*
 * Adds no behaviour to SignInInfoAsyncTask: one constructor takes a signUserId and one does not,
 * both forward unchanged, and results still arrive as SignInfoResultBean.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.daily.data.SignInfoResultBean;

/**
 * 签到信息请求，同 SignInInfoAsyncTask
 */
public class SignInfoAsyncTask extends SignInInfoAsyncTask {

    public SignInfoAsyncTask(AsyncTaskCallback<SignInfoResultBean> callback) {
        super(callback);
    }

    public SignInfoAsyncTask(String signUserId, AsyncTaskCallback<SignInfoResultBean> callback) {
        super(signUserId, callback);
    }
}
