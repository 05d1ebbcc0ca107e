/*
 * Chooses the first screen at launch. With both a saved user id and a token, it seeds the shared
 * login info if that is absent and opens the main tabs; otherwise it opens the login page. It then
 * finishes, so the start page does not stay on the back stack.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;

/**
 * 启动页: 有保存的登录（userid + token）时进入主页，否则进入登录页。
 * 目标页按类名启动，登录页、主页随各自模块编入程序。
 */
public class AppStartPager extends Activity {

    public static final String LOGIN_ACTIVITY = "com.obdario.login.activity.LoginQuickActivity";
    public static final String MAIN_TAB_ACTIVITY = "com.obdario.view.activity.MainTabActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 经启动页启动：页面不再把进程当作被系统重建（tabIndex == -1 时 BaseCommonActivity 会重启到主页）
        AppStatusManager.getInstance().setTabIndex(0);
        String userId = UserSession.getInstance().getUserId();
        String token = UserSession.getInstance().getUserToken();
        Intent intent = new Intent();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            // The login page is started by class name, so no compile-time link to the login module
            // is needed; a class missing from the build throws when it is started.
            intent.setClassName(this, LOGIN_ACTIVITY);
        } else {
            // This is only filled when empty, so a login info already held in memory is kept as it
            // is.
            if (ApplicationBase.userLoginInfo == null) {
                UserLoginInfo loginInfo = new UserLoginInfo();
                loginInfo.setUserid(userId);
                loginInfo.setToken(token);
                ApplicationBase.userLoginInfo = loginInfo;
            }
            intent.setClassName(this, MAIN_TAB_ACTIVITY);
        }
        startActivity(intent);
        finish();
    }
}
