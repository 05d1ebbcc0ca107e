/*
 * Runs the profile-completion screen. The user sets an avatar, nickname, gender, birthday and an
 * optional invitation code, and the form is posted to the setinfo.php endpoint. A picked or
 * captured photo goes through cropPhoto to the crop screen. uploadAvatar then stores it through
 * the storage helper, and uploadAvatarFile registers the returned URL with the server. Network
 * callbacks switch to the UI thread and report results as Messages to resultHandler, which toasts
 * errors or, on success, fills the session user, preferences and stored gender before opening
 * MainTabActivity. avatarPath is shared state: it holds a temp crop file, a local path or an
 * uploaded URL, depending on the step.
 */
package com.obdario.login.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PlaceholderStrings;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.AvatarApi;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.OaidUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.BitmapSaver;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.asynctask.WeakCallbackStringTask;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.view.RegistorExitTipsDialog;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.login.LoginModuleManager;
import com.obdario.login.register.RegisterContract;
import com.obdario.login.register.RegisterPresenter;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.share.ShareUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.obdario.view.photo.ImageCompressor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reachable by the router path above. It implements the presenter, keyboard, task-result and click
 * interfaces so each collaborator can call back into the same instance. The form state lives in
 * its fields rather than in the views alone; for example, the gender integer is kept separately
 * from the visible label and the radio buttons.
 */
@Route(path = "/app/UserDetailActivity2")
public class UserDetailActivity2 extends BaseLoginActivity implements ResultListener2, KeyboardChangeListener.PermissionCallback, RegisterContract.NicknameView, View.OnClickListener {
    /**
     * The labels compared against the sexView text and passed to selectGender. readGenderSelection
     * and applyServerDefaults use the same literal strings, so the labels and those literals must
     * change together.
     */
    private static final String MALE_LABEL = "男";
    private static final String FEMALE_LABEL = "女";
    /**
     * The what codes for resultHandler. Codes 1 to 4 are also the type argument of showTipDialog,
     * so the two switches share these numbers, and a change to one must be made in the other.
     */
    private static final int MSG_NICKNAME_TIP = 1;
    private static final int MSG_SEX_TIP = 2;
    private static final int MSG_BIRTHDAY_TIP = 3;
    private static final int MSG_AVATAR_TIP = 4;
    /**
     * The success code. The MSG_SAVED branch also writes it as the int value stored under the
     * isblank preference, so that key receives 0.
     */
    private static final int MSG_SAVED = 0;
    /**
     * Request codes for onActivityResult. PICK_CAMERA is also the permission request code:
     * onRequestPermissionsResult stores it in pendingPermission, and handleCameraPermission
     * compares that value with 1. openPhotoPicker passes the literal 2, which is PICK_GALLERY.
     */
    public static final int PICK_CAMERA = 1;
    public static final int PICK_GALLERY = 2;
    public static final int PICK_CROP = 3;
    private static final int NO_REQUEST = 0;
    private long uploadStartTime;
    private EditText inviteCodeInput;
    /**
     * The photo check on submit reads this flag. refreshAvatarDisplay sets it when a remote image
     * finishes loading, and uploadAvatar sets it when the saved local file is shown. Every upload
     * failure path clears it, so the next submit asks for a photo again.
     */
    private boolean avatarLoaded;
    private LinearLayout inviteCodeLayout;
    private ImageView backButton;
    private TextView titleView;
    private TextView logoView;
    private TextView rightView;
    private TextView avatarTipsView;
    private RegisterContract.RegisterView presenter;
    /**
     * True while a random-nickname request is in flight. syncGenderToServer sets it, and
     * onNicknameChecked or onNetError clears it.
     */
    private boolean sexSubmitting;
    /**
     * True once the nickname text differs from defaultNickname. While it stays false, a gender
     * change may replace the name with a freshly generated one.
     */
    private boolean nicknameChanged;
    /**
     * Set after a cropped photo is handed to uploadAvatar. From then on, selectGender no longer
     * swaps the config default avatar on gender changes.
     */
    private boolean photoChanged;
    /**
     * The last automatically filled name. The nickname watcher compares the current text against
     * it to tell a user edit from a generated name.
     */
    private String defaultNickname;
    private ImageConfigModel imageConfig;
    private NicknameConfigModel nicknameConfig;
    private GenderConfigModel genderConfig;
    private InvitionCodeConfigModel inviteConfig;
    /**
     * Read in onCreate with default "1". usesThirdPartyNickname requires this exact value before a
     * third-party name is used.
     */
    String showThirdNickname;
    private View loginButton;
    private ImageView sexArrowView;
    private View lineOneView;
    private RadioGroup genderGroup;
    private View lineTwoView;
    private RadioButton manRadio;
    private View lineThreeView;
    private RadioButton womanRadio;
    private View lineFourView;
    /**
     * Set by an explicit pick, from a radio tap or the bottom picker. While it is false, the
     * avatar upload response may apply the server's default_gender.
     */
    private boolean genderPicked;
    private EditText nicknameInput;
    private TextView birthdayView;
    private TextView sexView;
    private TextView randomNameView;
    private RoundedImageView avatarView;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout userDetailLayout;
    /**
     * When true, selectGender shows the gender config message. initGenderSelection sets it if no
     * register sex is known. Otherwise the first selectGender call skips the tip and sets it, so
     * every later pick shows it.
     */
    private boolean genderTipPending;
    private ScrollView scrollView;
    private KeyboardChangeListener permissionHelper;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * The progress view shown from the submit click until a result message reaches resultHandler.
     * dismissSubmitDialog nulls it, so a second dismiss does nothing.
     */
    private CustomizecLoadingProgress submitDialog;
    /**
     * Holds the raw response body, which the UI-thread step then replaces in place with its
     * decoded form.
     */
    private String submitResponse;
    private long requestStartTime;
    private Bitmap avatarBitmap = null;//保存上传的用户头像
    private String cameraPath = null;//拍照时保存的照片路径
    /**
     * Besides the crop output, this field also holds a remote URL set by refreshAvatarDisplay and
     * the large-avatar URL set by uploadAvatarFile. submitProfile sends whatever it holds as the
     * avatar field.
     */
    private String avatarPath = null;//保存剪切后的照片路径
    private boolean avatarChanged = false;//用户头像
    /**
     * Set at submit time by readGenderSelection or by the gender dialog, and by the third-party
     * defaults. The success handler writes it to the session and derives isGirl as gender != 1.
     */
    int gender = 0;//0:未选 1:男 2:女
    private String birthday = "";//生日格式xxxx-xx-xx
    private int roundPx = 0;//圆角
    private boolean birthdaySet = false;//是否设置生日
    private String currentSexLabel = MALE_LABEL;
    /**
     * loadConfigs clears it unless the nickname config's is_show_rand is "1". It controls the
     * random-name view's visibility and whether generated names are requested or filled in.
     */
    private boolean randomNameEnabled = true;
    private String entryType = "4"; //入口方式，3 时用文本选择性别，否则用单选按钮
    /**
     * True only when the shown avatar came from imageConfig. The success handler then copies that
     * http URL into the session user's avatar fields.
     */
    private boolean avatarFromConfig = false;
    /**
     * The gender and age returned on a successful submit. submitProfile clears submitGender before
     * each request so that only this response can override the local gender; submitAge is not
     * cleared there.
     */
    private String submitGender = "";
    private String submitAge = "";
    /**
     * The request code from the last permission result, or -1 when none is waiting.
     * handleCameraPermission consumes it on resume.
     */
    private int pendingPermission = -1;
    /**
     * 监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // The single dispatcher for the form's views. The submit branch checks fields in a fixed
        // order and stops at the first gap, opening the matching prompt instead of submitting.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_login://提交
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataSubmission);
                    // Gender is re-read from the visible control before validation. In the radio
                    // layout only the RadioButtons hold the choice, because the group listener
                    // sets the label but not the gender integer.
                    readGenderSelection();
                    AnalyticsHelper.trackEventById(6);
                    // 判断网络连接
                    if (!NetworkUtils.isNetworkAvailable()) {
                        com.rensavio.android.sdk.status.ToastUtil.getInstance().showToast(UserDetailActivity2.this, "网络异常，请检查网络");
                        return;
                    }
                    // The check order is avatar, nickname, gender, birthday, then invitation code.
                    // The form is submitted only when every check passes.
                    if (!avatarLoaded) {
                        showTipDialog(4, "请上传靓照");
                    } else if (com.obdario.common.util.StringUtils2.isEmpty(nicknameInput.getText().toString().trim())) {
                        showTipDialog(1, "请输入昵称");
                    } else if (gender == 0) {
                        // Gender is still 0 here. The dialog callback sets gender from its data
                        // and runs selectGender, but it does not resume the submit, so the user
                        // taps submit again.
                        SexSelectDialog sexSelectDialog = new SexSelectDialog(UserDetailActivity2.this);
                        sexSelectDialog.setCallback(new SexSelectDialog.SexSelectListener<String>() {
                            @Override
                            public void OnItemClick(View v, String data) {
                                int id = v.getId();
                                // Only these three view ids count as a choice. Any other click
                                // inside the dialog leaves gender at 0.
                                if (id == com.zq.ms.R.id.image_view_man || id == com.zq.ms.R.id.image_view_woman
                                        || id == com.zq.ms.R.id.tv_ensure) {
                                    String sex = UserInfo.MAN.equals(data) ? MALE_LABEL : FEMALE_LABEL;
                                    gender = UserInfo.MAN.equals(data) ? 1 : 2;
                                    selectGender(sex);
                                }
                            }
                        });
                        sexSelectDialog.show();
                    } else if (com.obdario.common.util.StringUtils2.isEmpty(birthdayView.getText().toString())) {
                        showBirthdayPicker();
                    } else if (isInviteCodeRequired() && com.obdario.common.util.StringUtils2.isBlankOrNull(inviteCodeInput.getText().toString())) {
                        // isInviteCodeRequired depends on gender, which the earlier checks
                        // guarantee is non-zero by this point. The dialog opens and a toast asks
                        // for the code.
                        showInviteCodeDialog();
                        com.rensavio.android.sdk.status.ToastUtil.show("请输入邀请码");
                    } else {
                        // A fresh progress view is created for each submit. Each result branch in
                        // resultHandler that submitProfile can trigger dismisses it.
                        submitDialog = new CustomizecLoadingProgress(UserDetailActivity2.this);
                        submitDialog.showCompact();
                        submitDialog.restartAndShow();
                        submitForm();
                        // These analytics events fire as soon as the request is started, whatever
                        // its later outcome.
                        if (!com.obdario.common.util.StringUtils2.isEmpty(nicknameInput.getText().toString().trim())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.dataName);
                        }
                        if (!com.obdario.common.util.StringUtils2.isEmpty(inviteCodeInput.getText().toString().trim())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.dataInvitationCode);
                        }
                    }
                    break;
                case R.id.imIcon://设置头像
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataPhoto);
                    onAvatarClick();
                    break;
                case R.id.et_birthday://出生日期
                case R.id.layout_birthday:
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataBirthday);
                    showBirthdayPicker();
                    break;
                case R.id.button_pic://从相册选择图片
                    // Prepares fresh temp paths and opens the system chooser with PICK_GALLERY.
                    // cropPhoto later assigns its own output path before cropping.
                    cameraPath = MediaManager.getTempJpgPath();
                    avatarPath = MediaManager.getTempJpgPath();

                    FileUtils.createFile(avatarPath);
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), PICK_GALLERY);
                    break;
                case R.id.layout_sex:
                case R.id.tv_sex2:
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataSex);
                    showGenderPicker(0);
                    break;
                case R.id.rel_userdetail://点界面需要自动隐藏后面的软键盘
                    SoftInputUtils.hideSoftInput(UserDetailActivity2.this, nicknameInput);
                    break;
                case R.id.ll_invite_code:
                    SoftInputUtils.showSoftInput2(UserDetailActivity2.this, inviteCodeInput);
                    break;
                // A direct radio tap marks the gender as user-chosen. A later avatar upload
                // response then does not apply its default_gender.
                case R.id.rbRegisterUserMan:
                case R.id.rbRegisterUserWoman:
                    genderPicked = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 日期选择控件监听器变量
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {// 设置日期
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence the increment. The parts are joined without
            // zero padding, so month index 2 and day 7 produce the text year-3-7.
            month++;
            birthday = year + "-" + month + "-" + dayOfMonth;
            birthdayView.setText(birthday);
            birthdaySet = true;
            // Turns the birthday underline to the filled color, the same tint the nickname and
            // invitation fields use when they have text.
            lineThreeView.setBackgroundColor(getResources().getColor(R.color.purple13));
        }
    };
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is built with the no-argument Handler constructor during field
            // initialisation, so it binds to the main looper. Every network path still posts to it
            // from runOnUiThread.
            super.handleMessage(msg);

            switch (msg.what) {
                // The success path. Session fields are filled from the form, overridden by the
                // server's gender and age, persisted, and then the screen moves to the main tab.
                case MSG_SAVED:
                    dismissSubmitDialog();
                    SharedPreferences.Editor editor = ApplicationBase.sharedPreferences.edit();
                    editor.putInt("isblank", MSG_SAVED).commit();
                    PreferenceStore.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // If either session object is missing, nothing is saved and the screen stays
                    // open, with the submit progress already dismissed.
                    if (ApplicationBase.getUserInfo() != null && ApplicationBase.getLoginInfo() != null) {
                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                        ApplicationBase.getUserInfo().setNickname(nicknameInput.getText().toString());
                        ApplicationBase.getUserInfo().setBirthday(birthday);
                        ApplicationBase.getUserInfo().setGender(String.valueOf(gender));

                        ApplicationBase.getLoginInfo().setGender(String.valueOf(gender));

                        // 使用配置的默认头像
                        if (avatarFromConfig && avatarPath != null && avatarPath.startsWith("http")) {
                            // Only a config default avatar, which is an http URL, is copied here.
                            // An uploaded photo was already put on the session user by
                            // uploadAvatarFile.
                            ApplicationBase.getUserInfo().setAvatar(avatarPath);
                            ApplicationBase.getUserInfo().setAvatar_large(avatarPath);
                        }

                        // isGirl is true for any gender other than 1, including 0.
                        PrefsStore.commitBoolean("isGirl", !(gender == 1)); //把性别也保存起来(boolean)

                        // 以服务器返回的性别为准
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(submitGender)) {
                            // The server gender wins. It replaces the local value in both session
                            // objects and recomputes isGirl; for example, local gender 1 with
                            // server "2" stores isGirl true.
                            ApplicationBase.getUserInfo().setGender(submitGender);
                            ApplicationBase.getLoginInfo().setGender(submitGender);
                            PrefsStore.commitBoolean("isGirl", !"1".equals(submitGender));
                        }
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(submitAge)) {
                            ApplicationBase.getUserInfo().setAge(submitAge);
                        }
                        new FriendDataManager().saveUser(ApplicationBase.getUserInfo());
                        // The stored gender follows the same precedence: the server value if
                        // present, otherwise the local integer as text.
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(submitGender)) {
                            new UserLoginBiz().saveGender(submitGender);
                        } else {
                            new UserLoginBiz().saveGender(String.valueOf(gender));
                        }
                        ApplicationBase.sharedPreferences.edit().putBoolean("isFirstPop", true).commit();
                        String tag = "";
                        // An optional tag from the response travels in msg.obj. goToMainTab
                        // forwards it, URL-encoded, as an extra to MainTabActivity.
                        if (null != msg.obj) {
                            if (msg.obj instanceof String) {
                                tag = (String) msg.obj;
                            }
                        }
                        goToMainTab(tag);
                    }
                    break;
                case MSG_NICKNAME_TIP:
                    dismissSubmitDialog();
                    String nicknameError = (String) msg.obj;
                    com.rensavio.android.sdk.status.ToastUtil.getInstance().showToast(UserDetailActivity2.this, nicknameError);
                    break;
                case MSG_SEX_TIP:

                    break;
                case MSG_BIRTHDAY_TIP:
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    String error = (String) msg.obj;
                    com.rensavio.android.sdk.status.ToastUtil.getInstance().showToast(UserDetailActivity2.this, error);
                    break;
                // Posted after the server accepts the uploaded avatar. It closes both progress
                // views and recomputes the submit state.
                case MSG_AVATAR_TIP://头像
                    dismissLoadingDialog();
                    dismissSubmitDialog();
                    refreshSubmitState();
                    break;
                // This code carries a RecommendList in obj. It opens the recommendation screen
                // with FLAG_ACTIVITY_NEW_TASK and finishes this one.
                case 5:
                    RecommendList recommendList = (RecommendList) msg.obj;
                    startActivity(new Intent(UserDetailActivity2.this, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", recommendList));
                    finish();
                    break;
                default:
                    // submitProfile posts 319 with the server content when the response errno is
                    // 319. The content is toasted and the invitation dialog is reopened.
                    if (msg.what == 319) {
                        dismissLoadingDialog();
                        dismissSubmitDialog();
                        String inviteError = (String) msg.obj;
                        com.rensavio.android.sdk.status.ToastUtil.show(inviteError);
                        showInviteCodeDialog();
                    }
                    break;
            }
        }
    };
    /**
     * Caps the nickname at 20 bytes in GB18030, where ASCII takes one byte and common Chinese
     * characters take two. For example, ten ASCII letters plus five Chinese characters exactly
     * fit, and one more letter is refused.
     */
    private InputFilter byteLengthFilter = new InputFilter() {
        /**
         * @param source  新输入的字符串
         * @param start   新输入的字符串起始下标，一般为0
         * @param end     新输入的字符串终点下标，一般为source长度
         * @param dest    输入之前文本框内容
         * @param dstart  原内容起始坐标，一般为0
         * @param dend    原内容终点坐标，一般为dest长度
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The whole current text is counted, including any range being replaced. Replacing
                // a selection is therefore judged as if the new text were added to the full old
                // text.
                int destCount = dest.toString().getBytes("GB18030").length;
                int sourceCount = source.toString().getBytes("GB18030").length;

                // Rejection returns an empty replacement, which drops the whole insertion rather
                // than truncating it. A paste that would go past 20 bytes inserts nothing.
                if ((destCount + sourceCount) > 20) {
                    return "";
                }
                // An empty source is a deletion; the whole removed range is deleted.
                if (source.length() < 1) {
                    if (dend - dstart >= 1) {// 删除选中的字符
                        return source;
                    }
                }
                return source;
            } catch (UnsupportedEncodingException e) {
                // If the encoding lookup throws, every insertion is refused, so the field accepts
                // no typed text.
                return "";
            }
        }
    };
    // 用户信息更新及拍照广播接收
    private BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered in registerPhotoReceiver for three actions and unregistered in onDestroy.
            // A null intent is ignored.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.userInfoUpdate.equals(intent.getAction())) {
                // 用户信息更新
                if (nicknameInput == null || avatarView == null) {
                    // Skips an update broadcast that arrives before init has bound the views
                    // refreshUiState touches.
                    return;
                }
                refreshUiState();
            } else if (intent.getAction().equals(BroadcastActions.openCameraResult)) {
                // 拍照
                String path = intent.getStringExtra("path");
                // The camera screen reports its saved file path in the path extra. The path is
                // wrapped as a file URI and sent to cropping; a blank path only shows a toast.
                if (com.obdario.common.util.StringUtils2.isNotBlankOrNull(path)) {
                    cropPhoto(Uri.parse("file://" + path));
                } else {
                    com.rensavio.android.sdk.status.ToastUtil.getInstance().showToast(UserDetailActivity2.this, "拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.openCameraOnBeauty)) {
                // 拍照
                startNewActivity(new Intent(UserDetailActivity2.this, MyCameraQiniuActivity.class));
            }
        }
    };

    /**
     * Tints the invitation underline by whether the field has text, and resets field state when
     * the field loses focus. init calls this right after binding inviteCodeInput.
     */
    private void setupInviteCodeInput() {
        inviteCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable != null && editable.length() > 0) {
                    lineFourView.setBackgroundColor(getResources().getColor(R.color.purple13));
                } else {
                    lineFourView.setBackgroundColor(getResources().getColor(R.color.color_b3b3b3));
                }
            }
        });
        inviteCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 得到焦点
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger2.log(TAG, "hasFocus==" + hasFocus);
                if (!hasFocus) {
                    resetFieldState();
                }
            }
        });
    }

    /**
     * Applies the same underline tint rule to the nickname. init adds a second watcher that
     * truncates the text and tracks edits.
     */
    private void setupNicknameWatcher() {
        nicknameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                boolean hasName = editable != null && editable.length() > 0;
                lineOneView.setBackgroundColor(hasName ? getResources().getColor(R.color.purple13) : getResources().getColor(R.color.color_b3b3b3));
            }
        });
    }

    /**
     * A third-party nickname is used only when PlaceholderStrings.textFirst is not blank and the
     * show flag read in onCreate is "1".
     */
    private boolean usesThirdPartyNickname() {
        return !com.obdario.common.util.StringUtils2.isBlankOrNull(PlaceholderStrings.textFirst)
                && "1".equals(showThirdNickname);
    }

    /**
     * Runs after each field change. The button is enabled regardless of these checks; missing
     * fields are caught by the submit click handler instead.
     */
    private void refreshSubmitState() {
        boolean ageSet = !"".equals(birthdayView.getText());
        boolean hasNickname = !"".equals(nicknameInput.getText().toString().replace("+", ""));
        boolean complete = ageSet && hasNickname && (gender != 0);
        loginButton.setEnabled(true);
    }

    /**
     * Runs on each resume. If the last permission result used PICK_CAMERA, it either asks again
     * for the camera permission or opens the camera. It then resets the pending code so one result
     * is handled once.
     */
    private void handleCameraPermission() {
        if (pendingPermission == 1) {
            // A non-zero result means the permission is not granted, since PERMISSION_GRANTED is
            // 0.
            if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") != 0) {
                PermissionUtils.requestPermission(this, PICK_CAMERA,
                        "陌生需要获取照相机权限，才能拍照。\n\n"
                                + "请在设置-应用-陌生-权限中开启相关权限",
                        new String[]{"android.permission.CAMERA"});
            } else {
                launchCamera();
            }
        }
        // The code is reset on every call, so a result with any other code is dropped unhandled.
        pendingPermission = -1;
    }

    private void openPhotoPicker() {
        cameraPath = MediaManager.getTempJpgPath();
        if (CommonUtils.isClipboardEnabled()) {
            ImagePickerUtils.openPicker(this, true, true);
        } else {
            // Single selection, with cropping and compression turned off in the library. Cropping
            // is done afterwards by cropPhoto, and the result arrives as request code 2, which is
            // PICK_GALLERY. ImagePickerUtils is used instead when CommonUtils.isClipboardEnabled
            // returns true.
            PictureSelector.create(UserDetailActivity2.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度 int
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(2);
        }
    }

    private void readGenderSelection() {
        if ("3".equals(entryType)) {
            // 从 TextView 文本判断性别
            String currentTxt = sexView.getText().toString().trim();
            if (!com.obdario.common.util.StringUtils2.isBlankOrNull(currentTxt)) {
                // Text layout: any non-blank label other than the male label counts as gender 2. A
                // blank label leaves gender unchanged. In the radio layout, gender is likewise
                // left as it was when neither button is checked.
                gender = currentTxt.equals("男") ? 1 : 2;
            }
        } else {
            // 从 RadioGroup 获取性别
            if (manRadio.isChecked())
                gender = 1;
            else if (womanRadio.isChecked())
                gender = 2;
        }
    }

    /**
     * Nulls the field after dismissing, so repeated calls from several result paths do nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void dismissSubmitDialog() {
        if (submitDialog != null) {
            submitDialog.dismiss();
            submitDialog = null;
        }
    }

    /**
     * Chooses the avatar to show in priority order. First comes a previously uploaded avatar
     * stored in preferences, then the third-party image when the show flag is "1", then the
     * imageConfig default for the current gender label, and otherwise the empty placeholder.
     */
    private void refreshAvatarDisplay() {
        avatarFromConfig = false;
        String showThird = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        Logger2.log(TAG, "showThird==" + showThird + "OtherLoginInfo.headImage==" + PlaceholderStrings.textThird);
        String uploaded = PreferenceStore.getInstance().getStringValue("login_KEY_USERDETAIL_UPLOAD_AVATAR", "");
        // fromUpload starts true when no uploaded avatar is stored. After the branch it stays true
        // only for a non-empty config default, and only that case can show the change-avatar tip.
        boolean fromUpload = com.obdario.common.util.StringUtils2.isEmptyValue(uploaded);
        if (fromUpload) {
            if ("1".equals(showThird) && !com.obdario.common.util.StringUtils2.isEmptyValue(PlaceholderStrings.textThird)) {
                uploaded = PlaceholderStrings.textThird;
                fromUpload = false;
            } else {
                fromUpload = true;
                if (imageConfig != null) {
                    // The female label gets the girl image. The male label, or any other label,
                    // gets the boy image.
                    uploaded = MALE_LABEL.equals(sexView.getText().toString()) ? imageConfig.getBoy()
                            : FEMALE_LABEL.equals(sexView.getText().toString()) ? imageConfig.getGirl()
                                    : imageConfig.getBoy();
                    avatarFromConfig = true;
                } else {
                    uploaded = "";
                }
                if (!com.obdario.common.util.StringUtils2.isNotEmpty(uploaded)) {
                    fromUpload = false;
                }
            }
        }
        String avatarTips = PreferenceStore.getInstance().getString4("login_KEY_CHANGE_AVATAR_TEXT");
        // The tip needs both a config default avatar and a visible avatar view; otherwise the tip
        // is cleared and hidden.
        if (fromUpload && com.obdario.common.util.StringUtils2.isNotEmpty(avatarTips) &&
                avatarView.getVisibility() == View.VISIBLE) {
            avatarTipsView.setText(avatarTips);
            avatarTipsView.setVisibility(View.VISIBLE);
        } else {
            avatarTipsView.setText("");
            avatarTipsView.setVisibility(View.GONE);
        }
        if (!com.obdario.common.util.StringUtils2.isBlankOrNull(uploaded)) {
            avatarPath = uploaded;
            Logger2.log(TAG, "handleAvatar==m_camerHeaderPathTemp" + avatarPath);
            if (com.obdario.common.util.StringUtils2.isBlankOrNull(avatarPath) || !(avatarPath.contains("http://") || avatarPath.contains("https://"))) {
                Logger2.log(TAG, "handleAvatar==setImageResource");
                avatarView.setImageResource(R.drawable.setting_user_photo_selector);
            } else {
                Logger2.log(TAG, "handleAvatar==m_camerHeaderPathTemp2" + avatarPath);
                // The remote URL is put on the session user before the image finishes loading.
                ApplicationBase.getUserInfo().setAvatar(com.obdario.common.util.StringUtils2.nullToEmpty(avatarPath));
                ImageLoader.getInstance().displayImage(uploaded, avatarView, AppConstants.RGB565_OPTIONS, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // avatarLoaded becomes true only when the image actually loads. A failed
                        // or cancelled load leaves it as it was, so submit may still ask for a
                        // photo.
                        avatarBitmap = loadedImage;
                        avatarLoaded = true;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            refreshSubmitState();
        } else {
            // With nothing to show, the path and the loaded flag are cleared, so submit asks for a
            // photo.
            avatarLoaded = false;
            avatarPath = "";
            avatarView.setImageResource(R.drawable.register_head_bg);
        }
    }

    private void onAvatarClick() {
        AnalyticsHelper.trackEventById(102);
        if (nicknameInput != null) {
            SoftInputUtils.hideSoftInput(this, nicknameInput);
        }
        openPhotoPicker();
    }

    private void loadConfigs() {
        // presenter must already have been assigned through setPresenter, because each of these
        // four reads dereferences it.
        imageConfig = presenter.getImageConfig();
        nicknameConfig = presenter.getNicknameConfig();
        genderConfig = presenter.getGenderConfig();
        inviteConfig = presenter.getInvitationCodeConfig();

        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        // A null nickname config has just been replaced by a new model, so this check always has
        // an object. Any value other than "1" turns random names off for the whole screen.
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            randomNameEnabled = false;
        }
    }

    private void launchCamera() {
        // cameraPath must already be set, as openPhotoPicker does before any picker opens.
        DeviceInfoUtils.openCamera(this, cameraPath, PICK_CAMERA);
    }

    private void setupSexTouchFeedback() {
        // The view scales up while pressed and asks for a random name on release. Returning true
        // consumes every event, so the view gets no normal click handling.
        randomNameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The button scales to 120% while pressed and requests a random name on release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    randomNameView.setScaleX(1.2f);
                    randomNameView.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    randomNameView.setScaleX(1.0f);
                    randomNameView.setScaleY(1.0f);
                    // The current gender label decides which pool the name comes from. If a
                    // request is already in flight, syncGenderToServer returns without sending
                    // another.
                    if (randomNameEnabled) {
                        syncGenderToServer(sexView.getText().toString());
                    }
                }
                return true;
            }
        });
    }

    // 出生年月配置选择器
    private void showBirthdayPicker() {
        // With no birthday set, the picker starts in 1990 for the male label and 1995 otherwise,
        // on today's month and day. With a birthday set, it reopens at the stored date.
        int initYear = 1995, initMonth, initDay;
        Date currentDate = new Date();
        // Date.getYear returns the year minus 1900, and getMonth is zero-based. Both are passed
        // back into Date constructors below, which use the same conventions.
        int currentYear = currentDate.getYear();
        int currentMonth = currentDate.getMonth();
        int currentDay = currentDate.getDate();

        String birthdayText = birthdayView.getText().toString();
        if (com.obdario.common.util.StringUtils2.isBlankOrNull(birthdayText)) {
            if (MALE_LABEL.equals(sexView.getText().toString())) {
                initYear = 1990;
                initMonth = currentMonth;
                initDay = currentDay;
            } else if (FEMALE_LABEL.equals(sexView.getText().toString())) {
                initYear = 1995;
                initMonth = currentMonth;
                initDay = currentDay;
            } else {
                initYear = 1995;
                initMonth = currentMonth;
                initDay = currentDay;
            }
        } else {
            // The existing text is split on dashes. Each part that fails to parse falls back: the
            // year to 1995, the month to today's month, the day to today. For example, the text
            // year-3-7 reopens at month index 2, day 7.
            String[] parts = birthdayText.split("-");
            if (EmptyUtils.isNotEmpty(parts) && parts.length >= 3) {
                initYear = com.obdario.common.util.StringUtils2.parseInt(parts[0]);
                if (initYear <= 0) {
                    initYear = 1995;
                }
                // The stored text uses 1-based months and the picker uses 0-based ones, hence the
                // minus one.
                initMonth = com.obdario.common.util.StringUtils2.parseInt(parts[1]) - 1;
                if (initMonth < 0) {
                    initMonth = currentMonth;
                }
                initDay = com.obdario.common.util.StringUtils2.parseInt(parts[2]);
                if (initDay <= 0) {
                    initDay = currentDay;
                }
            } else {
                initYear = 1995;
                initMonth = currentMonth;
                initDay = currentDay;
            }
        }
        DatePickerDialog picker = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener, initYear, initMonth, initDay);
        DatePicker dp = picker.getDatePicker();

        // The latest selectable date is today minus 18 years, and the earliest is today minus 80
        // years (18 + 62). Allowed ages therefore run from 18 to 80, and both Dates use the
        // 1900-offset year from getYear.
        int currentYear2 = currentYear - 18;
        Date maxDate = new Date(currentYear2, currentMonth, currentDay);
        currentYear = currentYear2 - 62;
        Date minDate = new Date(currentYear, currentMonth, currentDay);
        dp.setMinDate(minDate.getTime());
        dp.setMaxDate(maxDate.getTime());

        picker.show();
    }

    private void showInviteCodeDialog() {
        InvitationCodeDialog dialog = new InvitationCodeDialog(UserDetailActivity2.this);
        dialog.setConfig(inviteConfig);
        dialog.setCallback(new InvitationCodeDialog.DialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View view, InvitionCodeConfigModel data) {
                // Any button dismisses the dialog first. OK focuses the invitation field, and the
                // two share rows copy the config's copy_text and open the matching ShareUtils
                // target.
                dialog.dismiss();
                switch (view.getId()) {
                    case R.id.tv_ok:
                        inviteCodeInput.setFocusable(true);
                        inviteCodeInput.setFocusableInTouchMode(true);
                        inviteCodeInput.requestFocus();
                        // Posting with a 200 ms delay runs the keyboard request after the
                        // dismissal and focus change have been processed.
                        inviteCodeInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftInputUtils.showSoftInput2(UserDetailActivity2.this, inviteCodeInput);
                            }
                        }, 200);
                        break;
                    case R.id.ll_qq:
                        // A null copy_text is copied as an empty string, and the toast still tells
                        // the user the text was copied.
                        DeviceInfoUtils.copyText(UserDetailActivity2.this, com.obdario.common.util.StringUtils2.nullToEmpty(data.getCopy_text()));
                        com.rensavio.android.sdk.status.ToastUtil.show("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openQQ();
                        break;
                    case R.id.ll_wechat:
                        DeviceInfoUtils.copyText(UserDetailActivity2.this, com.obdario.common.util.StringUtils2.nullToEmpty(data.getCopy_text()));
                        com.rensavio.android.sdk.status.ToastUtil.show("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openWeChat();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * entryType "3" shows the text row and hides the radio group; every other value does the
     * reverse. A register sex already held by LoginModuleManager preselects the gender. With none,
     * genderTipPending is set so that the first selection shows the config tip.
     */
    private void initGenderSelection() {
        if ("3".equals(entryType)) {
            sexLayout.setVisibility(View.VISIBLE);
            lineTwoView.setVisibility(View.VISIBLE);
            genderGroup.setVisibility(View.GONE);
            sexLayout.setOnClickListener(clickListener);
            // selectGender here also sets the label and may fetch a random name, because
            // nicknameChanged is still false at this point.
            if (UserInfo.MAN.equals(LoginModuleManager.getInstance().getRegisterSex())) {
                selectGender(MALE_LABEL);
            } else if (UserInfo.WOMAN.equals(LoginModuleManager.getInstance().getRegisterSex())) {
                selectGender(FEMALE_LABEL);
            } else {
                genderTipPending = true;
            }
        } else {
            sexLayout.setVisibility(View.GONE);
            lineTwoView.setVisibility(View.VISIBLE);
            genderGroup.setVisibility(View.VISIBLE);
            manRadio.setOnClickListener(clickListener);
            womanRadio.setOnClickListener(clickListener);
            if (UserInfo.MAN.equals(LoginModuleManager.getInstance().getRegisterSex())) {
                // setChecked fires the group listener, which init attaches before this call. The
                // listener stores the register sex again and runs selectGender.
                manRadio.setChecked(true);
            } else if (UserInfo.WOMAN.equals(LoginModuleManager.getInstance().getRegisterSex())) {
                womanRadio.setChecked(true);
            } else {
                genderTipPending = true;
            }
        }
    }

    // 保存裁剪后的头像并上传
    private void uploadAvatar() {
        requestStartTime = System.currentTimeMillis();
        // The crop output at avatarPath is loaded and saved again under the user id. The saved
        // file is shown at once and uploaded, and the same bitmap is later passed to
        // uploadAvatarFile for local caching.
        final Bitmap bitmap = ImageUtils.loadBitmap(avatarPath);
        String fileName = BitmapSaver.saveBitmap(bitmap, ApplicationBase.getLoginInfo().getUserid());
        AppLogs.logErrorMessage("=====fileName_big====" + fileName);
        if (com.obdario.common.util.StringUtils2.isBlank(fileName)) {
            BuglyHelper.reportHint("注册", "fileName_big isEmpty");
        }
        avatarTipsView.setText("");
        avatarTipsView.setVisibility(View.GONE);
        // A null file name is only reported; the avatar view and the loaded flag keep their
        // previous state.
        if (fileName != null) {
            avatarView.setImageBitmap(BitmapFactory.decodeFile(fileName));
            // Set before the upload finishes, so a submit tapped during the upload passes the
            // photo check. The failure callbacks clear it again.
            avatarLoaded = true;
            String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName);
            AliOssHelper.getInstance().upload("type_avatar", objectKey, fileName, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String type, String key, String url) {
                    // The storage URL is then registered with the server by uploadAvatarFile,
                    // which makes its own network call.
                    uploadAvatarFile(url, bitmap);
                }

                @Override
                public void onFailure(String type, String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            avatarLoaded = false;
                            avatarPath = "";
                            // MSG_BIRTHDAY_TIP is the generic error toast used by every upload and
                            // submit failure, not only by birthday problems.
                            postMessage(MSG_BIRTHDAY_TIP, "图片保存失败，请重试!");
                        }
                    });
                }
            });
        } else {
            BuglyHelper.reportHint("注册", "fileName_big == null");
        }
    }

    // 提交资料
    public void submitProfile() {
        // Builds a UserInfo from the form and posts its fields, plus device identifiers, to
        // setinfo.php on the domain from ApiRequests. The decoded reply is then turned into a
        // resultHandler message.
        final String url = "https://u." + ApiRequests.getDomain() + "/setinfo.php";
        requestStartTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.setInvite_code(inviteCodeInput.getText().toString().trim());
        String nickname = nicknameInput.getText().toString();
        // Line breaks are stripped from the nickname before sending. The empty catch keeps the raw
        // text if anything throws.
        try {
            if (com.obdario.common.util.StringUtils2.isNotBlankOrNull(nickname)) {
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception e) {
        }
        userInfo.setNickname(nickname);
        userInfo.setBirthday(birthday);
        userInfo.setGender(String.valueOf(gender));
        if (com.obdario.common.util.StringUtils2.isBlankOrNull(avatarPath)) {
            userInfo.setAvatar_large("");
        } else {
            userInfo.setAvatar_large(avatarPath);
        }
        HttpClient.Params params = new HttpClient.Params();
        params.add("nickname", userInfo.getNickname());
        params.add("birthday", userInfo.getBirthday());
        params.add("gender", userInfo.getGender());
        // signtext, hobby and job are never set on this new UserInfo, so the request carries
        // whatever its getters return by default.
        params.add("signtext", userInfo.getSigntext());
        params.add("avatar", userInfo.getAvatar_large());
        params.add("hobby", userInfo.getHobby());
        params.add("job", userInfo.getJob());
        params.add("inviter", userInfo.getInvite_code());
        params.add("imei", DeviceInfoUtils.getImei());
        params.add("oaid", OaidUtils.getOaid());
        // Cleared so that only a gender from this response can override the local one in the
        // success handler.
        submitGender = "";
        // The submitted gender and birthday are stored per user id before the request. A gender in
        // the response later overwrites the gender key.
        PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), userInfo.getGender());
        PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), userInfo.getBirthday());
        AvatarApi.postForm(url, params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        postMessage(MSG_BIRTHDAY_TIP, "网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, and the rest of the work runs on the UI
                // thread. A null response or body is treated as an empty string.
                submitResponse = response != null && response.body() != null ? response.body().string() : "";
                AppLogs.logErrorMessage("===goToSubmit===time1==" + (System.currentTimeMillis() - requestStartTime) + "=backStr========" + submitResponse);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        try {
                            // decodeResponse is also given the request URL. A blank result after
                            // decoding counts as a network error.
                            submitResponse = HttpClient.decodeResponse(submitResponse, url);
                            boolean hasResponse = com.obdario.common.util.StringUtils2.isNotBlankOrNull(submitResponse);
                            String defaultError = "网络异常";
                            if (hasResponse) {
                                JSONObject json = JsonUtils.parseJson(submitResponse, false);
                                String content = json.optString("content");
                                // errno defaults to -1 when it is absent, which falls into the
                                // generic error branch with the content text or the default
                                // message.
                                int errno = JsonUtils.getInt(json, "errno", -1);
                                // For errno 0, the success message is built first and always sent
                                // in finally. A parse error in the optional data fields is
                                // reported but still completes registration.
                                if (errno == 0) {
                                    Message message = resultHandler.obtainMessage();
                                    message.what = MSG_SAVED;
                                    try {
                                        JSONObject data = json.optJSONObject("data");
                                        if (data != null) {
                                            String tag = data.optString("tag", "");
                                            if (com.obdario.common.util.StringUtils2.isNotEmpty(tag)) {
                                                message.obj = tag;
                                            }
                                            if (data.has("user_credit")) {
                                                String credit = data.optString("user_credit");
                                                if (com.obdario.common.util.StringUtils2.isNotEmpty(credit)) {
                                                    // The credit is normalised through parseNumber and
                                                    // stored as text under goldcoin.
                                                    PrefsStore.commitString("goldcoin", String.valueOf(com.obdario.common.util.StringUtils2.parseNumber(credit)));
                                                }
                                            }
                                            if (data.has("button_tabs")) {
                                                PrefsStore.commitString("button_tabs", data.optString("button_tabs"));
                                            }
                                            if (data.has("nearlist")) {
                                                JSONArray nearList = data.optJSONArray("nearlist");
                                                if (nearList != null) {
                                                    PrefsStore.commitString("nearlist_1114", nearList.toString());
                                                }
                                            }
                                            if (data.has("card_setting")) {
                                                String cardSetting = data.optString("card_setting");
                                                // card_setting is a JSON string parsed with
                                                // GsonParser. Its two fields are stored in the
                                                // nearby preferences only when parsing yields an
                                                // object.
                                                CardSettingData cardSettingData = new GsonParser().fromJson(cardSetting, CardSettingData.class);
                                                if (cardSettingData != null) {
                                                    PreferenceStore.getInstance().putString("nearby_KEY_CARD_RETURN_REFRESH", cardSettingData.getBack_to_list());
                                                    PreferenceStore.getInstance().putString("nearby_KEY_CARD_SWITCH_MODE", cardSettingData.getBoot_in_card());
                                                }
                                            }
                                            if (data.has("gender")) {
                                                // A returned gender overwrites the per-user gender
                                                // key saved before the request, and is kept in
                                                // submitGender for the success handler.
                                                submitGender = data.optString("gender");
                                                if (com.obdario.common.util.StringUtils2.isNotEmpty(submitGender)) {
                                                    PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), submitGender);
                                                }
                                            }
                                            if (data.has("age")) {
                                                submitAge = data.optString("age");
                                            }
                                        }
                                    } catch (Exception e) {
                                        BuglyHelper.reportError("场景还原解析错误:" + e.getMessage());
                                    } finally {
                                        resultHandler.sendMessage(message);
                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                                    }
                                } else if (errno == 303) {
                                    // errno 303 goes to the nickname toast, and 319 goes to the
                                    // invitation path. Both handler branches dismiss the submit
                                    // progress.
                                    postMessage(MSG_NICKNAME_TIP, content);
                                } else if (errno == 319) {
                                    postMessage(319, content);
                                } else {
                                    postMessage(MSG_BIRTHDAY_TIP, com.obdario.common.util.StringUtils2.isNotBlankOrNull(content) ? content : defaultError);
                                }
                            } else {
                                postMessage(MSG_BIRTHDAY_TIP, "网络异常");
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while handling the reply are only logged, and no
                            // message is posted.
                            AppLogs.logException(e);
                        }
                    }
                });
            }
        });
    }

    public boolean isInviteCodeRequired() {
        // For gender 1 only the boy flag counts; for any other gender, including 0, the girl flag
        // decides. For example, boy "0" with girl "1" requires a code for gender 2 but not for
        // gender 1.
        if (inviteConfig != null && inviteConfig.getIs_required_new() != null) {
            InvitionCodeConfigModel.IsRequiredNew requiredNew = inviteConfig.getIs_required_new();
            if (gender == 1) {
                return "1".equals(requiredNew.getBoy());
            }
            if ("1".equals(requiredNew.getGirl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the same chooser as the gallery button, but without preparing temp paths first.
     */
    public void openSystemGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), PICK_GALLERY);
    }

    /**
     * Must run after init, because the update branch of the receiver calls refreshUiState on bound
     * views.
     */
    public void registerPhotoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.userInfoUpdate);
        filter.addAction(BroadcastActions.openCameraResult);
        filter.addAction(BroadcastActions.openCameraOnBeauty);
        registerReceiver(photoReceiver, filter);
    }

    /**
     * When a third-party image placeholder exists, gender is set to 1 and the label to male
     * without going through selectGender. The nickname then comes from the third-party name if
     * allowed, else the config's boy name when random names are on, else it is left empty.
     */
    public void applyMaleDefault() {
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(PlaceholderStrings.textThird)) {
            gender = 1;
            setSexLabel(MALE_LABEL);
        }
        // nicknameConfig is never null here, because loadConfigs replaces a null config before
        // init runs.
        applyDefaultNickname(usesThirdPartyNickname()
                ? com.obdario.common.util.StringUtils2.nullToEmpty(PlaceholderStrings.textFirst)
                : randomNameEnabled ? nicknameConfig.getBoy() : "");
        refreshSubmitState();
        // Runs after the label is set, so the config default avatar matches the gender.
        refreshAvatarDisplay();
    }

    public void refreshUiState() {
        // An upload-box config of "0" hides the avatar view, which also stops refreshAvatarDisplay
        // from showing the change-avatar tip.
        if ("0".equals(PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_UPLOAD_BOX", ""))) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }
        if (inviteConfig != null) {
            inviteCodeInput.setHint(com.obdario.common.util.StringUtils2.nullToEmpty(inviteConfig.getInput_desc()));
        }
        // 根据第三方登录返回的性别设置默认值
        if (!com.obdario.common.util.StringUtils2.isBlankOrNull(PlaceholderStrings.textSecond)) {
            // The third-party gender placeholder picks the defaults. "m", "1" or the male label
            // give male; "f", "2" or the female label give female. Any other value, or a blank
            // one, gives male.
            if ("m".equals(PlaceholderStrings.textSecond) || "1".equals(PlaceholderStrings.textSecond)
                    || MALE_LABEL.equals(PlaceholderStrings.textSecond)) {
                applyMaleDefault();
            } else if ("f".equals(PlaceholderStrings.textSecond) || "2".equals(PlaceholderStrings.textSecond)
                    || FEMALE_LABEL.equals(PlaceholderStrings.textSecond)) {
                applyFemaleDefault();
            } else {
                applyMaleDefault();
            }
        } else {
            applyMaleDefault();
        }
        resetFieldState();
    }

    /**
     * Mirrors applyMaleDefault with gender 2, the female label and the config's girl name.
     */
    public void applyFemaleDefault() {
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(PlaceholderStrings.textThird)) {
            gender = 2;
            setSexLabel(FEMALE_LABEL);
        }
        applyDefaultNickname(usesThirdPartyNickname()
                ? com.obdario.common.util.StringUtils2.nullToEmpty(PlaceholderStrings.textFirst)
                : randomNameEnabled ? nicknameConfig.getGirl() : "");
        refreshSubmitState();
        refreshAvatarDisplay();
    }

    public void showExitDialog() {
        RegistorExitTipsDialog exitDialog = new RegistorExitTipsDialog(this);
        exitDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int action, Object extra) {
                // The two-argument callback returns to the quick-login screen when the last login
                // type is login_fast_type, otherwise to the standard login screen, and finishes
                // this one. The one-argument callback does nothing.
                if ("login_fast_type".equals(LoginModuleManager.getInstance().lastLoginType)) {
                    startActivity(new Intent(UserDetailActivity2.this, LoginQuickActivity.class));
                } else {
                    startActivity(new Intent(UserDetailActivity2.this, LoginActivity.class));
                }
                finish();
            }

            @Override
            public void onSelected(int action) {
            }
        });
        exitDialog.show();
    }

    /**
     * A thin entry point used by the submit click; all the request work is in submitProfile.
     */
    public void submitForm() {
        submitProfile();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Binds views and listeners. The order matters: the group listener is attached before
     * initGenderSelection so that a preselection reaches selectGender, and refreshUiState runs
     * last, after every view it touches exists.
     */
    public void init() {
        // 数据初始化
        avatarTipsView = findViewById(R.id.tv_avatar_tips);
        randomNameView = (TextView) findViewById(R.id.tv_getName);
        setupSexTouchFeedback();

        lineOneView = findViewById(R.id.layout_line_one);
        lineTwoView = findViewById(R.id.layout_line_two);
        lineThreeView = findViewById(R.id.layout_line_3);
        lineFourView = findViewById(R.id.layout_line_4);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        userDetailLayout = (RelativeLayout) findViewById(R.id.rel_userdetail);
        // Tapping the background hides the keyboard through the shared click dispatcher.
        userDetailLayout.setOnClickListener(clickListener);

        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        logoView = (TextView) findViewById(R.id.tv_logo);
        rightView = (TextView) findViewById(R.id.tv_right);

        backButton.setVisibility(View.VISIBLE);
        String mainTitle = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_MAIN_TITLE", "完善个人资料");
        String subTitle = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_SUB_TITLE", "填写真实资料不错过缘分~");
        titleView.setText(mainTitle);
        logoView.setText(subTitle);
        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
        inviteCodeLayout.setOnClickListener(clickListener);
        // 性别
        sexLayout = (RelativeLayout) findViewById(R.id.layout_sex);
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        sexView = (TextView) findViewById(R.id.tv_sex2);
        sexView.setOnClickListener(clickListener);
        sexArrowView = (ImageView) findViewById(R.id.ivSexArrow2);
        genderGroup = (RadioGroup) findViewById(R.id.rgRegisterUserGender);
        manRadio = (RadioButton) findViewById(R.id.rbRegisterUserMan);
        womanRadio = (RadioButton) findViewById(R.id.rbRegisterUserWoman);

        loginButton = findViewById(R.id.view_login);
        // The button starts enabled and stays enabled; the submit click does the validation.
        loginButton.setEnabled(true);

        nicknameInput = ((EditText) findViewById(R.id.et_nickname));
        setupNicknameWatcher();
        birthdayView = ((TextView) findViewById(R.id.et_birthday));
        avatarView = ((RoundedImageView) findViewById(R.id.imIcon));
        inviteCodeInput = ((EditText) findViewById(R.id.et_invitecode));
        setupInviteCodeInput();
        birthdayView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        nicknameInput.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);

        //昵称输入框字节限制为：20个字节（GB18030编码）
        nicknameInput.setFilters(new InputFilter[]{byteLengthFilter});
        nicknameInput.requestFocus();
        // A second nickname watcher. It caps the text at 10 characters on top of the 20-byte
        // filter and tracks whether the text still equals the generated name.
        nicknameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.length() > 10) {
                        // Setting text inside afterTextChanged runs this watcher again. The second
                        // pass sees 10 characters and does not truncate again. For example,
                        // pasting a 12-letter name keeps the first 10 and moves the cursor to the
                        // end.
                        nicknameInput.setText(s.toString().substring(0, 10));
                        nicknameInput.setSelection(nicknameInput.getText().toString().length());
                    }
                    refreshSubmitState();
                    //如果输入的是除初始自动生成的昵称，都不再自动生成
                    if (!com.obdario.common.util.StringUtils2.nullToEmpty(defaultNickname).equals(s.toString())) {
                        // Any text other than defaultNickname counts as a user edit. Typing back
                        // exactly the generated name turns automatic replacement on again.
                        nicknameChanged = true;
                    } else {
                        nicknameChanged = false;
                    }
                }
            }
        });

        // Radio changes update the register sex and run selectGender, but they do not set gender;
        // readGenderSelection reads the buttons at submit.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedRadioButtonId) {
                switch (checkedRadioButtonId) {
                    case R.id.rbRegisterUserMan:
                        LoginModuleManager.getInstance().setRegisterSex(UserInfo.MAN);
                        selectGender(MALE_LABEL);
                        break;
                    case R.id.rbRegisterUserWoman:
                        LoginModuleManager.getInstance().setRegisterSex(UserInfo.WOMAN);
                        selectGender(FEMALE_LABEL);
                        break;
                    default:
                        break;
                }
            }
        });

        // Must come after the group listener above and before refreshUiState, so that the layout
        // choice and preselection are in place when the defaults are applied.
        initGenderSelection();

        birthdayView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        // Depends on loadConfigs having run first, which onCreate arranges.
        if (randomNameEnabled) {
            randomNameView.setVisibility(View.VISIBLE);
        } else {
            randomNameView.setVisibility(View.GONE);
        }
        refreshUiState();
    }

    /**
     * Cancelled results are ignored for every request. Camera and gallery results go to cropPhoto,
     * and a crop result uploads the file at avatarPath. Request 188 takes the first picked image's
     * cut path, resolves it to a file path and uploads it without a crop step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == PICK_CAMERA) { // 拍照返回

            try {
                // cameraPath was set before the camera was launched. Exceptions, for example from
                // a null path, are swallowed, and nothing is cropped.
                Uri uri2 = Uri.fromFile(new File(cameraPath));
                cropPhoto(uri2);
            } catch (Exception e) {

            }
            return;

        } else if (requestCode == PICK_CROP) { // 裁剪返回

            try {
                // The crop screen wrote to avatarPath, the output URI set in cropPhoto. A null
                // intent or a blank path means there is nothing to upload.
                if (data == null || com.obdario.common.util.StringUtils2.isBlankOrNull(avatarPath)) {
                    return;
                }
                Uri uri = Uri.fromFile(new File(avatarPath));

                if (uri == null) {
                    BuglyHelper.reportHint("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                    return;
                }

                refreshSubmitState();

                // Uploads the cropped file. The upload shows the saved image right away and
                // continues asynchronously.
                uploadAvatar();
                // photoChanged stops selectGender from replacing the chosen photo with a config
                // default.
                photoChanged = true;
            } catch (Exception e) {

            }
            return;

        } else if (requestCode == PICK_GALLERY) { // 相册选择返回

            try {
                if (data != null) {
                    List<LocalMedia> resultPhotoList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item is sent to cropping. With single selection in
                    // PictureSelector there is one item, and each cropPhoto call replaces
                    // avatarPath.
                    for (LocalMedia media : resultPhotoList) {
                        cropPhoto(Uri.parse("file://" + media.getPath()));
                    }
                }
            } catch (Exception e) {

            }
            return;

        } else if (requestCode == 188) {
            if (data == null)
                return;
            try {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (EmptyUtils.isEmpty(images)) {
                    return;
                }
                LocalMedia image = images.get(0);
                if (com.obdario.common.util.StringUtils2.isBlank(image.getPath())) {
                    return;
                }
                // The cut path is used rather than getPath; a blank original path has already
                // ended the branch.
                String picPath = images.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(picPath));
                if (uri == null) {
                    return;
                }
                avatarPath = FileStorageUtils.getFilePathFromUri(this, uri);
                if (data != null && !com.obdario.common.util.StringUtils2.isBlankOrNull(avatarPath)) {
                    uri = Uri.fromFile(new File(avatarPath));

                    if (uri == null) {
                        BuglyHelper.reportHint("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        return;
                    }

                    refreshSubmitState();

                    uploadAvatar();
                    photoChanged = true;
                }
            } catch (Exception e) {

            }
        }
        // Only the 188 branch and unmatched codes reach the superclass, because the other branches
        // return earlier.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of closing the screen directly.
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                showExitDialog();
                break;
            default:

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_detail2);

        if (getIntent().hasExtra("KEY_TYPE")) {
            entryType = getIntent().getStringExtra("KEY_TYPE");
        }
        showThirdNickname = PreferenceStore.getInstance().getStringValue("common_key_show_third_nickname", "1");
        // The instance is not kept. presenter is assigned through setPresenter, and loadConfigs
        // right after this line dereferences it.
        new RegisterPresenter(this);
        // 10 dp converted to pixels, used as the corner radius in setCornerImage.
        roundPx = DeviceInfoUtils.dpToPx(this, 10.0f);
        loadConfigs();
        init();
        registerPhotoReceiver();
        AnalyticsHelper.trackEventById(97);
        // Request code 1000 is matched in onSuccess3, which passes the result string to
        // NavigationHelper.applyBeautyConfig.
        new WeakCallbackStringTask(this, 1000).executeTask(new String[0]);
        permissionHelper = new KeyboardChangeListener(this);
        permissionHelper.setPermissionCallback(this);
    }

    /**
     * photoReceiver is nulled after it is unregistered, so the check prevents a second unregister.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        dismissLoadingDialog();
        dismissSubmitDialog();
        // 注销广播
        if (photoReceiver != null) {
            unregisterReceiver(photoReceiver);
            photoReceiver = null;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on both onResume and onPostResume. The first call resets pendingPermission, so the
        // second finds -1 and does nothing.
        handleCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only stores the code. The decision is made in handleCameraPermission on the following
        // resume.
        pendingPermission = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera step runs before the page analytics event is logged.
        handleCameraPermission();
        AnalyticsHelper.onEvent(AnalyticsHelper.dataPage);
    }

    // 底部弹窗
    private void showGenderPicker(final int type) {
        SoftInputUtils.hideSoftInput(this, nicknameInput);

        // Only type 0 fills the list with the male and female labels; for any other type the list
        // stays empty. In the selection callback, index 0 maps to male and any other index to
        // female, and the label at that index goes to selectGender.
        final List<String> sexList = new ArrayList<>();
        // 0 性别
        if (type == 0) {
            sexList.add(MALE_LABEL);
            sexList.add(FEMALE_LABEL);
        }
        com.bigkoo.pickerview.b.a builder = new com.bigkoo.pickerview.b.a(UserDetailActivity2.this, new com.bigkoo.pickerview.b.b_2() {
            @Override
            public void a(int option1, int option2, int option3, View view) {
                if (type == 0) {
                    genderPicked = true;
                    LoginModuleManager.getInstance().setRegisterSex(option1 == 0 ? UserInfo.MAN : UserInfo.WOMAN);
                    String sex = sexList.get(option1);
                    selectGender(sex);
                }
            }
        });

        builder.b("确定").a("取消").g(18)
                .l(0xFF000000).h(0xFF9549FF).c(0xFF000000).k(0xFFF3F3F3)
                .b(0xFFFFFFFF).d(18).a(false).a(false, false, false).d(true).b(false);

        if (type == 0) {
            // Preselects the row matching the current label, defaulting to the first row. For
            // example, the female label starts at index 1.
            int position = 0;
            if (EmptyUtils.isNotEmpty(sexList)) {
                String sex = sexView.getText().toString();
                for (int i = 0; i < sexList.size(); i++) {
                    String item = sexList.get(i);
                    if (com.obdario.common.util.StringUtils2.nullToEmpty(sex).equals(item)) {
                        position = i;
                        break;
                    }
                }
            }
            builder.a(position, 1);
        }

        com.bigkoo.pickerview.b pvOptions = builder.a();

        pvOptions.a(sexList);

        pvOptions.k();
    }

    // 按性别获取随机昵称
    private void syncGenderToServer(String sex) {
        // Blocks overlapping random-name requests. The flag is cleared in onNicknameChecked and
        // onNetError.
        if (sexSubmitting) return;
        sexSubmitting = true;
        // A label that is neither male nor female sends the unknown sex value to the presenter.
        String sexLabel = UserInfo.UNKNOWN_SEX;
        if (MALE_LABEL.equals(sex)) {
            sexLabel = UserInfo.MAN;
        }
        else if (FEMALE_LABEL.equals(sex)) {
            sexLabel = UserInfo.WOMAN;
        }
        presenter.checkNickname(sexLabel);
    }


    /**
     * Clears the stored uploaded avatar, passes the URL-encoded tag when one is present, and
     * finishes this screen after starting the main tab.
     */
    private void goToMainTab(String tag) {
        PreferenceStore.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR" , "");//清除缓存
        Intent intent = new Intent(UserDetailActivity2.this , MainTabActivity.class);
        if (com.obdario.common.util.StringUtils2.isNotEmpty(tag)) {
            intent.putExtra("common_key_tag", URLEncoder.encode(tag));
        }
        startNewActivity(intent);
        finish();
    }

    /**
     * A new random name is requested only when the user has not edited the name, the label
     * actually changes, and random names are on. For example, switching from male to female with
     * the generated name intact fetches a female name. The label is then stored, the default
     * avatar refreshed unless a photo was chosen, and the gender tip may be shown.
     */
    private void selectGender(String sex) {
        if (!nicknameChanged && !com.obdario.common.util.StringUtils2.nullToEmpty(sex).equals(currentSexLabel)
                && randomNameEnabled) {
            syncGenderToServer(sex);
        }
        setSexLabel(sex);
        if (!photoChanged) {
            refreshAvatarDisplay();
        }
        lineTwoView.setBackgroundColor(getResources().getColor(R.color.purple13));
        if (genderTipPending && genderConfig != null) {
            // Type "2" shows the message as a toast and any other type as a dialog. With a label
            // matching neither gender, the defaults take the toast branch with an empty message.
            String sexType = "2";
            String sexMsg = "";
            if (MALE_LABEL.equals(sexView.getText().toString())) {
                sexType = genderConfig.getBoyType();
                sexMsg = genderConfig.getBoyMsg();
            } else if (FEMALE_LABEL.equals(sexView.getText().toString())) {
                sexType = genderConfig.getGirlType();
                sexMsg = genderConfig.getGirlMsg();
            }
            if ("2".equals(sexType)) {
                com.rensavio.android.sdk.status.ToastUtil.show(sexMsg);
            } else {
                showWarningDialog(sexMsg);
            }
        }
        if (!genderTipPending) {
            genderTipPending = true;
        }
    }

    private void applyDefaultNickname(String nickname) {
        if (usesThirdPartyNickname()) {
            setNicknameText(com.obdario.common.util.StringUtils2.nullToEmpty(PlaceholderStrings.textFirst));
        } else if (nicknameConfig != null) {
            if (randomNameEnabled) {
                // defaultNickname is set before setNicknameText, so the watcher sees equal text
                // and leaves nicknameChanged false. The third-party branch does not update it, so
                // that name counts as a user edit.
                defaultNickname = nickname;
            } else {
                defaultNickname = "";
            }
            setNicknameText(defaultNickname);
        }
    }

    /**
     * Moves the cursor to the end. setText also runs both nickname watchers.
     */
    private void setNicknameText(String nickname) {
        nicknameInput.setText(com.obdario.common.util.StringUtils2.nullToEmpty(nickname));
        nicknameInput.setSelection(nicknameInput.length());
    }

    /**
     * Converts an age to a birthday string through the presenter. The result is displayed and
     * becomes the submitted birthday.
     */
    private void setBirthdayText(String age) {
        birthday = presenter.getBirthdayByAge(age);
        birthdayView.setText(birthday);
    }

    /**
     * currentSexLabel is kept in step with the visible label, so selectGender can tell when the
     * label really changes.
     */
    private void setSexLabel(String label) {
        currentSexLabel = label;
        sexView.setText(label);
    }

    /**
     * Empty messages show nothing, and the single button only resets the dialog.
     */
    private void showWarningDialog(String message) {
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(message)) {
            final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setMessageText(message);
            dialog.setTitle("温馨提示");
            dialog.setButtonTexts("我知道了", null, null);
            dialog.setDialogType(DialogEnum.DialogType.ok,
                    new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick pickedResult,
                                                   CustomObdarioDialogs _this,
                                                   Object extra,
                                                   Object extra2) {
                            dialog.resetDialog();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onNicknameChecked(String nickname) {
        // A presenter callback with a generated name. The name becomes the new default, so the
        // watcher sees no user edit, and the request guard is released.
        defaultNickname = nickname;
        setNicknameText(nickname);
        nicknameChanged = false;
        sexSubmitting = false;
    }

    /**
     * 提示弹框
     *
     * @param msg
     */
    public void showMessageDialog(String msg) {
        final CustomObdarioDialogs overduedialog = new CustomObdarioDialogs(this);
        overduedialog.setMessageText(msg);
        overduedialog.setDialogType(DialogEnum.DialogType.ok,
                new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick pickedResult,
                                               CustomObdarioDialogs _this, Object extra,
                                               Object extra2) {
                        if (DialogEnum.DialogPick.ok.equals(pickedResult)) {
                            overduedialog.cancel();
                        }
                    }
                });
        overduedialog.setButtonTexts("确定", "", "");
        overduedialog.show();
    }

    /**
     * 发送消息
     *
     * @param what
     * @param msg
     */
    public void postMessage(int what, Object msg) {
        // A null payload leaves obj unset. The error branches of the handler cast obj to String,
        // so callers pass strings there.
        Message m = new Message();
        m.what = what;
        if (msg != null) {
            m.obj = msg;
        }
        resultHandler.sendMessage(m);
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultMap) {
        // Only request 1000, the task started in onCreate, is handled; other codes are ignored.
        if (requestCode == 1000) {
            String resultStr = (String) resultMap.get("resultStr");
            new NavigationHelper().applyBeautyConfig(resultStr, false);
        }
    }

    /**
     * 注册/完善资料提示窗口
     *
     * @param type 1:昵称 2:性别 3:生日 4:头像
     */
    public void showTipDialog(final int type, String msg) {
        // type uses the same numbers as the MSG_ constants. Confirming 1 focuses the nickname and
        // shows the keyboard after 200 ms, 2 opens the gender picker, 3 the birthday picker, and 4
        // the photo picker. The submit handler uses 1 and 4.
        LiveTipsFragmentDialog liveTipsFragmentDialog = new LiveTipsFragmentDialog();
        liveTipsFragmentDialog.setTitle("温馨提示");
        liveTipsFragmentDialog.setSwitchText(msg);
        liveTipsFragmentDialog.setOkText("确定");
        liveTipsFragmentDialog.setListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String text) {
                switch (type) {
                    case MSG_NICKNAME_TIP://昵称
                        nicknameInput.requestFocus();
                        nicknameInput.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftInputUtils.showSoftInput2(UserDetailActivity2.this, nicknameInput);
                            }
                        }, 200);
                        break;
                    case MSG_SEX_TIP://性别
                        showGenderPicker(0);
                        break;
                    case MSG_BIRTHDAY_TIP://生日
                        showBirthdayPicker();
                        break;
                    case MSG_AVATAR_TIP://头像
                        onAvatarClick();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void cancel() {

            }
        });

        liveTipsFragmentDialog.show(this.getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * 处理png圆角
     *
     * @param srcImgId 源资源id
     * @param pimg     ImageView控件
     */
    private void setCornerImage(int srcImgId, ImageView pimg) {
        // Rounds a drawable resource with radius roundPx into the given view. If decoding or
        // rounding gives a null or recycled bitmap, or rounding throws, the view is hidden
        // instead.
        if (pimg != null) {
            Bitmap cornerBitmap = BitmapFactory.decodeResource(getResources(), srcImgId);
            if (!ImageUtils.isNullOrRecycled(cornerBitmap)) {
                try {
                    cornerBitmap = ImageUtils.roundCorners(cornerBitmap, roundPx, false);
                    if (!ImageUtils.isNullOrRecycled(cornerBitmap)) {
                        pimg.setImageBitmap(cornerBitmap);
                    } else {
                        pimg.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    pimg.setVisibility(View.GONE);
                }
            } else {
                pimg.setVisibility(View.GONE);
            }
        }
    }

    //修改头像界面，启动裁剪页面
    public void cropPhoto(Uri uri) {
        // The output is square, as wide as the screen, at quality 85, and returns no data in the
        // intent; the image goes to the output file.
        int outputXY = ApplicationBase.getScreenWidth();
        try {

            // Each call creates a new temp file as avatarPath, which the crop screen writes
            // through the output extra. The PICK_CROP result then uploads from this path.
            avatarPath = MediaManager.getTempJpgPath();
            FileUtils.createFile(avatarPath);
            Intent intent = new Intent(UserDetailActivity2.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputXY);
            intent.putExtra("outputY", outputXY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            startActivityForResult(intent, PICK_CROP);
        } catch (ActivityNotFoundException anfe) {

        }
    }

    /**
     * Registers the stored image URL with the server. On success it updates the session user and
     * the stored avatar, caches the bitmap under the avatar file name and posts MSG_AVATAR_TIP;
     * any other reply clears the avatar and posts an error toast.
     */
    private void uploadAvatarFile(final String filePath, final Bitmap bitmap) {
        AvatarApi.postAvatar(
                com.obdario.common.util.StringUtils2.nullToEmpty(filePath),
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avatarLoaded = false;
                                avatarPath = "";
                                postMessage(MSG_BIRTHDAY_TIP, "网络异常");
                            }
                        });
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                        final String body = response.body().string();
                        AppLogs.logErrorMessage("=====头像===time1===" + (System.currentTimeMillis() - requestStartTime) + "===upImg====backStr========" + body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                try {
                                    if (com.obdario.common.util.StringUtils2.isNotBlankOrNull(body)) {
                                        JSONObject json = JsonUtils.parseJson(body, false);
                                        int errno = JsonUtils.getInt(json, "errno", -1);
                                        String content = JsonUtils.getString(json, "content");
                                        String avatar = JsonUtils.getString(json, "avatar");
                                        String avatar_large = JsonUtils.getString(json, "avatar_large");
                                        // Until the user picks a gender explicitly, the response's
                                        // default_gender is applied. genderTipPending is cleared
                                        // first, so the automatic choice shows no gender tip.
                                        if (!genderPicked) {
                                            genderTipPending = false;
                                            applyServerDefaults(json);
                                        }
                                        String[] avatarStr = new String[]{String.valueOf(errno), avatar_large, avatar, content};
                                        // Success needs errno "0", a non-null large avatar and a
                                        // non-empty small avatar. avatarStr packs errno, the large
                                        // URL, the small URL and the content, in that order.
                                        if ("0".equals(avatarStr[0]) && avatarStr[1] != null && !"".equals(avatarStr[2])
                                        ) {
                                            if (ApplicationBase.getUserInfo() != null) {
                                                ApplicationBase.getUserInfo().setAvatar_large(avatarStr[1]);
                                                ApplicationBase.getUserInfo().setAvatar(avatarStr[2]);
                                                ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                                                new FriendDataManager().saveUser(ApplicationBase.getUserInfo());
                                                PreferenceStore.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR", com.obdario.common.util.StringUtils2.nullToEmpty(avatarStr[2]));
                                            }
                                            // The large URL becomes avatarPath, which is what
                                            // submitProfile sends as the avatar field.
                                            avatarPath = avatarStr[1];
                                            if (resultHandler != null) {
                                                resultHandler.sendEmptyMessage(MSG_AVATAR_TIP);
                                            }

                                            // The bitmap is cached under a name taken from the
                                            // small avatar URL. If the save fails, the cached
                                            // avatarBitmap is recycled and dropped.
                                            String fileName = MediaManager.getFileName(avatarStr[2]);
                                            if (ImageCompressor.saveBitmap(bitmap, fileName, false)) {
                                                new File(avatarPath).renameTo(new File(MediaManager.getUserHeadDir(fileName, true)));
                                                avatarBitmap = BitmapFactory.decodeFile(MediaManager.getUserHeadDir(fileName, false));
                                            } else {
                                                ImageUtils.recycleBitmap(avatarBitmap);
                                                avatarBitmap = null;
                                            }
                                        } else {
                                            // 313 has its own message. Both failure paths empty
                                            // avatarPath and mark the avatar missing, so submit
                                            // asks for a photo again.
                                            avatarLoaded = false;
                                            if ("313".equals(avatarStr[0])) {
                                                avatarBitmap = null;
                                                avatarPath = "";
                                                postMessage(MSG_BIRTHDAY_TIP, "图片保存失败，请重试!(313)");
                                            } else {
                                                avatarPath = "";
                                                postMessage(MSG_BIRTHDAY_TIP, "图片保存失败，请重试!");
                                            }
                                        }
                                        AppLogs.logErrorMessage("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                        FileUtils.deleteFile(avatarPath);//删除照片
                                        ImageUtils.recycleBitmap(bitmap);
                                    } else {
                                        ImageUtils.recycleBitmap(bitmap);
                                    }

                                } catch (Exception e) {
                                    AppLogs.logException(e);
                                }
                            }
                        });

                    }
                }
        );
    }

    /**
     * 设置默认性别
     *
     * @param json
     */
    private void applyServerDefaults(JSONObject json) {

        // default_gender "1" or "2" selects male or female through whichever layout is in use; any
        // other value changes nothing. In the radio layout, setChecked reaches selectGender
        // through the group listener, while gender itself is read at submit.
        if ("3".equals(entryType)) {
            if ("1".equals(JsonUtils.getString(json, "default_gender"))) {
                selectGender("男");
            } else if ("2".equals(JsonUtils.getString(json, "default_gender"))) {
                selectGender("女");
            }
        } else {
            if ("1".equals(JsonUtils.getString(json, "default_gender"))) {
                manRadio.setChecked(true);
            } else if ("2".equals(JsonUtils.getString(json, "default_gender"))) {
                womanRadio.setChecked(true);
            }
        }
    }

    /**
     * Every navigation that goes through here uses the right-to-left enter and fade-out
     * animations.
     */
    public void startNewActivity(Intent paramIntent) {
        startActivity(paramIntent);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    /**
     * When the keyboard state changes while the invitation field has focus, the scroll view jumps
     * to the bottom to keep the field in view. Focus is then requested again, because fullScroll
     * can move focus to another view.
     */
    @Override
    public void onKeyboardVisibility(boolean isVisible, int keyboardSize) {
        if (scrollView != null && inviteCodeInput != null) {
            if (inviteCodeInput.hasFocus()) {
                scrollView.fullScroll(View.FOCUS_DOWN);
                inviteCodeInput.requestFocus();
            }
        }
    }

    /**
     * loadConfigs and onDestroy dereference presenter, so this must have run before onCreate
     * reaches loadConfigs.
     */
    @Override
    public void setPresenter(RegisterContract.RegisterView presenter) {
        this.presenter = presenter;
    }

    /**
     * Releases the random-name guard after the shared error handling, so the next tap can retry.
     */
    @Override
    public void onNetError(ApiError error) {
        handleErrorAction(error);
        sexSubmitting = false;
    }

    private void resetFieldState() {
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> paramMap) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> paramMap) {
    }

    @Override
    public void onError3(int requestCode, Map<String, Object> paramMap) {
    }

    @Override
    public void onSuccess() {
    }
}
