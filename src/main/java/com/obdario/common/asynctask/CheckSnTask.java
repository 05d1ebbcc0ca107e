/*
 * Re-runs a login with the stored credentials and returns its BaseBean, after first writing the
 * preference "checksn" as "1".
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.control.init.PrefsStore;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;

import org.json.JSONException;

public class CheckSnTask extends BaseAsyncTask<Void, Integer, BaseBean> {

    public CheckSnTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(Void... voids) throws JSONException {
        // The flag is written before the login check, so it is set even when no login info is
        // stored or the login fails.
        PrefsStore.saveStringAsync("checksn", "1");
        UserLoginBiz loginBiz = new UserLoginBiz();
        UserLoginInfo userLoginInfo = loginBiz.getLoginInfo();
        // With no stored login info, no login request is made and the task returns null.
        if (userLoginInfo != null) {
            return loginBiz.loginByArea(
                    userLoginInfo.getUserCountry(),
                    userLoginInfo.getLoginUserName(),
                    userLoginInfo.getUserPassword(),
                    false, "");
        }
        return null;
    }

}
