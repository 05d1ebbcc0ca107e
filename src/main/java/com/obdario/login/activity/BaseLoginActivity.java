/*
 * Keeps one lazily created loading dialog per activity. hideLoading and dismissLoading both
 * dismiss the dialog and drop it, and onDestroy does the same.
 */
package com.obdario.login.activity;

import com.obdario.login.view.LoginLoadingDialog;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 登录、注册页面的基类: 请求进行中显示登录加载框。
 */
public abstract class BaseLoginActivity extends BaseObdaRioActivity {

    private LoginLoadingDialog loginLoadingDialog;

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loginLoadingDialog == null) {
            loginLoadingDialog = new LoginLoadingDialog(this);
            loginLoadingDialog.setCanceledOnTouchOutside(false);
        }
        loginLoadingDialog.show();
    }

    public void hideLoading() {
        if (loginLoadingDialog != null) {
            loginLoadingDialog.dismiss();
            // Nulled so the next showLoading builds a new dialog.
            loginLoadingDialog = null;
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super, so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }
}
