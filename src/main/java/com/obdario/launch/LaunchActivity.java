package com.obdario.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdario.common.AppRouteNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * 启动页: 有保存的登录（userid + token）时进入主页，资料未完善时进入注册步骤，否则进入登录页。
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = UserSession.getInstance().getUserId();
        String token = UserSession.getInstance().getUserToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, LoginQuickActivity.class));
        } else {
            if (ApplicationBase.userLoginInfo == null) {
                UserLoginInfo loginInfo = new UserLoginInfo();
                loginInfo.setUserid(userId);
                loginInfo.setToken(token);
                ApplicationBase.userLoginInfo = loginInfo;
            }
            if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
                startActivity(new Intent(this, MainTabActivity.class));
            } else {
                AppRouteNavigator.navigateToDefault(this);
            }
        }
        finish();
    }
}
