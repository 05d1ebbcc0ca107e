/*
 * Main-looper Runnable that makes one login attempt. It rechecks the session, resolves imService
 * if it is missing, stops when the user is already online unless isExistingUser is set, makes sure
 * yx init has run, and then sends the user info query. The LoginCallback it creates can repost
 * this same task after a delay.
 */
package com.rensavio.im.avchat;

import android.os.Handler;

import com.obdario.common.util.StringUtils2;
import com.rensavio.im.service.ImServiceImpl;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.alibaba.android.arouter.launcher.ARouter;

class LoginTask implements Runnable {
    final IMManager imManager;
    final Handler handler;
    final boolean isExistingUser;
    final String loginTarget;
    final boolean retryOnFail;

    LoginTask(IMManager imManager, boolean isExistingUser, String loginTarget, boolean retryOnFail, Handler handler) {
        this.imManager = imManager;
        this.isExistingUser = isExistingUser;
        this.loginTarget = loginTarget;
        this.retryOnFail = retryOnFail;
        this.handler = handler;
    }

    @Override
    public void run() {
        String userId = UserSession.getInstance().getUserId();
        String userToken = UserSession.getInstance().getUserToken();
        // The user may have logged out between posting and running, so blank credentials end the
        // attempt quietly.
        if (StringUtils2.isBlank(userId) || StringUtils2.isBlank(userToken)) {
            this.imManager.logDebug("loginIM->", "用户已经退出登录");
            return;
        }
        if (this.imManager.imService == null) {
            this.imManager.imService = (ImServiceImpl) ARouter.getInstance().build("/im/IMModuleServiceImpl").navigation();
        }
        if (this.imManager.checkImReady() && !this.isExistingUser) {
            return;
        }
        if (!IMManager.yxInitialized) {
            this.imManager.initYx();
        }
        // The task passes itself as the retry runnable, so each retry repeats all the checks
        // above.
        this.imManager.imService.queryUserInfo(userId, userToken, new LoginCallback(this, this));
    }
}
