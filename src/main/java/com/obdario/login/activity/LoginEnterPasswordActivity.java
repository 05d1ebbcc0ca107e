/*
 * Screen where a user enters a password, either to log in or to set a new one after code
 * verification, depending on the "type_password" intent extra. onCreate runs initParams, initView
 * and initData in that order: the extras and length limits are read first, then the views are
 * looked up and listeners attached, then the layout is configured from the login config for the
 * chosen type. Tapping next starts UserLoginInfoTask for login or LostPwdAsyncTask for reset.
 * doAfterAscTask handles both results by their type, and after a successful reset it starts a
 * login with the same username and the new password.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.AppRouteNavigator;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.data.config.LoginConfigManager;
import com.obdario.login.view.LoginInputView;
import com.obdario.pushlib.RomDetector;
import com.obdario.user.model.LoginConfigBean;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.LostPwdAsyncTask;
import com.obdario.view.asynctask.UserLoginInfoTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 输入密码页面
 */
public class LoginEnterPasswordActivity extends BaseLoginActivity implements View.OnClickListener, AscTaskCallback {
    /**
     * Values of passwordType; initParams falls back to 1 (login) when the extra is missing, and
     * onClick compares against the literals 1 and 2 that match these.
     */
    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_RESET = 2;

    /**
     * Code passed in from the previous screen; it is sent only with the reset request and is null
     * when the extra is absent.
     */
    private String verifyCode;
    private String username;

    // 密码输入
    private LoginInputView passwordView;
    /**
     * Confirmation field, shown only in reset mode and compared with passwordView before the reset
     * request is sent.
     */
    private LoginInputView passwordEnsureView;

    /**
     * Any value other than 1 or 2 leaves both configuration branches unused, and next then sends
     * no request.
     */
    private int passwordType;//1 2
    /**
     * Length at which the watcher enables the next button.
     */
    private int minPasswordLength;
    /**
     * Character limit applied to both inputs in initData.
     */
    private int maxPasswordLength;

    private LoginRegisterTitleView titleView;
    private TextView nextButton, forgetButton;

    /**
     * 初始化参数
     */
    private void initParams() {
        // Both strings are null when the starting intent lacks these extras.
        verifyCode = getIntent().getStringExtra("verifycode");
        username = getIntent().getStringExtra("username");
        passwordType = getIntent().getIntExtra("type_password", 1);

        minPasswordLength = LoginConfigManager.getInstance().getPasswordMinLength();
        // Login mode overrides the configured minimum with 6, so a config minimum of 8 gives 6
        // when logging in and 8 when resetting.
        if (passwordType == 1) {
            minPasswordLength = 6;
        }

        maxPasswordLength = LoginConfigManager.getInstance().getPasswordMaxLength();
    }

    /**
     * 添加输入监听
     */
    private void bindPasswordWatcher() {
        // Enables next only once the text reaches minPasswordLength, at full opacity, and
        // otherwise disables it at half opacity; with a minimum of 6, "abcde" disables it and
        // "abcdef" enables it, and empty or null text also disables it.
        passwordView.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null && s.length() > 0) {
                    boolean isEnable = s.length() >= minPasswordLength;
                    nextButton.setEnabled(isEnable);
                    nextButton.setAlpha(isEnable ? 1 : 0.5f);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * 更新下一步按钮状态
     */
    private void updateNextButtonState() {
        // Sets the state before any typing. A null text counts as long enough, and the enabling
        // branch leaves the alpha as it is.
        if (passwordView.getText() != null && passwordView.getText().length() < minPasswordLength) {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * 根据类型配置视图
     */
    private void setupViewsByType() {
        // Blank titles from the config are shown as "", and a hidden flag of "0" switches the
        // inputs to show type 2 while other values keep the default.
        LoginConfigBean loginConfigBean = LoginConfigManager.getInstance().getLoginConfig();
        if (passwordType == TYPE_LOGIN) {
            titleView.setTitle(StringUtils2.isBlank(loginConfigBean.getPassword_title()) ? "" : loginConfigBean.getPassword_title());
            titleView.setLogo(StringUtils2.nullToEmpty(loginConfigBean.getPassword_desc()));
            passwordView.setHint(loginConfigBean.getPassword_edit_hint());
            if ("0".equals(loginConfigBean.getPassword_edit_hidden())) {
                passwordView.setShowType(2);
            }
            // Login needs a single field, so the confirmation input is hidden and the
            // forget-password link is shown.
            passwordEnsureView.setVisibility(View.GONE);
            forgetButton.setVisibility(View.VISIBLE);
        } else if (passwordType == TYPE_RESET) {
            // Reset shows both inputs with their own hints and hides the forget link, because the
            // user is already on the recovery path.
            titleView.setLogo(LoginConfigManager.getInstance().getResetLogo());
            titleView.setTitle(StringUtils2.isBlank(loginConfigBean.getReset_title()) ? "" : loginConfigBean.getReset_title());
            passwordView.setHint(loginConfigBean.getReset_edit_password_hint());
            passwordEnsureView.setHint(loginConfigBean.getReset_edit_ensure_password_hint());
            passwordEnsureView.setVisibility(View.VISIBLE);
            if ("0".equals(loginConfigBean.getReset_edit_hidden())) {
                passwordView.setShowType(2);
                passwordEnsureView.setShowType(2);
            }
            forgetButton.setVisibility(View.GONE);
        }
        // 延迟弹出键盘
        passwordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordView.setKeyboardVisible(true);
            }
        }, 200);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs before the type-specific setup, while the input is still untouched.
        updateNextButtonState();
        setupViewsByType();
        // The limit is applied to the confirmation field too, even in login mode where that field
        // is hidden.
        passwordView.setMaxInput(maxPasswordLength);
        passwordEnsureView.setMaxInput(maxPasswordLength);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The password watcher is attached before nextButton is looked up below; the watcher reads
        // nextButton only inside afterTextChanged.
        titleView = findViewById(R.id.loginRegisterTitleView);
        passwordView = findViewById(R.id.password_view);
        passwordEnsureView = findViewById(R.id.password_ensure_view);

        // 忘记密码
        forgetButton = findViewById(R.id.tv_forget);
        forgetButton.setOnClickListener(this);

        // 密码输入监听
        bindPasswordWatcher();

        // 下一步按钮
        nextButton = findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * Last submitted text, captured in onClick; doAfterAscTask reuses it to pass the password to
     * the code screen or to log in after a reset.
     */
    private String password;

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Hides the loading indicator first, whatever the result, and then dispatches on the
        // result type and error number.
        dismissLoading();
        if (result instanceof UserLoginInfo) {
            UserLoginInfo info = (UserLoginInfo) result;
            switch (info.getErrno()) {
                // 101 opens the code screen with type_code 3, carrying both the username and the
                // password just typed.
                case 101:
                    Intent intent = new Intent(this, LoginEnterCodeActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("key_password", password);
                    intent.putExtra("type_code", 3);
                    startActivity(intent);
                    break;
                case 305:
                    ToastUtil.show(info.getContent());
                    break;
                case 403:
                    ToastUtil.show(info.getContent());
                    break;
                // On success the handler saves the login time and records last login type 4. If
                // the "isblank" preference is 0, it clears the first-register flags and opens
                // MainTabActivity; otherwise it uses the default route. It then sends
                // EVENT_CODE_0024 and closes this screen.
                case 0:
                    CommonUtils.saveLoginTime();
                    PreferenceStore.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);
                    if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
                        SharePreferenceHelp.getInstance(LoginEnterPasswordActivity.this).setStringValue("isFirstRegiser", "");
                        LoginConfigManager.getInstance().setFirstRegister(false);
                        startActivity(new Intent(LoginEnterPasswordActivity.this, MainTabActivity.class));
                    } else {
                        AppRouteNavigator.navigateToDefault(this);
                    }
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0024"));
                    finish();
                    break;
                case 312:
                    ToastUtil.show(info.getContent());
                    break;
                // 612 is the only error number that shows a dialog, and it passes the result's
                // to_url along with the message.
                case 612:
                    showErrorDialog(info.getContent(), info.getTo_url());
                    break;
                // 305, 403, 312 and any unlisted number just show the server's content text.
                default:
                    ToastUtil.show(info.getContent());
                    break;
            }
        } else if (result instanceof LostPwdAsyncTask.LostPwdBean) {
            // A successful reset logs in at once with the same username and new password.
            // showLoading is not called again, since dismissLoading already ran above.
            if (result.getErrno() == 0) {
                new UserLoginInfoTask(this).startTask(new String[]{"", username, password});
            } else {
                ToastUtil.show(result.getContent());
            }
        }
    }

    /**
     * 显示错误提示弹窗
     */
    public void showErrorDialog(String content, String url) {
        // Nothing is shown when content is empty. The dialog cannot be cancelled, and the ok
        // branch takes no action in this listener.
        if (!TextUtils.isEmpty(content)){
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            customObdarioDialogs.setTitle("");
            customObdarioDialogs.setMessage(content);
            customObdarioDialogs.setCancelable(false);
            customObdarioDialogs.setButtonTexts("", "", null);
            customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs sender, Object obj, Object option) {
                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                        // Cancel opens the url sent with the result, or the appeal help address
                        // when that url is empty.
                        if (StringUtils2.isNotEmpty(url)){
                            NavigationHelper.handleUrl(url, LoginEnterPasswordActivity.this);
                        }else {
                            NavigationHelper.handleUrl(AppConstants.HelpUrls.APPEAL_URL+"",LoginEnterPasswordActivity.this);
                        }
                    }
                }
            });
            customObdarioDialogs.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                // 忘记密码
                Intent intent = new Intent(LoginEnterPasswordActivity.this, LoginEnterCodeActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("type_code", 2);
                startActivity(intent);
                break;
            case R.id.tv_next:
                // Before any request, the handler stores "checksn" as "0", sets
                // LoginActivity.loginClicked, and keeps the typed text in password.
                PrefsStore.commitString("checksn", "0");
                LoginActivity.loginClicked = true;
                password = passwordView.getText();
                // The keyboard is hidden explicitly only on API 28 (Android 9) and above, and only
                // when RomDetector reports an empty ROM type.
                if ("".equals(RomDetector.getRomType()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    passwordView.setKeyboardVisible(false);
                }
                if (passwordType == 1) {
                    // 登录
                    showLoading();
                    // The login task gets a three-item array: an empty first item, then the
                    // username and the password.
                    new UserLoginInfoTask(this).startTask(new String[]{"", username, password});
                    AnalyticsHelper.onEvent(AnalyticsHelper.passwordLogin);
                } else if (passwordType == 2) {
                    // 重置密码
                    String password_ensure = passwordEnsureView.getText();
                    // An empty confirmation shows a toast and stops, so no request is sent.
                    if (StringUtil.isEmptyValue(password_ensure)) {
                        ToastUtil.show("");
                        return;
                    }
                    // password is turned into "" if null before comparing, so "abc123" against
                    // "abc124" shows the mismatch toast and nothing is sent.
                    if (!StringUtil.nullToEmpty(password).equals(password_ensure)) {
                        ToastUtil.show("两次输入密码不一致，请重新输入");
                        return;
                    }
                    showLoading();
                    // The reset task gets an empty first item, then the username, the verification
                    // code and the new password, in that order.
                    new LostPwdAsyncTask(this).startTask(new String[]{"", username, verifyCode, password});
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_enter_password);
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        // The status bar spacer's height is set from the layout's tint view, so the layout must be
        // inflated first.
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        initParams();
        initView();
        initData();
    }
}
