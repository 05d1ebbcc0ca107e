// Stand-in for the NetEase NIM IM SDK, which cannot be had here: a small in-memory local session:
// a login with an account and a token opens the local session; logout closes it.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            LocalStore.setStatus(StatusCode.PWD_ERROR);
            return InvocationFuture.failed(302);
        }
        // Any non-empty token logs in; NIM's server checks it.
        LocalStore.account = info.getAccount();
        LocalStore.setStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        LocalStore.account = null;
        LocalStore.setStatus(StatusCode.LOGOUT);
    }
}
