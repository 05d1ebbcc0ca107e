/*
 * Logs in through UserLoginBiz.login in the background using the nickname, id, weixinNick and
 * weixinHeader values, and returns the UserLoginInfo to the callback.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;

public class UserLoginTask extends CallbackAsyncTask2<String, Integer, UserLoginInfo> {
    public UserLoginTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        // execute must be given four strings in this order: nickname, id, weixinNick,
        // weixinHeader. The login call also receives true as its fifth argument.
        String nickname = params[0];
        String id = params[1];
        String weixinNick = params[2];
        String weixinHeader = params[3];
        UserLoginBiz loginBiz = new UserLoginBiz();
        UserLoginInfo userLoginInfo = loginBiz.login(nickname, id, weixinNick, weixinHeader, true);
        if (userLoginInfo != null) {
            return userLoginInfo;
        }
        return null;
    }
}
