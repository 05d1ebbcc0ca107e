/*
 * Logs a user in through UserLoginBiz.loginByArea on a background thread and returns the
 * UserLoginInfo to the AscTaskCallback. An optional invite code can be set at construction.
 */
package com.obdario.view.asynctask;

import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;

public class UserLoginInfoTask extends CallbackAsyncTask2<String, Integer, UserLoginInfo> {
    /**
     * Stays null with the one-argument constructor; the two-argument constructor stores an empty
     * string in place of null.
     */
    private String inviteCode;
    public UserLoginInfoTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public UserLoginInfoTask(AscTaskCallback listener, String inviteCode) {
        super(listener);
        this.inviteCode = StringUtils2.nullToEmpty(inviteCode);
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        // Expects at least three parameters, in the order token, openid, phone number.
        String token = params[0];
        String openid = params[1];
        String phoneNumber = params[2];
        UserLoginBiz loginBiz = new UserLoginBiz();
        UserLoginInfo userLoginInfo = loginBiz.loginByArea(token, openid, phoneNumber, true,inviteCode);
        if (userLoginInfo != null) {
            return userLoginInfo;
        }
        return null;
    }
}
