/*
 * Drives the verification-code screen of the login flow. The "type_code" intent extra selects one
 * of four flows, and the same type also picks the scene value sent when a code is requested.
 * onCreate reads the extras, binds the views and requests the first code at once. When the user
 * finishes typing the code, it either goes to a server-side comparison, to a direct
 * register-then-login over HTTP, or to one of two login tasks. Results come back through the
 * doAfterAscTask callbacks. A 30-second ResendCountDownTimer locks the resend button, and
 * sendCount decides whether the button offers another SMS or a voice call.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.api.request.RequestSender;
import com.obdario.json.JsonUtils;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.AppRouteNavigator;
import com.obdario.common.asynctask.LoginAsyncTask;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ThirdPartyUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.device.ClientInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.login.view.CodeLayout;
import com.obdario.login.view.VerificationView;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.UserLoginInfoTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.custom.LoginRegisterTitleView;
import com.obdario.view.model.bean.VerifycodeBean;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 输入验证码页面
 */
public class LoginEnterCodeActivity extends BaseLoginActivity implements View.OnClickListener, AscTaskCallback, KeyboardChangeListener.KeyboardListener, AsyncTaskCallback<UserLoginInfo> {
    // 标题
    private LoginRegisterTitleView titleView;

    /**
     * Plain text field cleared by the clear button and after a failed comparison; the code itself
     * is collected by verificationView.
     */
    private EditText codeInput;
    private ImageView clearButton;
    /**
     * Shows the voice-call notice after a voice code is sent, and is emptied when the countdown
     * ends.
     */
    private TextView tipsView;
    /**
     * Resend button whose current label also decides the channel: sendCode reads it and asks for a
     * voice code only when it reads voiceLabel.
     */
    private TextView nextView;

    private View bottomView;

    // 重发验证码
    private static final String resendLabel = "重新获取";
    // 获取语音验证码
    private static final String voiceLabel = "语音收听";

    // 用户手机号
    private String userName;
    private String password;
    private String verifyCode;

    /**
     * Null whenever no countdown is running; cancelCountDown and the timer's own onFinish both
     * clear it.
     */
    private ResendCountDownTimer countDownTimer;
    /**
     * 发送验证码次数
     */
    private int sendCount = 0;
    /**
     * 验证码注册
     */
    public static final int TYPE_CODE_SUBMIT = 1;
    /**
     * 校验验证码
     */
    public static final int TYPE_CODE_COMPARE = 2;
    /**
     * Finishes the code step through UserLoginInfoTask with the password passed in the intent, and
     * requests codes with scene "4".
     */
    public static final int TYPE_CODE_RESEND_REGISTER = 3;
    /**
     * Finishes the code step through LoginAsyncTask, and requests codes with scene "3".
     */
    public static final int TYPE_CODE_BIND = 4;
    /**
     * Falls back to TYPE_CODE_COMPARE when the intent carries no "type_code".
     */
    private int typeCode;
    private VerificationView verificationView;
    /**
     * Shared by both HTTP callbacks: it is written with the raw body on the network thread, then
     * overwritten on the UI thread with the decoded text.
     */
    private String responseBody;

    /**
     * Must run before initView and initData, because the code callback and the first sendCode both
     * read userName and typeCode.
     */
    private void readIntentExtras() {
        userName = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("key_password");
        typeCode = getIntent().getIntExtra("type_code", TYPE_CODE_COMPARE);
    }

    private void setupCodeCallback() {
        // onCodeComplete receives the fully typed code and dispatches on typeCode; a type outside
        // the four constants does nothing.
        verificationView.setCodeBack(new CodeLayout.CodeCallback() {
            @Override
            public void onCodeComplete(String string) {
                verifyCode = string;
                if (typeCode == TYPE_CODE_COMPARE) {
                    showLoading();
                    // The "2" matches the scene sendCode sends for TYPE_CODE_COMPARE, so the code
                    // is checked against the same request that produced it.
                    new VerifyCodeComparisonAsyncTask(LoginEnterCodeActivity.this).startTask(new String[]{"", userName, "2", verifyCode});
                } else if (typeCode == TYPE_CODE_SUBMIT) {
                    // No loading is shown here, because submitCode shows it only after its own
                    // checks pass.
                    submitCode();
                } else if (typeCode == TYPE_CODE_RESEND_REGISTER) {
                    showLoading();
                    // A missing password extra is sent as an empty string, not null.
                    new UserLoginInfoTask(LoginEnterCodeActivity.this, verifyCode).startTask(new String[]{"", userName, com.obdario.common.util.StringUtil.nullToEmpty(password)});
                } else if (typeCode == TYPE_CODE_BIND) {
                    showLoading();
                    new LoginAsyncTask(LoginEnterCodeActivity.this, verifyCode, userName).startTask(new String[]{});
                }
            }

            @Override
            public void onCodeChanged() {

            }
        });
    }


    /**
     * 提交验证码注册
     */
    private void submitCode() {
        AnalyticsHelper.trackEventById(5);
        // Both early returns happen before showLoading, so no hideLoading is needed on these
        // paths.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
            return;
        }
        if (StringUtils2.isEmpty(verifyCode)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        showLoading();
        requestRegister(verifyCode);
    }

    /**
     * Can be called repeatedly; the null check makes a second call a no-op.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 验证码可以发送
     *
     * @return 是否可以发送
     */
    private boolean canResend() {
        // sendCount is incremented before each request. The first automatic send makes it 1 and a
        // first resend makes it 2, so both still allow the SMS label. After the third send (count
        // 3), onFinish switches the button to voiceLabel instead.
        return sendCount <= 2;
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // Counted when the request is made, whether or not the server accepts it.
        sendCount++;
        switch (typeCode) {
            case TYPE_CODE_SUBMIT: {
                // The third argument is the scene for each type (1 submit, 2 compare, 4
                // resend-register, 3 bind). The fourth becomes "2" only when the button currently
                // reads voiceLabel.
                new VerifyCodeTask(LoginEnterCodeActivity.this).startTask(new String[]{"", userName, "1", voiceLabel.equals(nextView.getText().toString()) ? "2" : "1"});
                break;
            }
            case TYPE_CODE_COMPARE: {
                new VerifyCodeTask(LoginEnterCodeActivity.this).startTask(new String[]{"", userName, "2", voiceLabel.equals(nextView.getText().toString()) ? "2" : "1"});
                break;
            }
            case TYPE_CODE_RESEND_REGISTER: {
                new VerifyCodeTask(LoginEnterCodeActivity.this).startTask(new String[]{"", userName, "4", voiceLabel.equals(nextView.getText().toString()) ? "2" : "1"});
                break;
            }
            case TYPE_CODE_BIND: {
                new VerifyCodeTask(LoginEnterCodeActivity.this).startTask(new String[]{"", userName, "3", voiceLabel.equals(nextView.getText().toString()) ? "2" : "1"});
                break;
            }
        }

        // Clears any partly entered digits so the new code is typed from scratch.
        if (verificationView != null) {
            verificationView.reset();
        }
    }


    private void initData() {
        titleView.setTitle("输入验证码");

        // A non-empty pending token from LoginModuleManager replaces the default subtitle in every
        // flow except resend-register.
        if (typeCode == TYPE_CODE_RESEND_REGISTER) {
            titleView.setLogo("为了保障您的账号安全，请输入验证码");
        } else {
            String token = com.obdario.login.LoginModuleManager.getInstance().getPendingToken();
            if (StringUtil.isNotEmpty(token)) {
                titleView.setLogo(token);
            } else {
                titleView.setLogo("验证码已发送至您的手机");
            }
        }

        // The first code is requested as soon as the screen opens, and it counts toward the
        // canResend limit.
        sendCode();
    }

    private void initView() {
        titleView = findViewById(R.id.loginRegisterTitleView);

        clearButton = findViewById(com.zq.ms.R.id.iv_clear);
        clearButton.setOnClickListener(this);

        codeInput = findViewById(R.id.et_code);
        tipsView = findViewById(com.zq.ms.R.id.tv_tips);
        nextView = findViewById(R.id.tv_next);
        nextView.setOnClickListener(this);

        bottomView = findViewById(R.id.view_bottom);
        verificationView = findViewById(R.id.verificationView);

        // Must follow the findViewById of verificationView, or setCodeBack would run on null.
        setupCodeCallback();
    }

    /**
     * 注册
     */
    private void requestRegister(String verifyCode) {
        // Registration goes straight through RequestSender rather than an async task, and its
        // result feeds loginWithPassword.
        final String url = "https://u." + ApiRequests.getDomain() + "/register.php";
        HttpClient.RequestParams2 requestParams2 = new HttpClient.RequestParams2();
        requestParams2.put("areacode", "");
        requestParams2.put("mobile", userName);
        requestParams2.put("verifycode", verifyCode);
        requestParams2.put("imei", ClientInfo.getImei());
        requestParams2.put("imsi", ClientInfo.getImsi());
        requestParams2.put("mac", NetworkUtils.getMacAddress());
        // devicestr is computed first because its encrypted text is both sent as a parameter and
        // folded into the pwd hash below.
        String devicestr = MyCrpty.serverCrptyEncrypt(ApplicationBase.getDeviceInfoJson(""), "CRYPTO_KEY_PLACEHOLDER");
        requestParams2.put("devicestr", devicestr);
        requestParams2.put("udid", ClientInfo.getUdid());
        // pwd is an inner MD5 over mobile, code, udid, imei, mac, imsi and devicestr concatenated
        // in that order, with the key string appended before the outer MD5; changing the order or
        // any part changes the value sent.
        String pwd = MyCrpty.MD5(MyCrpty.MD5(userName + verifyCode +
                ClientInfo.getUdid() + ClientInfo.getImei() +
                NetworkUtils.getMacAddress() + ClientInfo.getImsi() +
                devicestr) + "CRYPTO_KEY_PLACEHOLDER");
        requestParams2.put("pwd", pwd);
        requestParams2.put("did", CommonUtils.getCachedValue());
        requestParams2.put("oaid", ThirdPartyUtils.getOaid());
        requestParams2.put("deviceToken", ThirdPartyUtils.getDeviceId());
        requestParams2.put("have_sim", (ClientInfo.hasSimCard() ? "1" : "0"));
        // OkHttp Callback methods run off the main thread, which is why both branches post their
        // UI work through runOnUiThread.
        RequestSender.send(url, requestParams2, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtil.show("网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, because ResponseBody.string() does
                // blocking I/O and can be consumed only once; a null response or body becomes "".
                responseBody = (response == null || response.body() == null) ? "" : response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            responseBody = HttpClient.decodeResponse(responseBody, url);
                            JSONObject jsonObject;
                            if (StringUtils2.isNotBlankOrNull(responseBody)
                                    && (jsonObject = JsonUtils.parseJson(responseBody, false)) != null) {
                                int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                                // On errno 0 the loading indicator stays up; loginWithPassword's
                                // response handler is what hides it.
                                if (errno == 0) {
                                    String pwd = jsonObject.getString("password");
                                    loginWithPassword(pwd);
                                } else {
                                    hideLoading();
                                    // Errno 301 sends the user to LoginActivity with the mobile
                                    // number and a fromSmsCode flag, then closes this screen.
                                    if (errno == 301) {
                                        Intent intent = new Intent(LoginEnterCodeActivity.this, LoginActivity.class);
                                        intent.putExtra("userName", userName);
                                        intent.putExtra("fromSmsCode", true);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        ToastUtil.show(JsonUtils.getString(jsonObject, "content"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Covers failures such as JSONObject.getString throwing when
                            // "password" is missing from an errno 0 reply.
                            AppLogs.logException(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * 使用密码进行登录
     */
    private void loginWithPassword(final String pwd) {
        try {
            // Decrypts the server-issued password with the same key string used to encrypt
            // devicestr.
            final String pass = MyCrpty.serverCrptyDecryp(pwd, "CRYPTO_KEY_PLACEHOLDER");
            SharePreferenceHelp.getInstance(LoginEnterCodeActivity.this).setStringValue("setPassword", pass);
            SharePreferenceHelp
                    .getInstance(LoginEnterCodeActivity.this)
                    .setStringValue("isFirstRegiser", "true");

            // Marks this login as a password login by turning off one-key login and clearing
            // last_login_type.
            com.obdario.login.LoginModuleManager.getInstance().setOneKeyLoginEnabled(false);
            com.obdario.control.init.PrefsStore.commitBoolean("last_login_type", false);

            // Same double-MD5 scheme as the register pwd, but the re-encrypted password takes the
            // place of the verification code and devicestr is left out.
            String pwdMd5 = MyCrpty.MD5(MyCrpty.MD5(userName + MyCrpty.serverCrptyEncrypt(pass, "CRYPTO_KEY_PLACEHOLDER") +
                    ClientInfo.getUdid() + ClientInfo.getImei() +
                    NetworkUtils.getMacAddress() + ClientInfo.getImsi()) + "CRYPTO_KEY_PLACEHOLDER");
            // Credentials travel in the query string; the oaid, did, deviceToken and p values go
            // in params.
            final String url = "https://u." + ApiRequests.getDomain() +
                    "/login.php?areacode=" + "" + "&mobile=" + userName +
                    "&password=" + MyCrpty.serverCrptyEncrypt(pass, "CRYPTO_KEY_PLACEHOLDER") +
                    "&udid=" + ClientInfo.getUdid() +
                    "&imei=" + ClientInfo.getImei() +
                    "&imsi=" + ClientInfo.getImsi() +
                    "&mac=" + NetworkUtils.getMacAddress() +
                    "&pwd=" + pwdMd5;

            HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
            params.put("oaid", ThirdPartyUtils.getOaid());
            params.put("did", CommonUtils.getCachedValue());
            params.put("deviceToken", ThirdPartyUtils.getDeviceId());
            // p is "1" or "0" depending on PermissionUtils.permissionChecked at the moment of
            // login.
            if (PermissionUtils.permissionChecked) {
                params.put("p", "1");
            } else {
                params.put("p", "0");
            }
            RequestSender.send(url, params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            ToastUtil.show("网络异常");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    responseBody = (response == null || response.body() == null) ? "" : response.body().string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hidden before parsing, so every response path, including parse
                            // failures, clears the loading state.
                            hideLoading();
                            try {
                                responseBody = HttpClient.decodeResponse(responseBody, url);
                                JSONObject jsonObject;
                                if (StringUtils2.isNotBlankOrNull(responseBody)
                                        && (jsonObject = JsonUtils.parseJson(responseBody, false)) != null) {
                                    int errno = JsonUtils.getInt(jsonObject, "errno", -1);
                                    if (errno == 0) {
                                        UserLoginInfo userLoginInfo = new UserLoginInfo();
                                        String content = JsonUtils.getString(jsonObject, "content");
                                        // 保存信息
                                        userLoginInfo.errno = errno;
                                        userLoginInfo.content = content;
                                        String userid = JsonUtils.getString(jsonObject, "userid");
                                        String token = JsonUtils.getString(jsonObject, "token");
                                        String isblank = JsonUtils.getString(jsonObject, "isblank");
                                        String gender = JsonUtils.getString(jsonObject, "gender");
                                        String avatar = JsonUtils.getString(jsonObject, "avatar");
                                        // The session is stored only when both userid and token
                                        // are present, but the analytics event and navigation
                                        // below still run on any errno 0 reply.
                                        if (!StringUtils2.isEmpty(userid) && !StringUtils2.isEmpty(token)) {
                                            userLoginInfo.setUserCountry("");
                                            userLoginInfo.setLoginUserName(userName);
                                            userLoginInfo.setUserPassword(pass);
                                            userLoginInfo.setUserid(userid);
                                            userLoginInfo.setToken(token);
                                            userLoginInfo.setGender(gender);
                                            userLoginInfo.setAvatar(avatar);
                                            userLoginInfo.setIsblank(isblank);


                                            // Integer.parseInt throws on an empty or non-numeric
                                            // gender, which jumps to the catch and skips
                                            // navigation. Gender "1" stores isGirl false; "2"
                                            // stores true.
                                            PrefsStore.commitBoolean("isGirl", !(Integer.parseInt(gender) == 1));

                                            // commit() writes synchronously, so doAfterAscTask's
                                            // later isblank read sees the value.
                                            ApplicationBase.defaultPreferences.edit()
                                                    .putInt("isblank", Integer.parseInt(isblank))
                                                    .commit();

                                            SharePreferenceHelp
                                                    .getInstance(ApplicationBase.instance)
                                                    .setStringValue(
                                                            "setArea", "",
                                                            "setUserName", userName,
                                                            "setPassword", pass
                                                    );
                                            // Records login type 4; the doAfterAscTaskSuccess path
                                            // records 5 instead.
                                            PreferenceStore.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);

                                            CommonUtils.saveAvatarVerifyStatus(userid, JsonUtils.getString(jsonObject, "default_avatar_verify"));

                                            // Must be set before the getUserLoginInfo calls below,
                                            // which read the userid and token back from this
                                            // global.
                                            ApplicationBase.userLoginInfo = userLoginInfo;

                                            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                                    .setStringValue("userid", ApplicationBase.getUserLoginInfo().getUserid());
                                            UserSession.getInstance().setUserId(ApplicationBase.getUserLoginInfo().getUserid());
                                            UserSession.getInstance().setUserToken(ApplicationBase.getUserLoginInfo().getToken());

                                            DorrerelInterface.loginSip(
                                                    userLoginInfo.getLoginUserName(),
                                                    userLoginInfo.getToken(),
                                                    userLoginInfo.getUserid());

                                            // Keeps one stored login record per userid: it updates
                                            // an existing record and inserts otherwise.
                                            UserLoginBiz userLoginBiz = new UserLoginBiz();
                                            if (userLoginBiz.hasLoginInfo(userLoginInfo.getUserid())) {
                                                userLoginBiz.updateLoginInfo(userLoginInfo);
                                            } else {
                                                userLoginBiz.insertLoginInfo(userLoginInfo);
                                            }
                                            BroadcastSender.sendRefreshBroadcast();
                                            CrashReport.setUserId(ApplicationBase.instance, userid);
                                            if (DeviceInfoUtils.needNotificationPermission(ApplicationBase.instance)) {
                                                try {
                                                    // Any exception from tagging is swallowed so it
                                                    // cannot stop the login flow.
                                                    CrashReport.setUserSceneTag(ApplicationBase.instance, 7);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                        AnalyticsHelper.onEvent(AnalyticsHelper.registerPhone);

                                        AppRouteNavigator.navigateToDefault(LoginEnterCodeActivity.this);
                                        finish();
                                    } else if (errno == 612) {
                                        String content = JsonUtils.getString(jsonObject, "content");
                                        String toUrl = JsonUtils.getString(jsonObject, "to_url");
                                        if (!TextUtils.isEmpty(content)) {
                                            showErrorDialog(content, toUrl);
                                        }
                                    } else {
                                        ToastUtil.show(JsonUtils.getString(jsonObject, "content"));
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.logException(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches decryption and URL building failures outside the request.
            e.printStackTrace();
        }
    }

    /**
     * Receives results from several tasks and tells them apart by runtime type: a code-send
     * result, a comparison result, or a UserLoginInfo.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        hideLoading();
        if (result instanceof VerifycodeBean) {
            // 获取验证码
            if (result.getErrno() == 0) {
                // 开始倒计时
                cancelCountDown();
                // Any previous timer is cancelled first so only one countdown drives nextView;
                // 30000 ms at 1000 ms steps gives about 30 label updates.
                countDownTimer = new ResendCountDownTimer(30000, 1000);
                countDownTimer.start();

                nextView.setAlpha(0.5f);

                // Filled only when the button read voiceLabel at send time; otherwise the tip is
                // emptied.
                tipsView.setText(voiceLabel.equals(nextView.getText().toString()) ? "已向" + userName + "呼出语音验证码电话" : "");
            }
            // The server message is shown on both success and failure.
            ToastUtil.show(result.getContent());
        } else if (result instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) {
            // 校验验证码
            if (result.getErrno() == 0) {
                // A matching code opens the password screen with type_password 2, carrying the
                // verified code; this screen stays on the back stack.
                Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
                intent.putExtra("username", userName);
                intent.putExtra("verifycode", verifyCode);
                intent.putExtra("type_password", 2);
                startActivity(intent);
            } else {
                // Only codeInput is cleared here; verificationView keeps its digits until the next
                // sendCode resets it.
                codeInput.setText("");
                ToastUtil.show(result.getContent());
            }
        } else if (result instanceof UserLoginInfo) {
            // 登录注册成功
            UserLoginInfo userLoginInfo = (UserLoginInfo) result;
            // 305, 312 and 403 fall into default and show the message. 612 still reaches its own
            // case, because case label order does not affect matching.
            switch (userLoginInfo.getErrno()) {
                case 0: {
                    CommonUtils.saveLoginTime();
                    PreferenceStore.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 4);
                    // An isblank of 0 (or no stored value) goes to MainTabActivity; any other
                    // value goes to the default route.
                    if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
                        startActivity(new Intent(this, MainTabActivity.class));
                    } else {
                        AppRouteNavigator.navigateToDefault(LoginEnterCodeActivity.this);
                    }
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0024"));
                    finish();
                    break;
                }
                case 305:
                case 312:
                case 403:
                default: {
                    ToastUtil.show(userLoginInfo.getContent());
                    break;
                }
                case 612: {
                    showErrorDialog(userLoginInfo.getContent(), userLoginInfo.getTo_url());
                    break;
                }
            }
        }
    }

    @Override
    public void doAfterAscTaskSuccess(UserLoginInfo result) {
        hideLoading();
        CommonUtils.saveLoginTime();
        PreferenceStore.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 5);
        if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            AppRouteNavigator.navigateToDefault(LoginEnterCodeActivity.this);
        }
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0024"));
        finish();
    }

    @Override
    public void doAfterAscTaskError(ApiError error) {
        hideLoading();
        // A 612 error opens the appeal dialog only when its data is a String URL; a 612 with any
        // other data shows nothing.
        if (error.getCode() != 612) {
            ToastUtil.show(error.getMessage());
        } else {
            if (error.getData() instanceof String) {
                String url = (String) error.getData();
                showErrorDialog(error.getMessage(), url);
            }
        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.zq.ms.R.id.iv_clear) {
            codeInput.setText("");
        } else if (id == R.id.tv_next) {
            // 获取验证码(arg3:1短信验证 2语音验证)
            AnalyticsHelper.onEvent(AnalyticsHelper.verificationCodeResend);
            sendCode();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before readIntentExtras, initView and initData, since initView
        // looks up views and initData immediately calls sendCode.
        setContentView(R.layout.activity_login_enter_code);
        StatusBarHelper.setStatusBar(this, R.color.fulltransparent, false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

        readIntentExtras();
        initView();
        initData();

        // 设置软键盘监听
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        // Registers this activity for keyboard show and hide events through
        // onKeyboardVisibilityChanged.
        keyboardChangeListener.setKeyboardListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish cannot update views of a destroyed activity.
        cancelCountDown();
        if (verificationView != null) {
            verificationView.reset();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires each time the screen returns to the foreground, not just once per open.
        AnalyticsHelper.onEvent(AnalyticsHelper.verificationCode);
    }

    public void showErrorDialog(String content, final String url) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提示");
        dialogs.setMessageText(com.obdario.common.util.StringUtil.nullToEmpty(content));
        dialogs.setCancelable(false);
        dialogs.setButtonTexts("确认", "去申诉", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick selectItem, CustomObdarioDialogs currentDailog, Object param1, Object param2) {
                if (DialogEnum.DialogPick.ok.equals(selectItem)) {

                } else if (DialogEnum.DialogPick.cancel.equals(selectItem)) {
                    if (StringUtil.isNotEmpty(url)) {
                        NavigationHelper.handleUrl(url, LoginEnterCodeActivity.this);
                    } else {
                        NavigationHelper.handleUrl("webview://" + AppConstants.HelpUrls.APPEAL_URL, LoginEnterCodeActivity.this);
                    }
                }
            }
        });
        dialogs.show();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeightInPx) {
        // When the keyboard hides, focus moves to the title view so the input fields lose focus.
        if (!visible) {
            titleView.setFocusable(true);
            titleView.setFocusableInTouchMode(true);
            titleView.requestFocus();
        }
    }

    /**
     * Non-static inner class: it reads and writes the activity's nextView, tipsView and
     * countDownTimer directly.
     */
    class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            cancelCountDown();
            // Chooses the label from sendCount: resendLabel while canResend holds, otherwise
            // voiceLabel, which makes the next sendCode ask for a voice code.
            nextView.setText(canResend() ? resendLabel : voiceLabel);
            nextView.setAlpha(1.0f);
            nextView.setEnabled(true);
            tipsView.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division, so for example 15400 ms remaining shows as
            // "(15秒)".
            nextView.setText(resendLabel + "(" + millisUntilFinished / 1000 + "秒)");
            // Disabled again on every tick so the button stays locked until onFinish.
            nextView.setEnabled(false);
        }
    }
}
