/*
 * Runs the quick-login start screen: a start animation plays, the logo slides up, and a panel then
 * fades in offering one-tap phone login or another login path, with a privacy agreement checked
 * before either proceeds. A pre-fetch through OneLoginHelper or SecPure (chosen by
 * ApplicationBase.isFlashLoginAllowed) puts the masked number into loginSwitcher and tags it
 * FAST_LOGIN_TAG. Clicks read that tag to choose between one-tap login and LoginActivity. Tokens
 * go to the presenter, which answers through onLoginSuccess or onLoginFailed. When agreement is
 * needed, showAgreementDialog's mode decides what resumes after acceptance, often by re-clicking
 * the layout that was tapped.
 */
package com.obdario.login.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.mob.secverify.SecPure;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.mob.secverify.pure.entity.VerifyResult;
import com.obdario.R;
import com.obdario.login.LoginModuleManager;
import com.obdario.login.register.RegisterContract;
import com.obdario.login.register.RegisterPresenter;
import com.obdario.common.AppRouteNavigator;
import com.obdario.common.ChatUiStrings;
import com.obdario.common.asynctask.InitPostDataTask;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.login.view.LoginLoadingDialog;
import com.obdario.me.view.superbadge.TaskPermissionHelper;
import com.obdario.user.model.LoginConfigBean;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.custom.OtherLoginView;
import com.obdario.view.model.binder.OtherLoginBinder;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 快速登录页
 */
@EventRegister
public class LoginQuickActivity extends BaseObdaRioActivity implements View.OnClickListener, RegisterContract.LoginCallbackView {

    /** 手机一键登录标识 */
    private static final String FAST_LOGIN_TAG = "\t\u624b\u673a\u4e00\u952e\u767b\u5f55";
    /** 其他登录标识 */
    private static final String OTHER_LOGIN_TAG = "\u5176\u4ed6\u624b\u673a\u53f7/\u8d26\u53f7\u767b\u5f55";

    /**
     * otherPhoneLayout is hidden whenever the stored login config is not "1" (see
     * applyLoginConfig) and shown again once a pre-fetch yields a phone number.
     */
    private RelativeLayout loginLayout,otherPhoneLayout;
    /**
     * A click acts on the String tag of these switchers, not on their visible text, so the tag
     * must be kept in step whenever the text changes.
     */
    private TextSwitcher loginSwitcher,otherPhoneSwitcher;
    private ImageView appLogoImageView, checkBox;
    private SVGAImageView startSvgaView;
    /**
     * Plays bubble_1 once, then bubble_2 in an endless loop; it is moved with a negative top
     * margin in animateLogoMove.
     */
    private RensaVioSVGAImageView bubbleSvgaView;
    private OtherLoginView otherLoginView;

    /**
     * Assigned only through setPresenter and used by startFastLogin, so a one-tap login must not
     * start before it has been set.
     */
    private RegisterContract.RegisterView presenter;

    /**
     * Last applied value of common_key_login_config; "1" enables the one-tap path and pre-fetch.
     * onCreate reads it before initData, so the applyLoginConfig run inside initData sees no
     * change and does not pre-fetch a second time.
     */
    private String loginConfig = "";

    /**
     * Read in onCreate with default "2"; only "0" is tested, and both branches of that test end in
     * startPermissionFlow.
     */
    private String startPageAnimation;

    /**
     * Link texts that setAgreementSpans searches for inside the agreement sentence; each match is
     * made clickable.
     */
    private String agreementPrefix = "";
    private String agreementSuffix = "";
    private String agreementText; //隐私协议
    /**
     * True when the manager's agreement-check config is "1"; the checkbox is then shown and every
     * login click needs isAgreed before it proceeds.
     */
    private boolean loginConfigRequiresAgree;
    /**
     * Created lazily by showLoadingDialog and reused; it is dismissed on success and, through
     * clearPreLoginCache, on fallback and failure.
     */
    private LoginLoadingDialog loadingDialog;//登陆进度条

    /**协议 打钩 开关*/
    private boolean agreeChecked;

    /**
     * privacyLayout toggles the agreement like the checkbox does; quickPhoneLayout is the login
     * panel, hidden until animateLogoMove reveals it.
     */
    private LinearLayout privacyLayout,quickPhoneLayout;
    private TextView privacyTextView;

    /** 运营商协议名称 */
    private String protocolName;
    /**
     * 运营商协议地址
     */
    private String protocolUrl;


    /** 协议-登录提示对话框 */
    private static final int REQUEST_LOGIN_FLOW = 1;
    /**
     * Modes for showAgreementDialog; each mode picks the dialog source and the action taken once
     * the user accepts.
     */
    private static final int REQUEST_OTHER_LOGIN = 2; //其他登录类型
    private static final int REQUEST_OTHER_PHONE = 3;
    private static final int REQUEST_AGREEMENT_DIALOG = 4;

    /** 使用情况对话框 */
    private static final int REQUEST_FIRST_PERMISSION = 5;//第一次请求权限
    /**
     * Unlike the modes above, modes 5 and 6 open the dialog with source 0, and a decline sends the
     * user to the home screen.
     */
    private static final int REQUEST_PERMISSION_DENIED = 6;//权限被拒绝
    private static final int REQUEST_SKIP_PERMISSION = 7;//其他手机号/账号登录



    /** 登录类型：空 */
    private static final String EMPTY_TAG = "";
    /**
     * Set by the agreement dialog in modes 5 and 6, and read when request 9911 returns to decide
     * whether the logo is also made visible.
     */
    private int pendingRequestCode;

    /**
     * 预取号: 做提前做取号缓存
     */
    private void preFetchLoginToken(){
        // Either path clears the previous pre-fetch result first, so the callback reflects a fresh
        // request and not a cached one.
        if (ApplicationBase.isFlashLoginAllowed()) {
            OneLoginHelper.with().deletePreResultCache();
            OneLoginHelper.with().preGetToken("",new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        // Only status 200 updates the screen; any other status is just logged, so
                        // loginSwitcher keeps OTHER_LOGIN_TAG and a click still goes to
                        // LoginActivity.
                        int status = jsonObject.optInt("status");
                        if (status == 200) {
                            onOneLoginPreResult(jsonObject);
                        } else {
                            String errorCode = jsonObject.optString("errorCode");
                            BuglyHelper.logError("" + errorCode, "" + jsonObject.toString());
                            BuglyHelper.reportMessage("" + errorCode);
                        }
                    }
                }
            });
        } else {
            // The preference decides whether SecPure's cache is cleared; it defaults to "1", which
            // means clear.
            if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_FLASH_LOGIN_CLEAR_CACHE", "1"))) {
                SecPure.clearCache();//请求下一次取号前清除上次请求缓存
            }
            SecPure.preVerify(new OperationCallback<PreVerifyResult>() {
                @Override
                public void onComplete(PreVerifyResult data) {
                    // Only a result with a non-empty masked number reaches the UI; failures are
                    // reported by code and leave the screen unchanged.
                    if (data != null && StringUtils2.isNotEmpty(data.getSecurityPhone())) {
                        onPreVerifyResult(data);
                    }
                }

                @Override
                public void onFailure(VerifyException e) {
                    if (e != null) {
                        BuglyHelper.reportMessage("" + e.getCode());
                    }

                }
            });
        }
    }

    /**
     * 一键登录
     */
    private void startFastLogin() {
        // Callers show the loading dialog before this runs; every failure branch ends in
        // fallbackToOtherLogin, which dismisses it through clearPreLoginCache.
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.flashLogin, map);
        if (ApplicationBase.isFlashLoginAllowed()) {
            // A non-empty token goes to registerByCode together with process_id and authcode; a
            // missing token, a null result or any exception while reading falls back.
            OneLoginHelper.with().requestToken(new AbstractOneLoginListener() {

                @Override
                public void onResult(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            String token = jsonObject.optString("token");
                            String processId = jsonObject.optString("process_id");
                            String authCode = jsonObject.optString("authcode");
                            if (StringUtils2.isNotEmpty(token)) {

                                presenter.registerByCode(token, processId, authCode);
                            } else {
                                String errorCode = jsonObject.optString("errorCode");
                                BuglyHelper.logError("" + errorCode, "" + jsonObject.toString());
                                BuglyHelper.reportMessage("" + errorCode);
                                fallbackToOtherLogin();//回退到其他登录方式
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            fallbackToOtherLogin();//回退到其他登录方式
                        }
                    } else {
                        fallbackToOtherLogin();//回退到其他登录方式
                    }
                }
            });
        } else {
            // The SecPure path passes token, opToken and operator to registerByPhone; onFailure
            // falls back too, so no outcome leaves the loading dialog open.
            SecPure.verify(new OperationCallback<VerifyResult>() {
                @Override
                public void onComplete(VerifyResult data) {
                    if (data != null) {
                        try {
                            String token = data.getToken();
                            String opToken = data.getOpToken();
                            String operator = data.getOperator();
                            if (StringUtils2.isNotEmpty(token)) {
                                presenter.registerByPhone(token, opToken, operator);
                            } else {
                                fallbackToOtherLogin();//回退到其他登录方式
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            fallbackToOtherLogin();//回退到其他登录方式
                        }
                    }else {
                        fallbackToOtherLogin();//回退到其他登录方式
                    }
                }

                @Override
                public void onFailure(VerifyException e) {
                    if (e != null) {
                        BuglyHelper.reportMessage("" + e.getCode());
                    }
                    fallbackToOtherLogin();//回退到其他登录方式
                }
            });
        }
    }

    /**
     * 回退到其他登录方式登录
     */
    private void fallbackToOtherLogin() {
        // Always logs the event and resets the pre-fetch, but it only tells the user and navigates
        // when KEY_FAST_LOGIN_FAIL_DO is "1"; with the default "0" the user stays here with the
        // dialog dismissed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.flashLogin, map);
        clearPreLoginCache();
        String fastLoginFailDo = PreferenceStore.getInstance().getStringValue("KEY_FAST_LOGIN_FAIL_DO", "0");
        if ("1".equals(fastLoginFailDo)) {
            ToastUtil.showToast("\u4e00\u952e\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u5176\u4ed6\u65b9\u5f0f\u767b\u5f55");
            // When MainTabActivity already has an instance, the failure is only reported and no
            // LoginActivity is opened on top.
            if (MainTabActivity.instance != null) {
                BuglyHelper.reportHint("", "\u4e3b\u9875\u9762\u5b58\u5728\uff0c\u6781\u9a8c\u5931\u8d25");
            } else {
                gotoLoginActivity();
            }

        }
    }

    /**
     * Shared by every "other login" path; intent_type_key 2 is read by LoginActivity.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(LoginQuickActivity.this, LoginActivity.class);
        intent.putExtra("intent_type_key", 2);
        startActivity(intent);
    }



    /**
     * 加启动页动画之前权限流程
     */
    private void startPermissionFlow() {
        // Reinitialises the application and starts the post-data tasks before anything is
        // requested, then marks the first-permission flag.
        ApplicationBase.reinitialize();
        initAsyncTasks();
        PreferenceStore.getInstance().putBoolean("common_key_permission_first", true);
        // With "1", permissions are requested and the animation plays now only if
        // PermissionsActivity.permissionReady is already true; otherwise onActivityResult plays it
        // when request 9911 comes back.
        String permissionFirstToShow = PreferenceStore.getInstance().getStringValue("common_key_permission_first_to_show", "0");
        if ("1".equals(permissionFirstToShow)) {
            //请求基础权限
            PermissionUtils.requestPermissions(this, false, true);
            PreferenceStore.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            if (PermissionsActivity.permissionReady) {
                playStartAnimation();
            }
        } else {
            //记录请求权限时间
            PreferenceStore.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
            playStartAnimation();
        }
        // Unlike onCreate, this pre-fetch does not check whether loginConfig is "1".
        preFetchLoginToken();
    }


    /**
     * Returns at once if the views are not bound yet, because it uses checkBox, privacyTextView
     * and the switchers.
     */
    private void refreshLoginConfig() {
        if (checkBox == null) return;
        // The checkbox is shown and synced only when the config asks for explicit agreement;
        // otherwise the agreement text states implied consent.
        loginConfigRequiresAgree = "1".equals(LoginModuleManager.getInstance().getAgreementCheckConfig());
        if (loginConfigRequiresAgree) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (loginConfigRequiresAgree) {
            updateCheckBox();
        }
        String loginConfigNew = PreferenceStore.getInstance().getStringValue("common_key_login_config", "1");
        // The sentence is rebuilt only if the config changed or the text is empty. Example:
        // loginConfig "1", stored "1" and text present means skip, which keeps any operator
        // protocol link a pre-fetch appended; stored "0" means rebuild.
        if (StringUtils2.isNotEmpty(loginConfigNew) && loginConfigNew.equals(loginConfig) && privacyTextView != null && StringUtils2.isNotEmpty(privacyTextView.getText().toString())) {

        } else {
            StringBuilder mSB1 = new StringBuilder();
            mSB1.append("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f ").append(agreementPrefix).append("").append(agreementSuffix);
            StringBuilder mSB2 = new StringBuilder();
            mSB2.append("\u767b\u5f55\u5373\u4ee3\u8868\u5df2\u540c\u610f ").append(agreementPrefix).append("").append(agreementSuffix);
            // The first sentence goes with the visible checkbox, the second with implied consent.
            agreementText = loginConfigRequiresAgree ? mSB1.toString() : mSB2.toString();
            setAgreementSpans(agreementText);
        }
        // Runs after the text so that a config other than "1" also hides the other-phone row and
        // resets the tag.
        applyLoginConfig();
    }

    /**
     * Starts from the manager's default and writes it back through setAgreed, so the manager's
     * flag and agreeChecked agree from the first display.
     */
    private void updateCheckBox() {
        boolean isCheck = LoginModuleManager.getInstance().isDefaultAgreed();
        if (isCheck) {//已同意
            checkBox.setImageResource(R.drawable.tick_icon_h);
        } else {//未同意
            checkBox.setImageResource(R.drawable.tick_icon_n);
        }
        LoginModuleManager.getInstance().setAgreed(isCheck);
        agreeChecked=isCheck;
    }

    private void initAsyncTasks() {
        InitPostDataTask.initPostData();
    }


    /**
     * A blank stored value becomes EMPTY_TAG and counts as "not 1".
     */
    private void applyLoginConfig() {
        String configValue = PreferenceStore.getInstance().getStringValue("common_key_login_config", "1");
        configValue = StringUtils2.isBlank(configValue) ? EMPTY_TAG : configValue;
        // Applied on every call, even when the value has not changed, so a config other than "1"
        // always overrides a number shown by a pre-fetch.
        if (!"1".equals(configValue)) {
            if (otherPhoneLayout != null) otherPhoneLayout.setVisibility(View.GONE);
            if (loginSwitcher != null) {
                loginSwitcher.setText(EMPTY_TAG);
                loginSwitcher.setTag(OTHER_LOGIN_TAG);
            }
        }
        // Example: loginConfig "0" and stored "1" means loginConfig becomes "1" and a pre-fetch
        // starts; stored "1" again means return here.
        if (configValue.equals(loginConfig)) {
            return;
        }
        loginConfig = configValue;
        if (!StringUtils2.isBlank(loginConfig) && "1".equals(loginConfig))
            preFetchLoginToken();
    }

    /**
     * 清除预取号缓存
     */
    private void clearPreLoginCache() {
        // Clears the cache and starts a new pre-fetch whose callbacks do nothing, so the next
        // one-tap attempt starts fresh while the screen keeps its current number and tag.
        if (ApplicationBase.isFlashLoginAllowed()) {
            OneLoginHelper.with().deletePreResultCache();
            OneLoginHelper.with().preGetToken("",new AbstractOneLoginListener() {
                @Override
                public void onResult(JSONObject jsonObject) {
                }
            });
        } else {
            if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_FLASH_LOGIN_CLEAR_CACHE", "1"))) {
                SecPure.clearCache();//请求下一次取号前清除上次请求缓存
            }
            SecPure.preVerify(new OperationCallback<PreVerifyResult>() {
                @Override
                public void onComplete(PreVerifyResult data) {
                }

                @Override
                public void onFailure(VerifyException e) {
                }
            });
        }


        // Every fallback and failure path reaches the dialog dismissal through this call.
        dismissLoadingDialog();
    }


    private void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * 播放启动页动画
     */
    private void playStartAnimation() {
        // The static start graphic loads first; the bubble is made visible with one loop so its
        // finish callback can fire.
        SvgaManager.getInstance().loadSvga(this, startSvgaView, "start/firing_pic.svga");
        bubbleSvgaView.setVisibility(View.VISIBLE);
        bubbleSvgaView.setLoops(1);
        SvgaManager.getInstance().loadSvgaWithCallback(this, bubbleSvgaView, "start/bubble_1.svga", new SVGACallback() {
            @Override
            public void onFinished() {
                if (CommonUtils.isContextDestroyed(LoginQuickActivity.this)) return;
                // When the bubble intro finishes, bubble_2 loops forever (-1); the destroyed check
                // stops work on a dead activity.
                bubbleSvgaView.setLoops(-1);
                SvgaManager.getInstance().loadSvga(LoginQuickActivity.this, bubbleSvgaView, "start/bubble_2.svga");
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onRepeat() {
            }
            @Override
            public void onStep(int frame, double percentage) {
            }
        });

        // The logo move starts 2.5 s after the animations begin, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isContextDestroyed(LoginQuickActivity.this)) return;
                animateLogoMove();
            }
        }, 2500);
    }

    /**
     * 切换同意协议选中和未选中状态
     */
    private void toggleAgreeCheck() {
        // Flips both the icon and agreeChecked, then pushes the result to the manager, which the
        // click handlers read through isAgreed.
        if (agreeChecked) {
            checkBox.setImageResource(R.drawable.tick_icon_n);
            agreeChecked=false;
        } else {
            checkBox.setImageResource(R.drawable.tick_icon_h);
            agreeChecked=true;
        }
        LoginModuleManager.getInstance().setAgreed(agreeChecked);
    }

    /**
     * Three 500 ms margin animators and a scale set run in parallel: logo top margin 150 to 98 dp,
     * start graphic 313 to 242 dp, bubble margin -51 to -27 dp.
     */
    private void animateLogoMove() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtils.dp2px(this, 150), DensityUtils.dp2px(this, 98));
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) appLogoImageView.getLayoutParams();
            layoutParams.topMargin = (int) animation.getAnimatedValue();
            appLogoImageView.setLayoutParams(layoutParams);
        });
        valueAnimator.start();

        ValueAnimator valueAnimator2 = ValueAnimator.ofInt(DensityUtils.dp2px(this, 313), DensityUtils.dp2px(this, 242));
        valueAnimator2.setDuration(500);
        valueAnimator2.addUpdateListener(animation -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) startSvgaView.getLayoutParams();
            layoutParams.topMargin = (int) animation.getAnimatedValue();
            startSvgaView.setLayoutParams(layoutParams);
        });
        valueAnimator2.start();

        ValueAnimator valueAnimator3 = ValueAnimator.ofInt(DensityUtils.dp2px(this, 51), DensityUtils.dp2px(this, 27));
        valueAnimator3.setDuration(500);
        valueAnimator3.addUpdateListener(animation -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bubbleSvgaView.getLayoutParams();
            // The animated value is negated, so the bubble sits above its anchor; the bubble moves
            // down by 24 dp overall.
            layoutParams.topMargin = (int) animation.getAnimatedValue() * -1;
            bubbleSvgaView.setLayoutParams(layoutParams);
        });
        valueAnimator3.start();

        // The start graphic shrinks to 80 % on both axes over the same 500 ms as the margin moves.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(startSvgaView, View.SCALE_X, 1.0f, 0.8f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(startSvgaView, View.SCALE_Y, 1.0f, 0.8f);

        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        // At 250 ms, halfway through the move, the login panel starts its 250 ms fade, so the fade
        // ends when the move does.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isContextDestroyed(LoginQuickActivity.this)) return;
                showQuickPhoneLayout();
            }
        }, 250);
    }

    /**
     * Needs initView first, because all views used here are bound there.
     */
    private void initData() {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreeCheck();
            }
        });
        // This replaces the activity listener that initView set on privacyLayout, so taps there
        // toggle agreement and never reach onClick.
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreeCheck();
            }
        });
        // LinkMovementMethod is what lets the ClickableSpans set later receive taps; the highlight
        // colour keeps a pressed link from showing the default highlight.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接
        privacyTextView.setHighlightColor(getResources().getColor(R.color.translucent_background));
        // The third-party login row is shown only when allow_connect_login is "1"; INVISIBLE keeps
        // its space in the layout.
        LoginConfigBean loginConfigBean = LoginModuleManager.getInstance().getLoginConfigBean();
        if (loginConfigBean != null && "1".equals(loginConfigBean.getAllow_connect_login())) {
            otherLoginView.setVisibility(View.VISIBLE);
        } else {
            otherLoginView.setVisibility(View.INVISIBLE);
        }
        // Runs last so that the checkbox, agreement text and config are applied to views that
        // already have listeners.
        refreshLoginConfig();
    }

    /**
     * Binds the views and sets listeners; the panel starts hidden and the switchers start with
     * OTHER_LOGIN_TAG, so a click before any pre-fetch goes to LoginActivity.
     */
    private void initView() {
        otherPhoneLayout = findViewById(R.id.other_phone_rl);
        otherPhoneSwitcher = findViewById(R.id.other_phone_tv);
        otherPhoneSwitcher.setOnClickListener(this);
        otherPhoneLayout.setOnClickListener(this);
        loginSwitcher = findViewById(R.id.login_tv);
        loginSwitcher.setOnClickListener(this);
        bubbleSvgaView = findViewById(R.id.bubble_svgaview);
        bubbleSvgaView.setLoops(1);
        // Keeps the last frame drawn after the one-shot bubble stops, so nothing blinks before
        // bubble_2 loads.
        bubbleSvgaView.setClearsAfterStop(false);
        quickPhoneLayout = findViewById(R.id.quick_phone_layout);
        quickPhoneLayout.setVisibility(View.GONE);
        otherLoginView = findViewById(R.id.otherLoginView);
        privacyTextView = findViewById(R.id.tv_privacy);//协议富文本
        privacyLayout = findViewById(R.id.layoutPrivacy);//协议box框
        privacyLayout.setOnClickListener(this);
        checkBox = findViewById(R.id.checkBox);//协议勾选项
        loginLayout = findViewById(R.id.login_layout);
        loginLayout.setOnClickListener(this);
        appLogoImageView = findViewById(R.id.app_logo_text_iv);
        startSvgaView = findViewById(R.id.svga_start);
        //快捷手机号码文字滚动
        loginSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // Each TextSwitcher needs this factory to build the views it swaps between before
                // setCurrentText or setText is used.
                TextView t = new TextView(LoginQuickActivity.this);
                t.setTextColor(Color.parseColor(""));
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                t.setGravity(Gravity.CENTER);
                return t;
            }
        });
        otherPhoneSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(LoginQuickActivity.this);
                t.setTextColor(Color.parseColor(""));
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                t.setGravity(Gravity.CENTER);
                t.setIncludeFontPadding(false);
                return t;
            }
        });
        // setCurrentText changes the text without an animation; later setText calls in the
        // pre-fetch handlers animate the change.
        loginSwitcher.setCurrentText(EMPTY_TAG);
        loginSwitcher.setTag(OTHER_LOGIN_TAG);
        if (otherPhoneSwitcher != null){
            otherPhoneSwitcher.setCurrentText(OTHER_LOGIN_TAG);
            otherPhoneSwitcher.setTag(OTHER_LOGIN_TAG);
        }
        // Agreement taps from the third-party login view open the dialog in mode 4, and the tapped
        // item comes back through handleAgreementResult.
        otherLoginView.setLoginAgreementPrivacyListener(new OtherLoginView.LoginAgreementListener() {
            @Override
            public void onAgreementClick(Object object) {
                showAgreementDialog(REQUEST_AGREEMENT_DIALOG,object);
            }
        });
    }

    private void showQuickPhoneLayout() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(quickPhoneLayout, "alpha", 0f, 1f);
        alphaAnimator.setDuration(250);
        // The alpha animator starts at 0, so showing the view first still makes it fade in and not
        // flash.
        quickPhoneLayout.setVisibility(View.VISIBLE);
        alphaAnimator.start();
    }

    private void showLoadingDialog() {
        // Built once and reused; touching outside does not close it, so only login results or
        // fallback dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new LoginLoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }



    private void onAgreedFirstTime() {
        startPermissionFlow();
    }

    /**
     * super is not called; only the request codes below are handled and any other code is ignored.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes 11101 and 10102 are passed to Tencent with otherLoginView's qqUiListener so the
        // third-party login can finish.
        if (otherLoginView != null && (requestCode == 11101 || requestCode == 10102)) {
                Tencent.onActivityResultData(requestCode, resultCode, data, otherLoginView.qqUiListener);
        }
        if(requestCode == 9911){
            // Mode 5 only plays the animation; mode 6 also shows the logo, which the denied path
            // may have left hidden.
            if (pendingRequestCode == REQUEST_FIRST_PERMISSION) {
                playStartAnimation();
            }else if (pendingRequestCode == REQUEST_PERMISSION_DENIED) {
                playStartAnimation();
                appLogoImageView.setVisibility(View.VISIBLE);
            }
        }
        // Request 100 with RESULT_OK repeats the same tag-driven choice as a tap on the login
        // button.
        if (resultCode == RESULT_OK && requestCode == 100){
            if (loginSwitcher==null||loginSwitcher.getTag()==null||!(loginSwitcher.getTag() instanceof String)){
                return;
            }
            if (TextUtils.equals(loginSwitcher.getTag().toString(),FAST_LOGIN_TAG)) {
                AnalyticsHelper.onEvent(AnalyticsHelper.loginRegistrationNext);
                if (loginConfigRequiresAgree&&!LoginModuleManager.getInstance().isAgreed()){
                    showAgreementDialog(REQUEST_LOGIN_FLOW,null);
                }else {
                    showLoadingDialog();
                    startFastLogin();
                }
            }else {
                if (loginConfigRequiresAgree&&!LoginModuleManager.getInstance().isAgreed()){
                    showAgreementDialog(REQUEST_OTHER_LOGIN,null);
                }else {
                    gotoLoginActivity();
                }
            }
        }
        // Request 101 with RESULT_OK asks again for the permission otherLoginView saved before it
        // left.
        if (resultCode == RESULT_OK && requestCode == 101) {
            if (otherLoginView !=null &&otherLoginView.getPermission()!=null) {
                otherLoginView.requestPermission(otherLoginView.getPermission());
            }
        }
    }

    /**
     * Both login_layout and login_tv use loginSwitcher's tag; a tag that is null or not a String
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_layout || v.getId() == R.id.login_tv){
            if (loginSwitcher.getTag() == null || !(loginSwitcher.getTag() instanceof String))
                return;
            // The one-tap path shows the loading dialog before startFastLogin; without agreement,
            // mode 1 opens the dialog, and its accept handler sets agreed and calls performClick,
            // which passes this check the second time.
            if (TextUtils.equals(loginSwitcher.getTag().toString(), FAST_LOGIN_TAG)) {
                AnalyticsHelper.onEvent(AnalyticsHelper.loginRegistrationNext);
                if (loginConfigRequiresAgree&&!LoginModuleManager.getInstance().isAgreed()){
                    showAgreementDialog(REQUEST_LOGIN_FLOW,null);
                }else {
                    showLoadingDialog();
                    startFastLogin();
                }
            } else {
                if (loginConfigRequiresAgree&&!LoginModuleManager.getInstance().isAgreed()){
                    showAgreementDialog(REQUEST_OTHER_LOGIN,null);
                }else {
                    gotoLoginActivity();
                }
            }
        }else if (v.getId() == R.id.other_phone_rl || v.getId() == R.id.other_phone_tv){
            // otherPhoneSwitcher always carries OTHER_LOGIN_TAG from initView, so this branch
            // opens LoginActivity, or the mode 7 dialog first when agreement is missing.
            if (otherPhoneSwitcher.getTag() == null || !(otherPhoneSwitcher.getTag() instanceof String))
                return;
            if (TextUtils.equals(otherPhoneSwitcher.getTag().toString(), OTHER_LOGIN_TAG)) {
                if (loginConfigRequiresAgree&&!LoginModuleManager.getInstance().isAgreed()){
                    showAgreementDialog(REQUEST_SKIP_PERMISSION,null);
                }else {
                    gotoLoginActivity();
                }
            }
        }
    }



    /**
     * The steps run in order: layout, status bar, config, presenter, views, data. initData needs
     * the bound views, and refreshLoginConfig needs loginConfig already read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_quick);
        StatusBarHelper.Compat.setStatusBarColor(LoginQuickActivity.this, R.color.fulltransparent, false);
        loginConfig = PreferenceStore.getInstance().getStringValue("common_key_login_config", "1");
        // Constructed with this activity as its view; login clicks use the presenter that
        // setPresenter stores.
        new RegisterPresenter(this);
        initView();
        initData();
        startPageAnimation = PreferenceStore.getInstance().getStringValue("common_KEY_START_PAGE_ANIMATION", "2");
        PreferenceStore.getInstance().putStringAsync("common_key_enter_login", "login");
        // If the agreement dialog has already been handled, the animation and pre-fetch start at
        // once, the pre-fetch only when the config is "1".
        if(PrefsStore.getBoolean("agreement_dialog_show",false)){
            playStartAnimation();
            if ("1".equals(loginConfig)) {
                preFetchLoginToken();
            }
            initAsyncTasks();
        }else {
            // Otherwise the first-use agreement dialog opens in mode 5 after 300 ms; the destroyed
            // check skips it if the activity has already gone.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isContextDestroyed(LoginQuickActivity.this)) return;
                    showAgreementDialog(REQUEST_FIRST_PERMISSION,null);
                }
            },300);
        }
        TaskPermissionHelper.getInstance().setEnabled(false);
    }

    /**
     * Releases otherLoginView after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (otherLoginView!=null)
            otherLoginView.release();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // EVENT_CODE_0024 closes this screen; EVENT_CODE_0087 reapplies the login config and
        // third-party visibility; other keys are handled only by super.
        switch (event.getKey()) {
            case "EVENT_CODE_0024":
                finish();
                break;
            case "EVENT_CODE_0087":
                refreshLoginConfig();
                LoginConfigBean loginConfigBean = LoginModuleManager.getInstance().getLoginConfigBean();
                if (loginConfigBean != null && "1".equals(loginConfigBean.getAllow_connect_login())) {
                    otherLoginView.setVisibility(View.VISIBLE);
                } else {
                    otherLoginView.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
    /**
     * Each call builds a new dialog whose listener reacts to the mode. Most modes dismiss it on
     * either answer; in modes 5 and 6 a decline leaves it open and sends the user home.
     */
    private void showAgreementDialog(int mode,Object  bean){
            // Cleared each time a dialog opens, so code that reads permissionReady afterwards only
            // sees true once it has been set again.
            PermissionsActivity.permissionReady = false;
            // Source 0 is used for the two first-use permission modes and 1 for the login-gating
            // modes.
            int mSource = 1;
            if(mode == REQUEST_FIRST_PERMISSION || mode == REQUEST_PERMISSION_DENIED){
                mSource = 0;
            }
            AgreementDialog  dialog = new AgreementDialog(LoginQuickActivity.this, mSource);
            dialog.setAgreementListener(new AgreementDialog.AgreementListener(){
                @Override
                public void onAgreementDialogClick(boolean isAgree) {
                    switch (mode){
                        // Modes 2 and 1 behave the same: on accept, the checkbox icon and manager
                        // flag are set and loginLayout is clicked again, which re-enters onClick
                        // with isAgreed now true.
                        case REQUEST_OTHER_LOGIN:
                            dialog.dismiss();
                            if (isAgree){
                                if (checkBox != null){
                                    checkBox.setImageResource(R.drawable.tick_icon_h);
                                }
                                LoginModuleManager.getInstance().setAgreed(true);
                                if (loginLayout != null){
                                    loginLayout.performClick();
                                }
                            }
                            break;
                        case REQUEST_LOGIN_FLOW:
                            dialog.dismiss();
                            if (isAgree){
                                if (checkBox != null){
                                    checkBox.setImageResource(R.drawable.tick_icon_h);
                                }
                                LoginModuleManager.getInstance().setAgreed(true);
                                if (loginLayout != null){
                                    loginLayout.performClick();
                                }
                            }

                            break;
                        // Mode 4 hands the saved item back to otherLoginView so the third-party
                        // login that was interrupted can continue.
                        case REQUEST_AGREEMENT_DIALOG:
                            dialog.dismiss();
                            if (isAgree){
                                if (otherLoginView != null){
                                    otherLoginView.handleAgreementResult(bean);
                                }
                                if (checkBox != null){
                                    checkBox.setImageResource(R.drawable.tick_icon_h);
                                }
                                LoginModuleManager.getInstance().setAgreed(true);
                            }
                            break;
                        // On accept, both branches reach startPermissionFlow; on decline, the home
                        // screen is launched and the dialog stays open.
                        case REQUEST_FIRST_PERMISSION:
                            pendingRequestCode = REQUEST_FIRST_PERMISSION;
                            if(isAgree){//第一次使用 允许
                                dialog.dismiss();
                                if("0".equals(startPageAnimation)){
                                    startPermissionFlow();
                                }else {
                                    onAgreedFirstTime();
                                }
                            }else {
                                AnalyticsHelper.onEvent(AnalyticsHelper.exitNewsLeave);
                                try {
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    startActivity(i);
                                } catch (Exception e) {
                                    BuglyHelper.reportHint("", "\u8fd4\u56de\u684c\u9762\u5f02\u5e38" + e.getLocalizedMessage());
                                }
                            }
                            break;
                        // Mirrors startPermissionFlow, except that permissions are always
                        // requested and the logo is made visible when they are ready.
                        case REQUEST_PERMISSION_DENIED:
                            pendingRequestCode = REQUEST_PERMISSION_DENIED;
                            if(isAgree){//第一次使用 允许
                                dialog.dismiss();
                                ApplicationBase.reinitialize();
                                initAsyncTasks();
                                PreferenceStore.getInstance().putBoolean("common_key_permission_first", true);
                                PermissionUtils.requestPermissions(LoginQuickActivity.this, false, true);
                                PreferenceStore.getInstance().putLong("login_KEY_PHOE_STATE_PERMISSON_TIME", System.currentTimeMillis());
                                if (PermissionsActivity.permissionReady) {
                                    playStartAnimation();
                                    appLogoImageView.setVisibility(View.VISIBLE);
                                }
                                preFetchLoginToken();
                            }else {
                                AnalyticsHelper.onEvent(AnalyticsHelper.exitNewsLeave);
                                try {
                                    Intent i = new Intent(Intent.ACTION_MAIN);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addCategory(Intent.CATEGORY_HOME);
                                    startActivity(i);
                                } catch (Exception e) {
                                    BuglyHelper.reportHint("", "\u8fd4\u56de\u684c\u9762\u5f02\u5e38" + e.getLocalizedMessage());
                                }
                            }
                            break;

                        // Mode 7 resumes by clicking otherPhoneLayout, which opens LoginActivity
                        // now that the manager reports agreement.
                        case REQUEST_SKIP_PERMISSION:
                            dialog.dismiss();
                            if (isAgree){
                                if (checkBox != null){
                                    checkBox.setImageResource(R.drawable.tick_icon_h);
                                }
                                LoginModuleManager.getInstance().setAgreed(true);
                                if (otherPhoneLayout != null){
                                    otherPhoneLayout.performClick();
                                }
                            }
                            break;
                    }
                }
            });
            // Shown at once; the activity keeps no reference to it, so only its own listener can
            // dismiss it.
            dialog.show();

    }

    /**
     * Replaces the TextView's whole text, so any link appended earlier is lost unless the caller
     * appends it again.
     */
    private void setAgreementSpans(String mAgreementText) {
        if (privacyTextView == null) return;
        int start = mAgreementText.indexOf(agreementPrefix);
        int end = mAgreementText.indexOf(agreementSuffix);
        SpannableStringBuilder style = new SpannableStringBuilder(mAgreementText);
        // The check is start <= length - prefix length, so the span cannot run past the text; for
        // example, with a length of 20 and a 4-char prefix, a start of 16 passes and one of 17 is
        // skipped.
        if (start < mAgreementText.length() - agreementPrefix.length() + 1) {
            style.setSpan(new LinkClickableSpan() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                    intent.putExtra("helpName", "agree");
                    intent.putExtra("common_key_web_type", 0);
                    startActivity(intent);
                }
            }, start, start + agreementPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same bound applies to the second link; the first link opens the agreement help page
        // and the second opens the privacy policy URL.
        if (end < mAgreementText.length() - agreementSuffix.length() + 1) {
            style.setSpan(new LinkClickableSpan() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                    intent.putExtra("url", ChatUiStrings.PrivacyPolicyUrl);
                    intent.putExtra("common_key_web_type", 0);
                    startActivity(intent);
                }
            }, end, end + agreementSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        privacyTextView.setText(style);//给TextView设置处理后的后的SpannableStringBuilder
    }


    /**
     * The dialog cannot be cancelled; "ok" does nothing, and "cancel" opens the given URL, or
     * APPEAL_URL when the URL is empty.
     */
    public void showErrorDialog(String msg, final String url) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("");
        dialogs.setMessage(StringUtil.nullToEmpty(msg));
        dialogs.setCancelable(false);
        dialogs.setButtons("", "", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogpick, CustomObdarioDialogs dialog, Object param1, Object param2) {
                if (DialogEnum.DialogPick.ok.equals(dialogpick)) {

                } else if (DialogEnum.DialogPick.cancel.equals(dialogpick)) {
                    if (StringUtils2.isNotEmpty(url))
                        NavigationHelper.handleUrl(url, LoginQuickActivity.this);
                    else
                        NavigationHelper.handleUrl("" + AppConstants.HelpUrls.APPEAL_URL, LoginQuickActivity.this);

                }
            }
        });
        dialogs.show();
    }

    private void onPreVerifyResult(PreVerifyResult pvr) {
        // Pre-fetch callbacks can arrive late, so the method does nothing once the activity is
        // finishing or destroyed or before the views are bound.
        if (pvr == null || isFinishing() || isDestroyed() || privacyTextView == null || loginSwitcher == null) {
            return;
        }
        try {
            String phone = pvr.getSecurityPhone();
            String operator = pvr.getOperator();
            // Cleared for each result; an operator that matches no case leaves operatorType at -1
            // and both fields empty, which skips the protocol link.
            protocolName = "";
            protocolUrl = "";
            if (!TextUtils.isEmpty(operator)) {
                int operatorType = -1;
                int hashCode = operator.hashCode();
                if (hashCode == 2072138) {
                    if (operator.equals("")) {
                        operatorType = 0;
                    }
                } else if (hashCode == 2078865) {
                    if (operator.equals("")) {
                        operatorType = 2;
                    }
                } else if (hashCode == 2079826 && operator.equals("CUCC")) {
                    operatorType = 1;
                }
                switch (operatorType) {
                    case 0://中国移动
                        protocolName = "\u4e2d\u56fd\u79fb\u52a8\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e";
                        protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                        break;
                    case 1://中国联通
                        protocolName = "";
                        protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                        break;
                    case 2://中国电信
                        protocolName = "";
                        protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                        break;
                }
            }
            if (!TextUtils.isEmpty(protocolName) && !TextUtils.isEmpty(protocolUrl)) {
                // The link is added only on the "1" config and only if the text is non-empty and
                // does not already contain the name, so repeated pre-fetches do not add it twice.
                if ("1".equals(loginConfig) && privacyTextView != null && !StringUtils2.isBlank(privacyTextView.getText().toString()) && !privacyTextView.getText().toString().contains(protocolName)) {
                    // This local SpannableString hides the field of the same name;
                    // this.protocolName below means the field.
                    SpannableString protocolName = new SpannableString(this.protocolName);
                    protocolName.setSpan(new LinkClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                            intent.putExtra("url", LoginQuickActivity.this.protocolUrl);
                            intent.putExtra("common_key_web_type", 0);
                            startActivity(intent);
                        }

                    }, 0, this.protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The agreement text is rebuilt from its plain string and re-linked before the
                    // protocol link is appended, because setAgreementSpans replaces the whole
                    // text.
                    String agreementText = privacyTextView.getText().toString();
                    agreementText = agreementText.replace("", "");
                    agreementText = agreementText.replace("", "");
                    setAgreementSpans(agreementText);
                    privacyTextView.append("");
                    privacyTextView.append(protocolName);
                }
            }
            // A number switches the button to one-tap by setting FAST_LOGIN_TAG; the switcher text
            // is set with it.
            if (!TextUtils.isEmpty(phone)) {
                loginSwitcher.setText(phone + " \t\u624b\u673a\u4e00\u952e\u767b\u5f55");
                loginSwitcher.setTag(FAST_LOGIN_TAG);
                // The other-phone row slides in only if the panel is already visible; otherwise it
                // simply appears when the panel fades in.
                if (quickPhoneLayout != null && quickPhoneLayout.getVisibility() == View.VISIBLE) {
                    Animation mAnimation_Edittext = AnimationUtils.loadAnimation(this, R.anim.quick_show_phone_num);
                    otherPhoneLayout.startAnimation(mAnimation_Edittext);
                }
                otherPhoneLayout.setVisibility(View.VISIBLE);
            }
            // Runs last, so a config other than "1" hides the row and restores OTHER_LOGIN_TAG
            // even after a number was set; any exception leaves the screen as it was.
            applyLoginConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as onPreVerifyResult, but the values come from the OneLoginHelper JSON, using the
     * keys number, operator, protocolName and protocolUrl.
     */
    private void onOneLoginPreResult(JSONObject pvr) {
        if (pvr == null || isFinishing() || isDestroyed() || privacyTextView == null || loginSwitcher == null) {
            return;
        }
        try {
            String phone = pvr.optString("number");
            String operator = pvr.optString("operator");
            // The SDK's protocol name and URL are kept unless the operator matches one of the
            // cases below, which overwrites them.
            this.protocolName = pvr.optString("protocolName");
            this.protocolUrl = pvr.optString("protocolUrl");

            if (!TextUtils.isEmpty(operator)) {
                int operatorType = -1;
                int hashCode = operator.hashCode();
                if (hashCode == 2154) {
                    if (operator.equals("")) {
                        operatorType = 0;
                    }
                } else if (hashCode == 2161) {
                    if (operator.equals("")) {
                        operatorType = 2;
                    }
                } else if (hashCode == 2162 && operator.equals("")) {
                    operatorType = 1;
                }
                switch (operatorType) {
                    case 0://中国移动
                        protocolName = "\u4e2d\u56fd\u79fb\u52a8\u8ba4\u8bc1\u670d\u52a1\u6761\u6b3e";
                        protocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                        break;
                    case 1://中国联通
                        protocolName = "";
                        protocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                        break;
                    case 2://中国电信
                        protocolName = "";
                        protocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                        break;
                }
            }
            // The same guards as the SecPure path apply: a non-empty name and URL, config "1", and
            // no duplicate link.
            if (!TextUtils.isEmpty(protocolName) && !TextUtils.isEmpty(protocolUrl)) {
                if ("1".equals(loginConfig) && privacyTextView != null && !StringUtils2.isBlank(privacyTextView.getText().toString()) && !privacyTextView.getText().toString().contains(protocolName)) {
                    SpannableString protocolName = new SpannableString(this.protocolName);
                    protocolName.setSpan(new LinkClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            Intent intent = new Intent(LoginQuickActivity.this, SetHelpActivity.class);
                            intent.putExtra("url", LoginQuickActivity.this.protocolUrl);
                            intent.putExtra("common_key_web_type", 0);
                            startActivity(intent);
                        }

                    }, 0, this.protocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String agreementText = privacyTextView.getText().toString();
                    agreementText = agreementText.replace("", "");
                    agreementText = agreementText.replace("", "");
                    setAgreementSpans(agreementText);
                    privacyTextView.append("");
                    privacyTextView.append(protocolName);
                }
            }
            // The tag and text are set together, just as in the SecPure handler.
            if (!TextUtils.isEmpty(phone)) {
                loginSwitcher.setText(phone + " \t\u624b\u673a\u4e00\u952e\u767b\u5f55");
                loginSwitcher.setTag(FAST_LOGIN_TAG);
                if (quickPhoneLayout != null && quickPhoneLayout.getVisibility() == View.VISIBLE) {
                    Animation mAnimation_Edittext = AnimationUtils.loadAnimation(this, R.anim.quick_show_phone_num);
                    otherPhoneLayout.startAnimation(mAnimation_Edittext);
                }
                otherPhoneLayout.setVisibility(View.VISIBLE);
            }
            // A config other than "1" undoes the number just set here too.
            applyLoginConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 带下划线的可点击文字 */
    private static class LinkClickableSpan extends ClickableSpan {
        /**
         * Only underline is set, without calling super, so link text keeps the TextView's normal
         * colour and is not tinted.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        /**
         * Does nothing here; the anonymous subclasses supply the navigation.
         */
        @Override
        public void onClick(@NotNull View widget) {
        }
    }

    /**
     * Logs the event, dismisses the loading dialog and resets the last other-login type to 0
     * before navigating.
     */
    @Override
    public void onLoginSuccess(UserLoginInfo loginInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.flashLogin, map);
        dismissLoadingDialog();
        //重置上次其他登录方式标记
        PreferenceStore.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE", 0);
        // The logged-in flag and login time are saved before any navigation.
        LoginModuleManager.getInstance().setLoggedIn(true);
        com.obdario.common.util.CommonUtils.saveLoginTime();
        // isblank 0 opens MainTabActivity; any other value marks a first registration and lets
        // AppRouteNavigator choose the next screen with status 1.
        if (ApplicationBase.defaultPreferences.getInt("isblank", 0) == 0) {
            startActivity(new Intent(this, MainTabActivity.class));
        } else {
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("isFirstRegiser", "true");
            AnalyticsHelper.onEvent(AnalyticsHelper.registerFlash);
            AppRouteNavigator.navigateByRegisterStatus(this, 1);
        }
        // The activity finishes in both branches, so it does not stay behind the new screen.
        finish();
    }

    /**
     * The only place presenter is assigned; startFastLogin calls it.
     */
    @Override
    public void setPresenter(RegisterContract.RegisterView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoginFailed(ApiError error) {
        // Runs before the empty check, so even an empty error resets the pre-fetch and dismisses
        // the loading dialog.
        clearPreLoginCache();

        if (EmptyUtils.isEmpty(error)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("flash_login_status", "");
        map.put("flash_login_code", "" + error.getCode());
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.flashLogin, map);
        // Code 612 opens the error dialog only if there is a message; a String in data becomes the
        // URL the "cancel" button opens.
        if (error.getCode() == 612) {
            String mb_url = "";
            if (!TextUtils.isEmpty(error.getMessage())) {
                if (error.getData() instanceof String)
                    mb_url = (String) error.getData();
                showErrorDialog(error.getMessage(), mb_url);
            }
        } else if (error.getCode() == 5001) {
            // Code 5001 turns one-tap off: loginConfig "" and stored "0" make refreshLoginConfig
            // rebuild the text, applyLoginConfig hides the row and sets loginConfig to "0", and
            // "0" is not "1", so no new pre-fetch starts.
            ToastUtil2.showToast(error.getMessage());
            loginConfig = "";
            PreferenceStore.getInstance().putString("common_key_login_config", "0");
            refreshLoginConfig();
            if (otherPhoneLayout != null) otherPhoneLayout.setVisibility(View.GONE);
            if (loginSwitcher != null) {
                loginSwitcher.setText(EMPTY_TAG);
                loginSwitcher.setTag(OTHER_LOGIN_TAG);
            }
        } else if (error.getCode() == 5002) {
            // Code 5002 offers phone login as item type 4; when agreement is required and missing,
            // the dialog opens first and mode 4 hands the item back after acceptance.
            OtherLoginBinder.OtherLoginBean otherLoginBean = new OtherLoginBinder.OtherLoginBean(4, R.drawable.phone, "");
            if ("1".equals(LoginModuleManager.getInstance().getAgreementCheckConfig())&&!LoginModuleManager.getInstance().isAgreed()){
                showAgreementDialog(REQUEST_AGREEMENT_DIALOG,otherLoginBean);
            }else {
                if (otherLoginView != null) {
                    otherLoginView.setLoginItem(otherLoginBean);
                }
                ToastUtil2.showToast(error.getMessage());
            }
        } else if (error.getCode() == 1010) {
            // Code 1010 shows a toast, then opens LoginActivity unless MainTabActivity already has
            // an instance, in which case it is only reported.
            ToastUtil.showToast(error.getMessage());
            if (MainTabActivity.instance != null) {
                BuglyHelper.reportHint("", "\u4e3b\u9875\u9762\u5b58\u5728\uff0c\u6781\u9a8c\u63a5\u53e3\u5931\u8d25");
            } else {
                gotoLoginActivity();
            }
        } else {
            // Any other code only shows the server message.
            ToastUtil2.showToast(error.getMessage());
        }
    }


}
