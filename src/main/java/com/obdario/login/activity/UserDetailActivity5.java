/*
 * Runs the profile-completion step of registration. The user picks a gender, an avatar, a
 * nickname, a birthday, an education level and, when configured, an invitation code, and the form
 * is then posted to the server. Configuration models read from the presenter set the defaults, the
 * visible fields and the dialog texts, and several methods re-read them whenever the selected
 * gender changes. Avatar images go from the camera or gallery through a crop step, then to object
 * storage and an avatar endpoint. Network results are routed through messageHandler on the main
 * thread, where they update shared fields such as gender, genderCode, avatarPath and avatarReady,
 * which the submit check reads.
 */
package com.obdario.login.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.rensavio.android.sdk.util.toast.ToastHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.login.LoginModuleManager;
import com.obdario.login.register.RegisterContract;
import com.obdario.login.register.RegisterPresenter;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.MenuInfoTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.registry.ChatCallbackRegistry;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.TextUtil;
import com.obdario.common.util.ThirdPartyUtils;
import com.obdario.common.util.StatusBarHelper;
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
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PlaceholderStrings;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.AvatarApi;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.live.asynctask.WeakCallbackStringTask;
import com.obdario.login.data.model.AvatarConfigModel;
import com.obdario.login.data.model.BirthdayConfigModel;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.view.InviteDialog;
import com.obdario.login.view.RegistorExitTipsDialog;
import com.obdario.login.view.UserRegisterSexLayout;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.model.CardSettingData;
import com.obdario.picker.OptionPickerView;
import com.obdario.share.ShareUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.obdario.view.custom.pickerview.DatePicker3;
import com.obdario.view.dialog.MsCommonConfirmDialog;
import com.obdario.view.photo.ImageCompressor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration screen for completing the user details.
 */
@Route(path = "/app/UserDetailActivity5")
public class UserDetailActivity5 extends BaseLoginActivity implements ResultListener2, KeyboardChangeListener.PermissionCallback, RegisterContract.NicknameView, View.OnClickListener {
    /**
     * The two labels that can be stored in gender. Every gender branch compares against them,
     * syncGenderCode turns them into genderCode 1 and 2, and refreshAvatar and
     * applyEducationConfig fall back to the boy settings for anything that is not FEMALE or not
     * MALE respectively.
     */
    private static final String MALE = "男";
    private static final String FEMALE = "女";
    /**
     * Dialog kinds for showRegisterTip. They choose which configured texts the dialog shows and
     * which input its confirm button reopens. They are a separate number space from the activity
     * request codes below, so equal values do not clash.
     */
    private static final int DIALOG_NICKNAME = 1;
    private static final int DIALOG_BIRTHDAY = 3;
    private static final int DIALOG_AVATAR = 4;
    /**
     * Request codes matched in onActivityResult. The gallery pickers pass the literal 2, which
     * equals REQUEST_GALLERY, and REQUEST_CAMERA is also the permission request code checked in
     * checkCameraPermission.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;
    /**
     * Built-in registration configuration that onCreate passes to UserLoginBiz.saveRegisterConfig
     * when no "button_tabs" string is cached, so the config models have values on a first run.
     */
    private static final String DEFAULT_CONFIG_JSON = "{\"gender_tips\":{\"boy\":{\"type\":\"2\",\"msg\":\"注册成功后，性别不可修改！\"},\"girl\":{\"type\":\"1\",\"msg\":\"注册成功后，性别不可修改！\"}},\"default_gender_text\":\"<font color=\\\"#FF6262\\\">性别提交后不可更改<\\/font>\",\"birthday_tips_text\":\"\",\"education_tips_text\":\"\",\"default_birthday\":{\"boy\":\"1990-04-06\",\"girl\":\"1995-04-06\",\"all\":\"1995-04-06\"},\"default_nickname\":{\"is_show_rand\":\"1\",\"boy\":\"相貌堂堂的昌勋\",\"girl\":\"感动的女神\"},\"default_image\":{\"boy\":\"http:\\/\\/img.sample.example\\/assets\\/images\\/avatar2022\\/01\\/default_avatar_10.jpg\",\"girl\":\"\"},\"main_title\":\"完善资料有惊喜\",\"sub_title\":\"填写真实资料不错过缘分~\",\"upload_box\":\"1\",\"invitation_code\":{\"is_required\":\"0\",\"is_required_new\":{\"boy\":\"0\",\"girl\":\"0\"},\"input_desc\":\"输入邀请码\",\"title\":\"陌生是邀请注册制\\n请找万能的朋友圈获取邀请码\",\"copy_text\":\"我想玩陌生，哪位大神有邀请码，赠予一个呗\",\"img_url\":\"http:\\/\\/img.sample.example\\/assets\\/images\\/yaoqingma_img.jpg\"},\"show_third_party\":\"1\",\"show_third_nickname\":\"1\",\"change_avatar_text\":\"点击更换\",\"default_gender\":\"1\",\"avatar_conf\":{\"boy_avatar_text\":\"换头像\",\"girl_avatar_text\":\"换头像\",\"boy_no_avatar_text\":\"上传靓照\",\"girl_no_avatar_text\":\"上传靓照\",\"boy_pop\":{\"content\":\"请上传靓照\",\"button\":\"确定\"},\"girl_pop\":{\"content\":\"请上传靓照\",\"button\":\"确定\"}},\"education_conf\":{\"boy\":\"1\",\"boy_desc\":\"学历\",\"girl\":\"1\",\"girl_desc\":\"学历\",\"default_value\":\"大专\"},\"boy_education\":\"1\",\"boy_education_desc\":\"学历\",\"girl_education\":\"1\",\"girl_education_desc\":\"学历\",\"invitation_code_position\":\"1\",\"return_pop_text\":\"完善资料可以获得红包奖励和丘比特牵线哦~\"}";
    /**
     * genderCode value meaning no gender chosen yet. While genderCode still equals it, submit
     * opens the sex selection dialog instead of posting.
     */
    private static final int GENDER_NONE = 0;


    private ImageView backIcon;
    private TextView titleTextView;
    private TextView rightTextView;
    private TextView rightInviteTextView;
    private TextView centerTextView;
    private TextView loginTextView;
    private TextView nameTagTextView;
    private FaceGifHelper faceGifHelper;
    private View avatarHintLayout;
    private TextView avatarHintText;
    private EditText nicknameEdit;
    private EditText invitationCodeEdit;
    private TextView birthdayTextView;
    private TextView educationTextView;
    private TextView avatarTipsTextView;
    private LinearLayout inviteCodeLayout;
    private ScrollView scrollView;
    private RoundImageView avatarImage;
    private RelativeLayout rootLayout;
    private RelativeLayout birthdayLayout;
    private RelativeLayout educationLayout;
    private View loginButton;
    private UserRegisterSexLayout manLayout;
    private UserRegisterSexLayout womanLayout;
    /**
     * Last avatar bitmap that was either loaded from a remote URL in refreshAvatar or decoded
     * after a successful upload in uploadImage.
     */
    private Bitmap avatarBitmap = null;
    /**
     * Temp file the camera writes into. onActivityResult rebuilds a file URI from it for the crop
     * step, so it must be set before the camera is launched.
     */
    private String cameraPath = null;
    /**
     * Holds different things over time: the crop output path set by cropAvatar, a cached or
     * default avatar URL from refreshAvatar, and the remote large-avatar URL after a successful
     * upload. It is sent as the "avatar" parameter on submit.
     */
    private String avatarPath = null;
    private boolean avatarDefaultFlag = false;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * 0 means no gender, 1 male, 2 female. It is posted as the "gender" parameter, and
     * isInviteCodeRequired uses the boy rule only when it is 1.
     */
    int genderCode = 0;
    /**
     * Set once the user taps a gender layout. After that, uploadImage no longer applies the
     * server's default_gender, so a server default cannot override an explicit choice.
     */
    private boolean sexClicked;
    /**
     * The first selectSex call only sets this flag. Gender tips appear only on later calls, so
     * defaults applied while the screen initialises stay silent.
     */
    private boolean sexInitialized;
    /**
     * True while the exit dialog is open. The confirm path clears it before finishing, so the
     * dismiss listener records a cancel only when the dialog was closed without confirming.
     */
    private boolean exitDialogShown = false;
    private String birthday = "";
    /**
     * True when the nickname text differs from originalNickname. While it is true, a gender switch
     * does not ask the presenter for a new random nickname, so user edits are not overwritten.
     */
    private boolean nicknameChanged;
    private boolean avatarChanged;
    /**
     * Guards against a second nickname request while one is in flight. It is cleared in
     * onNicknameChecked or handleError.
     */
    private boolean reportPending;
    /**
     * Driven by the nickname config's is_show_rand flag. It controls the random-name button's
     * visibility and whether default nicknames come from the config.
     */
    private boolean showRandomNickname = true;
    private String originalNickname;
    private String gender = MALE;
    /**
     * Set by refreshAvatar when the avatar comes from the per-gender config image. On registration
     * success, a URL held in avatarPath is then written straight into the user info as the avatar.
     */
    private boolean usingDefaultAvatar = false;
    /**
     * Education mode from the config: "0" hides the field, "1" shows it and requires a value on
     * submit, and "2" shows it without requiring a value.
     */
    private String educationStatus = "1";
    private String educationLabel = "学历";
    private String defaultEducation = "大专";
    private String educationValue = "";
    private String inviteCodeValue = "";
    /**
     * Gender and age returned by the register response. When they are not empty they override the
     * locally chosen values in the success handler. genderValue is cleared before each submit.
     */
    private String genderValue  = "";
    private String ageValue = "";
    /**
     * Gate for submit. It is set when an uploaded or remote avatar is in place and cleared on any
     * upload failure or when no avatar image exists.
     */
    private boolean avatarReady = false;
    private int avatarRadius = 0;
    private boolean birthdayChanged = false;
    /**
     * Handles every clickable control except the back icon and the gender layouts. The submit
     * branch runs the validation chain and opens whichever input is missing first.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
                case R.id.imIcon:
                case R.id.sexIcon_ll:
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataPhoto);
                    openAvatarPicker();
                    break;
                case R.id.button_pic:
                    // Prepares two temp paths and opens a system image chooser with request code
                    // 2, which onActivityResult handles as REQUEST_GALLERY.
                    cameraPath = MediaManager.getTempJpgPath();
                    avatarPath = MediaManager.getTempJpgPath();
                    FileUtils.createFile(avatarPath);
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), 2);
                    break;
                case R.id.layout_birthday:
                case R.id.et_birthday:
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataBirthday);
                    showBirthdayPicker();
                    break;
                case R.id.ll_invite_code:
                    SoftInputUtils.showSoftInput2(UserDetailActivity5.this, invitationCodeEdit);
                    break;
                case R.id.tv_right_invite:
                    showInviteCodeInput();
                    break;
                case R.id.layout_education:
                    AnalyticsHelper.onEvent(AnalyticsHelper.dataEducation);
                    showEducationPicker();
                    break;
                case R.id.view_login:
                    // Refreshes genderCode from the gender label before analytics and validation,
                    // so both see the latest selection.
                    syncGenderCode();
                    AnalyticsHelper.trackEventById(6);
                    trackRegisterConfirm();
                    // Checks run in a fixed order and stop at the first gap: network, avatar,
                    // nickname, gender, birthday, required education, then the invitation code for
                    // its configured position. Only a fully valid form reaches submitForm.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtil.getInstance().showToast(UserDetailActivity5.this, "网络异常，请检查网络");
                    } else if (!avatarReady) {
                        showRegisterTip(DIALOG_AVATAR, "请上传靓照");
                    } else if (StringUtils2.isEmpty(nicknameEdit.getText().toString().trim())) {
                        showRegisterTip(DIALOG_NICKNAME, "请输入昵称");
                    } else if (genderCode == GENDER_NONE) {
                        // A gender chosen here goes through selectSex with the tip enabled. A
                        // value equal to UserInfo.MAN maps to MALE and anything else to FEMALE.
                        // Unlike selectSexAndSave, this does not update the two gender layouts or
                        // the stored register sex.
                        SexSelectDialog dialog = new SexSelectDialog(UserDetailActivity5.this);
                        dialog.setCallback(new SexSelectDialog.SexSelectListener<String>() {
                            @Override
                            public void OnItemClick(View view, String s) {
                                int id = view.getId();
                                if (id == com.zq.ms.R.id.image_view_man || id == com.zq.ms.R.id.image_view_woman
                                        || id == com.zq.ms.R.id.tv_ensure) {
                                    String sex = UserInfo.MAN.equals(s) ? MALE : FEMALE;
                                    selectSex(sex, true);
                                }
                            }
                        });
                        dialog.show();
                    } else if (StringUtils2.isEmpty(birthdayTextView.getText().toString())) {
                        showBirthdayPicker();
                    } else if ("1".equals(educationStatus) && com.obdario.common.util.StringUtils2.isBlank(educationValue)) {
                        showEducationPicker();
                    } else if ("1".equals(invitationPosition) && isInviteCodeRequired() && com.obdario.common.util.StringUtils2.isBlank(inviteCodeValue)) {
                        showInviteCodeInput();
                        ToastHelper.showToast("请输入邀请码");
                    } else if ("0".equals(invitationPosition) && isInviteCodeRequired() && com.obdario.common.util.StringUtils2.isBlank(invitationCodeEdit.getText().toString().trim())) {
                        showInvitationDialog();
                        ToastHelper.showToast("请输入邀请码");
                    } else {
                        // 显示加载进度并提交
                        loadingDialog = new CustomizecLoadingProgress(UserDetailActivity5.this);
                        loadingDialog.showCompact();
                        loadingDialog.restartAndShow();
                        submitForm();
                        if (!StringUtils2.isEmpty(nicknameEdit.getText().toString().trim())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.dataName);
                        }
                        if (!StringUtils2.isEmpty(getInviteCode())) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.dataInvitationCode);
                        }
                    }
                    break;
                default:
            }
        }
    };
    /**
     * Builds the birthday string without zero padding. For example, a picked date of 6 April 1995
     * gives getYear 95 → 1995 and getMonth 3 → 4, so the text becomes "1995-4-6".
     * showBirthdayPicker later parses that back with split("-").
     */
    DatePicker3.DateSelectListener birthdayPickListener = new DatePicker3.DateSelectListener() {
        @Override
        public void onDateSelected(Date date, View view) {
            int year = date.getYear() + 1900;
            int month = date.getMonth() + 1;
            int day = date.getDate();
            birthday = year + "-" + month + "-" + day;
            birthdayTextView.setText(birthday);
            birthdayChanged = true;
            AnalyticsHelper.onEvent(AnalyticsHelper.dataBirthdayConfirm);
        }
    };
    /**
     * Main-thread sink for network results. It is created with the no-argument constructor while
     * the activity is built, so it runs on the main looper. Codes used: 0 registration success, 1
     * and 3 error toasts, 4 avatar registered, 5 recommend screen, 6 tag popup, 7 avatar failure,
     * 319 invitation code problem.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    // 注册成功后，进入首页
                    dismissLoadingDialog();
                    // Records that registration completed before the user and login info are
                    // updated and the app moves to the main tab.
                    ApplicationBase.preferences.edit().putInt("isblank", 0).commit();
                    PreferenceStore.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // The profile is updated and the app navigates only when both user info and
                    // login info exist. Otherwise the loading dialog has already closed and the
                    // screen stays open.
                    if (ApplicationBase.getUserInfo() != null && ApplicationBase.getLoginInfo() != null) {
                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                        ApplicationBase.getUserInfo().setNickname(nicknameEdit.getText().toString());
                        ApplicationBase.getUserInfo().setBirthday(birthday);
                        ApplicationBase.getUserInfo().setGender(String.valueOf(genderCode));
                        if (!"0".equals(educationStatus) && com.obdario.common.util.StringUtils2.isNotEmpty(educationValue)) {
                            ApplicationBase.getUserInfo().setEducation(educationValue);
                        }
                        ApplicationBase.getLoginInfo().setGender(String.valueOf(genderCode));

                        if (usingDefaultAvatar && avatarPath != null && avatarPath.startsWith("http")) {
                            // 默认头像为网络地址时直接作为头像
                            ApplicationBase.getUserInfo().setAvatar(avatarPath);
                            ApplicationBase.getUserInfo().setAvatar_large(avatarPath);
                        }
                        // isGirl is first derived from genderCode, where anything other than 1
                        // counts as girl. A non-empty server genderValue then overrides it: "1"
                        // gives false and any other value gives true.
                        PrefsStore.putBoolean("isGirl", genderCode != 1);
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(genderValue)) {
                            ApplicationBase.getUserInfo().setGender(genderValue);
                            ApplicationBase.getLoginInfo().setGender(genderValue);
                            PrefsStore.putBoolean("isGirl", !"1".equals(genderValue));
                        }
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(ageValue)) {
                            ApplicationBase.getUserInfo().setAge(ageValue);
                        }
                        new FriendDataManager().saveUserInfo(ApplicationBase.getUserInfo());
                        // Prefers the server's gender over the locally selected code when the
                        // response supplied one.
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(genderValue)) {
                            new UserLoginBiz().saveGender(genderValue);
                        } else {
                            new UserLoginBiz().saveGender(String.valueOf(genderCode));
                        }
                        ApplicationBase.preferences.edit().putBoolean("isFirstPop", true).commit();
                        String content = "";
                        // A non-empty tag from the response data is passed on, and goToMainTab
                        // URL-encodes it into the main tab intent.
                        if (message.obj != null && message.obj instanceof String) {
                            content = (String) message.obj;
                        }
                        goToMainTab(content);
                    }
                    break;
                // Code 1 carries the server content for errno 303. Code 3 carries a generic
                // failure text or server message.
                case 1:
                    dismissLoadingDialog();
                    String content = (String) message.obj;
                    ToastUtil.getInstance().showToast(UserDetailActivity5.this, content);
                    break;
                case 3:
                    dismissLoadingDialog();
                    String contentStr = (String) message.obj;
                    ToastUtil.getInstance().showToast(UserDetailActivity5.this, contentStr);
                    break;
                // Sent by uploadImage after the avatar endpoint accepts the image. It closes any
                // loading dialog and re-evaluates the submit button.
                case 4:
                    // 头像上传成功后更新提交按钮
                    dismissLoadingDialog();
                    updateSubmitButton();
                    break;
                case 5 :
                    // Expects a RecommendList in obj, opens the recommendation screen in a new
                    // task and finishes this screen.
                    RecommendList list = (RecommendList) message.obj;
                    Intent intent = new Intent(UserDetailActivity5.this, NewRecommendAnchorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", list);
                    startActivity(intent);
                    finish();
                    break;
                case 6:
                    // If the activity is already finishing, only a toast of the bean's content is
                    // shown. Otherwise the popup opens and the avatar view is reset through
                    // refreshAvatar.
                    if (message.obj instanceof CommonTagBean) {
                        final CommonTagBean bean = (CommonTagBean) message.obj;
                        if (isFinishing()) {
                            ToastHelper.showMessage(bean.content);
                        } else {
                            showPopup(bean);
                            refreshAvatar();
                        }
                    }
                    break;
                case 7:
                    // 头像上传失败原因描述
                    String cause = (String) message.obj;
                    ToastUtil.getInstance().showToast(UserDetailActivity5.this, cause);
                    // Restores the avatar view from cache or defaults after a failed upload, so
                    // the preview of the rejected image does not remain.
                    refreshAvatar();
                    break;
                case 319:
                    // 邀请码问题
                    dismissLoadingDialog();
                    // The server rejected the invitation code. Its message is shown and the
                    // invitation dialog opens so the user can get or enter a code.
                    String contentMsg = (String) message.obj;
                    ToastHelper.showToast(contentMsg);
                    showInvitationDialog();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Read from preferences in onCreate with default "1". Combined with
     * PlaceholderStrings.textFirst in shouldUseThirdNickname.
     */
    String showThirdNickname;
    /** 注册配置-头像*/
    private AvatarConfigModel avatarConfig;
    /** 注册配置-昵称*/
    private NicknameConfigModel nicknameConfig;
    /** 注册配置-性别*/
    private GenderConfigModel genderConfig;
    /** 注册配置-邀请码*/
    private InvitionCodeConfigModel invitationCodeConfig;
    /** 注册配置-学历*/
    private EducationConfigModel educationConfig;
    /** 注册配置-生日*/
    private BirthdayConfigModel birthdayConfig;
    /** 注册配置-默认头像*/
    private ImageConfigModel imageConfig;
    /** 邀请码位置配置*/
    private String invitationPosition;

    /**
     * Assigned only through setPresenter. loadRegisterConfigs, reportGender and onDestroy all
     * dereference it.
     */
    private RegisterContract.RegisterView presenter;

    /**
     * Request code recorded by onRequestPermissionsResult and consumed on the next resume by
     * checkCameraPermission; -1 means nothing is pending.
     */
    private int pendingPermissionRequest = -1;
    /**
     * Start time of the latest avatar or register request, used only for the elapsed time written
     * to the logs.
     */
    private long startTime;
    /**
     * Limits the nickname by GB18030 byte length, where common Chinese characters take two bytes
     * and ASCII takes one. Returning "" rejects the whole insertion rather than trimming it.
     */
    private InputFilter nicknameFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {

                // Counts the entire current text, including any range being replaced, plus the
                // incoming text.
                int dindex = dest.toString().getBytes("GB18030").length;
                int sindex = source.toString().getBytes("GB18030").length;
                int size;
                if (nicknameConfig != null) {
                    // The limit is twice the configured name_max_length. For example, "5" gives 10
                    // bytes: five Chinese characters or ten ASCII letters. Without a config the
                    // limit is 20, and a parsed value of 0 also falls back to 20.
                    size = StringUtils2.parseIntSafe(nicknameConfig.getName_max_length()) * 2;
                } else {
                    size = 20;
                }

                if (dindex + sindex > (size == 0 ? 20 : size)) {
                    return "";
                }

                if (source.length() < 1 && dend - dstart >= 1) {
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                return "";
            }
            return source;
        }
    };
    /**
     * Registered in registerReceivers for three actions: a user info update re-applies the config
     * view, a camera result starts cropping, and a beauty-camera request opens
     * MyCameraQiniuActivity.
     */
    private BroadcastReceiver avatarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (BroadcastActions.userInfoUpdate.equals(intent.getAction())) {

                // The views are created in init, so an update arriving before them is ignored.
                if (nicknameEdit == null ||
                        avatarImage == null) {
                    return;
                }
                refreshConfigView();
            } else if (intent.getAction().equals(BroadcastActions.openCameraResult)) {
                // The camera activity reports a bare file path. It is turned into a file URI
                // before cropping, and an empty path only shows a toast.
                String path = intent.getStringExtra("path");
                if (StringUtils2.isNotEmptyValue(path)) {
                    Uri uri = Uri.parse("file://" + path);
                    cropAvatar(uri);
                } else {
                    ToastUtil.getInstance().showToast(UserDetailActivity5.this, "拍照图片路径返回为空");
                }

            } else if ((intent.getAction().equals(BroadcastActions.openCameraOnBeauty))) {
                startIntentWithAnim(new Intent(UserDetailActivity5.this, MyCameraQiniuActivity.class));
            }
        }
    };

    /**
     * Written on the network callback thread and then rewritten and parsed on the UI thread inside
     * submitRegister.
     */
    private String responseBody;
    /**
     * Restores the gender stored in LoginModuleManager without a tip or toast. The first selectSex
     * call also sets sexInitialized.
     */
    private void initSexDefault() {
        if (UserInfo.MAN.equals(LoginModuleManager.getInstance().getRegisterSex())) {
            selectSexAndSave(MALE, false, false);
        } else if (UserInfo.WOMAN.equals(LoginModuleManager.getInstance().getRegisterSex())) {
            selectSexAndSave(FEMALE, false, false);
        } else {
            // With no stored sex, both layouts are unselected and sexInitialized is set directly,
            // so the user's first choice does show its tip.
            sexInitialized = true;
            manLayout.updateSelection(false, false);
            womanLayout.updateSelection(false, false);
        }
    }
    /**
     * Loads the cropped image from avatarPath, saves it under the user id, previews it and uploads
     * it. A successful upload hands over to uploadImage, which registers the file with the avatar
     * endpoint.
     */
    private void uploadAvatarToOss() {
        AnalyticsTracker.getInstance().trackEvent("register_avatar_result");
        // 头像上传到oss
        startTime = System.currentTimeMillis();

        final Bitmap bitmap = ImageUtils.loadBitmap(avatarPath);
        // The saved copy is named from the login user id, so ApplicationBase.getLoginInfo() must
        // be non-null here.
        String fileName_big = BitmapSaver.saveBitmap(bitmap, ApplicationBase.getLoginInfo().getUserid());
        AppLogs.log("=====fileName_big====" + fileName_big);
        if (com.obdario.common.util.StringUtils2.isBlank(fileName_big)) {
            BuglyHelper.reportHint("注册", "fileName_big isEmpty");
        }
        if(com.obdario.common.util.StringUtils2.isNotEmpty(avatarTipsTextView.getText().toString())) {
            avatarTipsTextView.setVisibility(View.VISIBLE);
        }
        if (avatarImage.getVisibility() != View.GONE) {
            avatarImage.setVisibility(View.VISIBLE);
            avatarHintLayout.setVisibility(View.GONE);
        }

        // avatarReady is set as soon as the preview shows, before the upload finishes. The failure
        // paths clear it again.
        if (fileName_big != null) {
            avatarImage.setImageBitmap(BitmapFactory.decodeFile(fileName_big));// 显示头像
            avatarReady = true;
            // The object key combines a fixed "avatar_194/l" prefix with the saved file name.
            String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName_big);
            // 上传图片到oss
            AliOssHelper.getInstance().uploadFile("type_avatar", objectKey, fileName_big, new AliOssHelper.UploadCallback() {
                @Override
                public void onSuccess(String key, String url, String fileName) {
                    // Passes on the original bitmap so uploadImage can keep a local copy and
                    // recycle it after the response.
                    uploadImage(fileName, bitmap);
                }

                @Override
                public void onFailure(String key, String fileName) {
                    // Clears the submit gate here. Message 7 then shows the error and
                    // refreshAvatar restores the previous avatar view.
                    avatarReady = false;
                    sendHandlerMessage(7, "图片保存失败，请重试!");
                }
            });
        } else {
            BuglyHelper.reportHint("注册", "fileName_big == null");
        }
    }


    /**
     * 刷新邀请码
     */
    private void refreshInvitationView(){
        // Reads the invitation position, with default "1". "1" shows the top-right entry, "0" the
        // inline field, "3" neither, and any other value leaves both views unchanged.
        invitationPosition = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_INVITATION_POSITION", "1");
        if ("1".equals(invitationPosition)) {
            // 右上角
            inviteCodeLayout.setVisibility(View.GONE);
            rightInviteTextView.setVisibility(View.VISIBLE);
        } else if ("0".equals(invitationPosition)) {
            //邀请码输入框
            inviteCodeLayout.setVisibility(View.VISIBLE);
            rightInviteTextView.setVisibility(View.GONE);
        }else if ("3".equals(invitationPosition)) {
            // 不显示邀请码
            inviteCodeLayout.setVisibility(View.GONE);
            rightInviteTextView.setVisibility(View.GONE);
        }

        // Runs here so every gender change through applyEducationConfig also updates the education
        // row. Any status other than "1" or "2" hides it.
        switch (educationStatus) {
            case "1":
            case "2":
                educationLayout.setVisibility(View.VISIBLE);
                educationTextView.setHint(educationLabel);
                break;
            case "0":
            default:
                educationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 邀请码
     */
    private void bindInviteCodeListeners() {
        invitationCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
            }
        });
        // Losing focus on the invitation field triggers onInviteCodeBlur, which refreshConfigView
        // also calls after applying defaults.
        invitationCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Logger2.debug(TAG,"hasFocus=="+hasFocus);
                if (!hasFocus) {
                    onInviteCodeBlur();
                }
            }
        });
    }

    private void bindNicknameWatcher() {
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (editable != null) {
                    editable.length();
                }
            }
        });
    }

    private void onInviteCodeBlur() {
    }

    private void afterConfigViewRefreshed() {
    }

    /**
     * The third-party nickname is used only when PlaceholderStrings.textFirst is non-blank and the
     * "common_key_show_third_nickname" preference is "1".
     */
    private boolean shouldUseThirdNickname() {
        return !StringUtils2.isBlankOrNull(PlaceholderStrings.textFirst) && "1".equals(showThirdNickname);
    }
    private void updateSubmitButton() {
        boolean enabled = !("".equals(birthdayTextView.getText()) && "".equals(nicknameEdit.getText().toString().replace("+", "")));
        if (enabled) {
            enabled = genderCode != GENDER_NONE;
        }
        loginButton.setEnabled(true);
    }
    private void checkCameraPermission() {
        // Runs on every resume but acts only after a camera permission request has returned. A
        // granted permission (0) opens the camera; otherwise permission is requested again with an
        // explanation. The pending code is reset in every case, so each result is handled once.
        if (pendingPermissionRequest == REQUEST_CAMERA) {
            if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
                openCamera();
            } else {
                PermissionUtils.requestPermissions(this, REQUEST_CAMERA, "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650", new String[]{"android.permission.CAMERA"});
            }
        }
        pendingPermissionRequest = -1;
    }

    private void pickAvatarImage() {
        // Chooses one of three picker paths: direct camera, the project's gallery helper, or
        // PictureSelector in single-select mode with its own camera entry. cameraPath is refreshed
        // first so a camera capture has a fresh target file.
        cameraPath = MediaManager.getTempJpgPath();
        if (CommonUtils.isAvatarChooseModel()) {
            ImagePickerUtils.openCamera(this);
        } else if (CommonUtils.isClipboardEnabled()) {
            ImagePickerUtils.openGallery(this, true, true);
        } else {
            // Cropping is disabled here because onActivityResult sends the picked file through
            // cropAvatar. forResult(2) makes it arrive as REQUEST_GALLERY.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style).maxSelectNum(9).minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.SINGLE).isCamera(true).isZoomAnim(true).enableCrop(false).compress(false).synOrAsy(true).glideOverride(160, 160).withAspectRatio(1, 1).minimumCompressSize(100).forResult(2);
        }
    }
    /**
     * 根据选择的性别设置 genderCode
     */
    private void syncGenderCode(){
        // Labels other than MALE and FEMALE leave genderCode unchanged, so a form with no
        // selection keeps GENDER_NONE.
        if(MALE.equals(gender)){
            genderCode = 1;
        }else if(FEMALE.equals(gender)){
            genderCode = 2;
        }
    }
    /**
     * 关闭加载进度条
     */
    private void dismissLoadingDialog() {
        // Nulling the field makes repeated calls harmless; onDestroy and several handler branches
        // all call this.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void trackRegisterConfirm() {
        // Builds a five-character completeness code: gender code, then 1 or 0 for avatar,
        // nickname, birthday and education. For example, a female user with an avatar and nickname
        // but no birthday or education gives "21100".
        String sex = String.valueOf(genderCode);
        String head = avatarReady ? "1" : "0";
        String name = com.obdario.common.util.StringUtils2.isNotEmpty(nicknameEdit.getText().toString().trim()) ? "1" : "0";
        String birth = com.obdario.common.util.StringUtils2.isNotEmpty(birthdayTextView.getText().toString()) ? "1" : "0";
        String education = !com.obdario.common.util.StringUtils2.isNotEmpty(educationValue) ? "0" : "1";
        Map<String, String> params = new HashMap<>();
        params.put("register_params", sex + head + name + birth + education);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.dataSubmission, params);
        AnalyticsTracker.getInstance().trackEvent("register_confirm", buildRegisterTrackValue());
    }

    private String buildRegisterTrackValue() {
        // Appends a marker for each missing avatar, nickname or birthday. When nothing is missing
        // it returns a fixed "complete" label instead, so the event value is never empty.
        StringBuilder action = new StringBuilder();
        if (!avatarReady) {
            action.append("无头像");
        }
        if (StringUtils2.isEmpty(nicknameEdit.getText().toString().trim())) {
            action.append("无昵称");
        }
        if (StringUtils2.isEmpty(birthdayTextView.getText().toString())) {
            action.append("无生日");
        }
        String value = action.toString();
        return com.obdario.common.util.StringUtils2.isBlank(value)
                ? "数据完整" : value;
    }

    /**
     * 邀请码
     */
    private String getInviteCode() {
        // Reads the code from wherever the current position shows it. Position "3" or any unknown
        // value yields "".
        String inviteCode = "";
        if ("1".equals(invitationPosition)) {
            inviteCode = inviteCodeValue;
        } else if ("0".equals(invitationPosition)) {
            inviteCode = invitationCodeEdit.getText().toString().trim();
        }
        return inviteCode;
    }

    /**
     * 图片
     */
    private void refreshAvatar() {
        // Picks the avatar in priority order: this user's cached uploaded avatar, then the
        // third-party avatar when allowed, then the per-gender config image, falling back to the
        // boy image for an unknown gender. Only the config branch marks usingDefaultAvatar and
        // clears avatarChanged.
        usingDefaultAvatar = false;
        String showThirdParty = PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        Logger2.debug(TAG,"showThird=="+showThirdParty
                + "OtherLoginInfo.headImage=="+PlaceholderStrings.textThird);
        //本地缓存的头像
        String img = PreferenceStore.getInstance().getStringValue(
                "login_KEY_USERDETAIL_UPLOAD_AVATAR"
                        + UserSession.getInstance().getUserId(),
                "");
        if (TextUtil.isEmptyValue(img)) {
            //如果自己头像为空先判断第三方头像是否需要显示
            if ("1".equals(showThirdParty)
                    && !TextUtil.isEmptyValue(PlaceholderStrings.textThird)) {
                img = PlaceholderStrings.textThird;//如果允许显示第三方头像
            } else {
                if(imageConfig != null) {
                    if (MALE.equals(gender)) {
                        img = imageConfig.getBoy();
                    } else if (FEMALE.equals(gender)) {
                        img = imageConfig.getGirl();
                    } else {
                        img = imageConfig.getBoy();
                    }
                    usingDefaultAvatar = true;
                    avatarChanged = false;
                } else {
                    img = "";
                }
                com.obdario.common.util.StringUtils2.isNotEmpty(img);
            }
        }
        // Uses the "has avatar" wording. The tip is shown only when both the hint and an image
        // source are non-empty.
        String hint = getAvatarHint(false);

        avatarTipsTextView.setText(com.obdario.common.util.StringUtils2.nullToEmpty(hint));
        if(com.obdario.common.util.StringUtils2.isNotEmpty(hint) && com.obdario.common.util.StringUtils2.isNotEmpty(img)) {
            avatarTipsTextView.setVisibility(View.VISIBLE);
        }else{
            avatarTipsTextView.setVisibility(View.GONE);
        }
        if (avatarImage.getVisibility() != View.GONE) {
            avatarImage.setVisibility(View.VISIBLE);
            avatarHintLayout.setVisibility(View.GONE);
        }
        // No image source at all: the placeholder is shown, avatarPath and avatarReady are
        // cleared, and the upload hint layout replaces the image.
        if(StringUtils2.isBlankOrNull(img)){
            avatarReady = false;
            avatarPath = "";
            avatarImage.setImageResource(R.drawable.register_head_bg);
            if (avatarImage.getVisibility() != View.GONE) {
                avatarHintLayout.setVisibility(View.VISIBLE);
                avatarHintText.setText(getAvatarHint(true));
                avatarImage.setVisibility(View.INVISIBLE);
            }
        }else{
            avatarPath = img;
            Logger2.debug(TAG,"handleAvatar=="+"m_camerHeaderPathTemp"+avatarPath);
            // A remote URL is also written into the user info, and avatarReady becomes true only
            // when ImageLoader finishes. A failed or cancelled load leaves the previous readiness
            // value.
            if(!StringUtils2.isBlankOrNull(avatarPath)
                    && (avatarPath.contains("http://")
                    || avatarPath.contains("https://"))){
                Logger2.debug(TAG,"handleAvatar=="+"m_camerHeaderPathTemp2"+avatarPath);
                ApplicationBase.getUserInfo().setAvatar(TextUtil.nullToEmpty(avatarPath));
                ImageLoader.getInstance().displayImage(
                        img, avatarImage, AppConstants.RGB565_OPTIONS,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
                                avatarBitmap = bitmap;
                                avatarReady = true;
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        });
            }else{
                // A non-URL source is kept in avatarPath, but the view shows the selector drawable
                // and the upload hint instead of the image.
                Logger2.debug(TAG,"handleAvatar=="+"setImageResource");
                avatarImage.setImageResource(R.drawable.setting_user_photo_selector);
                if (avatarImage.getVisibility() != View.GONE) {
                    avatarHintLayout.setVisibility(View.VISIBLE);
                    avatarHintText.setText(getAvatarHint(true));
                    avatarImage.setVisibility(View.INVISIBLE);
                }
            }
            updateSubmitButton();
        }

    }
    private void openAvatarPicker() {
        // Hides the keyboard before opening a picker so it does not cover the picker UI.
        AnalyticsHelper.trackEventById(102);
        if (nicknameEdit != null) {
            SoftInputUtils.hideSoftInput(this, nicknameEdit);
        }
        pickAvatarImage();
        AnalyticsTracker.getInstance().trackEvent("register_avatar");
    }
    private void loadRegisterConfigs() {
        // Copies every config model from the presenter. The nickname and birthday models get empty
        // defaults because later code dereferences them without null checks, for example
        // nicknameConfig.getBoy() in applyMaleDefaults.
        imageConfig           = presenter.getImageConfig();
        nicknameConfig        = presenter.getNicknameConfig();
        genderConfig          = presenter.getGenderConfig();
        invitationCodeConfig  = presenter.getInvitationCodeConfig();
        educationConfig       = presenter.getEducationConfig();
        birthdayConfig        = presenter.getBirthday();
        avatarConfig          = presenter.getAvatarConfig();

        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        if (birthdayConfig == null) {
            birthdayConfig = new BirthdayConfigModel();
        }
        // Any value other than "1", including null, turns off random nicknames for the whole
        // screen.
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            showRandomNickname = false;
        }
    }

    /**
     * 表情包
     */
    private void initFaceGifHelper() {
        // Starts the helper's worker thread. onDestroy stops it through stopAll and wakeUp.
        faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setTagMode(R.color.common_c_details_info);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setGifEnabled(true);
        faceGifHelper.startThread();
    }

    /**
     * 拍照
     */
    private void openCamera() {
        DeviceInfoUtils.openCamera(this,cameraPath,REQUEST_CAMERA);
    }

    /**
     * 昵称
     */
    private void bindNameTagTouch() {
        // Scales the random-name label while it is pressed. On release it requests a new nickname
        // for the current gender when random names are enabled. Returning true consumes the touch
        // stream.
        nameTagTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    nameTagTextView.setScaleX(1.2f);
                    nameTagTextView.setScaleY(1.2f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    nameTagTextView.setScaleX(1f);
                    nameTagTextView.setScaleY(1f);
                    if(showRandomNickname) {
                        reportGender(gender);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 选择生日   datePicker
     */
    private void showBirthdayPicker() {
        // Works out the date the picker opens on. An empty field uses the per-gender configured
        // default, otherwise today's month and day with a fallback year, and a filled field parses
        // its own text. The picker is limited to users aged 18 to 80.
        if(nicknameEdit != null)
            SoftInputUtils.hideSoftInput(this,nicknameEdit);
        int year = 1990;
        int month;
        int day;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String birthdayString = birthdayTextView.getText().toString();
        if (com.obdario.common.util.StringUtils2.isBlank(birthdayString)) {
            month = currentMonth;
            day = currentDay;
            // A male default keeps the initial year 1990 when no config date parses, while female
            // and unknown genders fall back to 1995. Month and day from the config replace today's
            // only when they are valid.
            if (MALE.equals(gender)) {
                int[] birthdayArray = birthdayConfig != null ? parseBirthdayParts(birthdayConfig.getBoy()) : null;
                if (birthdayArray != null) {
                    year = birthdayArray[0];
                    if (birthdayArray[1] >= 0)  month = birthdayArray[1];
                    if (birthdayArray[2] > 0)   day = birthdayArray[2];
                }
            } else if (FEMALE.equals(gender)) {
                int[] birthdayArray = birthdayConfig != null ? parseBirthdayParts(birthdayConfig.getGirl()) : null;
                if (birthdayArray != null) {
                    year = birthdayArray[0];
                    if (birthdayArray[1] >= 0)  month = birthdayArray[1];
                    if (birthdayArray[2] > 0)   day = birthdayArray[2];
                } else {
                    year = 1995;
                }
            } else {
                int[] birthdayArray = birthdayConfig != null ? parseBirthdayParts(birthdayConfig.getAll()) : null;
                if (birthdayArray != null) {
                    year = birthdayArray[0];
                    if (birthdayArray[1] >= 0)  month = birthdayArray[1];
                    if (birthdayArray[2] > 0)   day = birthdayArray[2];
                } else {
                    year = 1995;
                }
            }
        } else {
            // Parses the "y-m-d" text written by birthdayPickListener. For "1995-4-6" the picker
            // gets year 1995, month index 3 and day 6. Invalid parts fall back to 1995 or today's
            // month and day.
            String[] dates = birthdayString.split("-");
            if (EmptyUtils.isNotEmpty(dates) && dates.length >= 3) {
                year = StringUtils2.parseIntSafe(dates[0]);
                if (year <= 0) {
                    year = 1995;
                }
                month = StringUtils2.parseIntSafe(dates[1]) - 1;
                if (month < 0) {
                    month = currentMonth;
                }
                day = StringUtils2.parseIntSafe(dates[2]);
                if (day <= 0) {
                    day = currentDay;
                }
            } else {
                year = 1995;
                month = currentMonth;
                day = currentDay;
            }
        }

        DatePicker3.Builder builder = DatePicker3.Builder.create(this, birthdayPickListener, getWindow());
        String birthdayTips = PreferenceStore.getInstance().getStringValue("login_KEY_BIRTHDAY_TIPS_TEXT", "");
        if (com.obdario.common.util.StringUtils2.isNotEmpty(birthdayTips)) {
            builder.setTitleText(birthdayTips);
        }

        if (birthdayConfig != null) {
            builder.setCancelText(com.obdario.common.util.StringUtils2.isNotEmpty(birthdayConfig.getBirthday_tips_left()) ? birthdayConfig.getBirthday_tips_left() : "取消");
            builder.setConfirmText(com.obdario.common.util.StringUtils2.isNotEmpty(birthdayConfig.getBirthday_tips_right()) ? birthdayConfig.getBirthday_tips_right() : "确定");
        }

        Calendar date = Calendar.getInstance();
        // Calendar months are zero-based, which is why the text month is reduced by one above.
        date.set(year, month, day);
        builder.setDate(date);

        Calendar startDate = Calendar.getInstance();
        // The range ends on today's month and day, 80 and 18 years back, so picking today's date
        // exactly 18 years ago is still allowed.
        int startYear = currentYear - 80;
        startDate.set(startYear, currentMonth, currentDay);
        Calendar endDate = Calendar.getInstance();
        int endYear = currentYear - 18;
        endDate.set(endYear, currentMonth, currentDay);
        builder.setRange(startDate, endDate);

        DatePicker3 mDatePickerDialog = builder.build();
        mDatePickerDialog.show();
    }

    /**
     * hourpickerview 选择学历
     */
    private void showEducationPicker() {
        // The picker position is found with indexOf in this fixed list. A config default or stored
        // value that is not in the list therefore gives -1.
        final List<String> educations = Arrays.asList("初中", "中专", "高中","大专", "本科", "双学士", "硕士", "博士");
        OptionPickerView.HourPickerView builder = OptionPickerView.HourPickerView.create(this, new OptionPickerView.HourPickerListener() {
            @Override
            public void onOptionSelected(int option1, int option2, int option3, View v) {
                educationValue = educations.get(option1);
                educationTextView.setText(educationValue);
                AnalyticsHelper.onEvent(AnalyticsHelper.dataEducationConfirm);
            }
        }, this.getWindow());
        if (com.obdario.common.util.StringUtils2.isBlank(educationValue)) {
            builder.setSelectedOptions(educations.indexOf(defaultEducation), 1, 0);
        } else {
            builder.setSelectedOptions(educations.indexOf(educationValue), 1, 0);
        }
        String educationTips = PreferenceStore.getInstance().getStringValue("login_KEY_EDUCATION_TIPS_TEXT", "");
        if (com.obdario.common.util.StringUtils2.isNotEmpty(educationTips)) {
            builder.setTitleText(educationTips);
        }
        OptionPickerView educationPicker = builder.build();
        educationPicker.setItems(educations);
        educationPicker.show();
    }


    private void showInvitationDialog() {
        // On either share button, the config's copy text is copied and a sharing app opens. On the
        // OK button, the inline field gets focus and the keyboard opens after 200 ms. Every button
        // dismisses the dialog first.
        final InvitationCodeDialog dialog = new InvitationCodeDialog(this);
        dialog.setConfig(invitationCodeConfig);
        dialog.setCallback(new InvitationCodeDialog.DialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View v, InvitionCodeConfigModel config) {
                dialog.dismiss();

                switch (v.getId()) {
                    case R.id.ll_qq:
                        DeviceInfoUtils.copyText(UserDetailActivity5.this, TextUtil.nullToEmpty(config.getCopy_text()));
                        ToastHelper.showToast("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openQQ();
                        break;
                    case R.id.ll_wechat:
                        DeviceInfoUtils.copyText(UserDetailActivity5.this, TextUtil.nullToEmpty(config.getCopy_text()));
                        ToastHelper.showToast("分享文案已复制，快去粘贴吧~");
                        ShareUtils.openWeChat();
                        break;
                    case R.id.tv_ok:
                        invitationCodeEdit.setFocusable(true);
                        invitationCodeEdit.setFocusableInTouchMode(true);
                        invitationCodeEdit.requestFocus();
                        invitationCodeEdit.postDelayed(new Runnable() {
                            //延时弹出软件盘
                            @Override
                            public void run() {
                                SoftInputUtils.showSoftInput2(UserDetailActivity5.this, invitationCodeEdit);
                            }
                        }, 200);
                        break;
                }

            }
        });
        dialog.show();
    }

    /***
     * 输入邀请码弹窗
     */
    private void showInviteCodeInput() {
        // The dialog opens with the current inviteCodeValue. Confirming replaces that value, which
        // getInviteCode returns for position "1".
        String tips = "";
        if (invitationCodeConfig != null) {
            tips = com.obdario.common.util.StringUtils2.nullToEmpty(invitationCodeConfig.getInput_desc());
        }

        InviteDialog inviteDialog = new InviteDialog(UserDetailActivity5.this, inviteCodeValue, tips);
        inviteDialog.setListener(new InviteDialog.InviteListener() {
            @Override
            public void onInviteConfirmed(String inviteCode) {
                inviteCodeValue = inviteCode;
            }
        });
        inviteDialog.show();
    }

    public void submitRegister() {
        // Posts the form to the setinfo endpoint on the current API domain. Both callbacks move to
        // the UI thread before touching views, and every outcome ends in a messageHandler code.
        final String url = "https://u." + ApiRequests.getDomain() + "/setinfo.php";
        startTime = System.currentTimeMillis();

        UserInfo userInfo = new UserInfo();
        userInfo.setInvite_code(getInviteCode());
        String nickname = nicknameEdit.getText().toString();
        try {
            if (StringUtils2.isNotEmptyValue(nickname)) {
                // Removes line breaks from the nickname before it is sent.
                nickname = nickname.replace("\n", "");
            }
        } catch (Exception ignored) {
        }

        userInfo.setNickname(nickname);
        userInfo.setBirthday(birthday);
        userInfo.setGender(String.valueOf(genderCode));
        if (StringUtils2.isBlankOrNull(avatarPath)) {
            userInfo.setAvatar_large("");
        } else {
            userInfo.setAvatar_large(avatarPath);
        }
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
        params.put("nickname", userInfo.getNickname());
        params.put("birthday", userInfo.getBirthday());
        params.put("gender", userInfo.getGender());
        params.put("signtext", userInfo.getSigntext());
        params.put("avatar", userInfo.getAvatar_large());
        params.put("hobby", userInfo.getHobby());
        params.put("job", userInfo.getJob());
        params.put("inviter", userInfo.getInvite_code());
        params.put("imei", DeviceInfoUtils.getChannelName());
        params.put("oaid", ThirdPartyUtils.getOaid());

        // 学历不为空时提交
        if(!"0".equals(educationStatus) && com.obdario.common.util.StringUtils2.isNotEmpty(educationValue)){
            params.put("education", educationValue);
            // 提交的学历存到本地
            PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_EDUCATION_" + UserSession.getInstance().getUserId(), educationValue);
        }
        // Cleared so a server gender from an earlier attempt cannot leak into this attempt's
        // success handling.
        genderValue = "";
        // 提交的性别存到本地
        PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), userInfo.getGender());
        // 提交的生日存到本地
        PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserSession.getInstance().getUserId(), userInfo.getBirthday());
        AvatarApi.postRegister(url, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendHandlerMessage(3,"网络异常");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread, because reading it on the UI thread
                // would do network I/O there. Decoding and parsing happen after the hop.
                responseBody = response != null && response.body() != null
                        ? response.body().string() : "";
                AppLogs.log("===goToSubmit===time1==" + (System.currentTimeMillis() - startTime) + "=backStr========" + responseBody);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            responseBody = HttpClient.decodeResponse(responseBody, url);
                            if (StringUtils2.isNotEmptyValue(responseBody)) {
                                JSONObject json = JsonUtils.parseJson(responseBody, false);
                                String content = json.optString("content");
                                int errno = JsonUtils.getInt(json, "errno", -1);
                                // errno 0 means success. 303 and 319 get their own handler codes,
                                // and anything else shows the server content or a network-error
                                // text.
                                if (errno == 0) {
                                    Message message = messageHandler.obtainMessage();
                                    message.what = 0;
                                    try {
                                        JSONObject data = json.optJSONObject("data");
                                        if (data != null) {
                                            String tag = data.optString("tag", "");
                                            if (com.obdario.common.util.StringUtils2.isNotEmpty(tag)) {
                                                message.obj = tag;
                                            }

                                            if (data.has("user_credit")) {
                                                String userCredit = data.optString("user_credit");
                                                if (com.obdario.common.util.StringUtils2.isNotEmpty(userCredit)) {
                                                    PrefsStore.putString("goldcoin", String.valueOf(StringUtils2.parseIntSafe(userCredit)));
                                                }
                                            }

                                            // "button_tabs" is replaced only when a non-empty
                                            // value is already stored. With an empty store, the
                                            // key stays empty.
                                            if (data.has("button_tabs") && com.obdario.common.util.StringUtils2.isNotEmpty(PrefsStore.getString("button_tabs", ""))) {
                                                PrefsStore.putString("button_tabs", data.optString("button_tabs"));
                                            }
                                            if (data.has("nearlist")) {
                                                JSONArray nearList = data.optJSONArray("nearlist");
                                                if (nearList != null) {
                                                    PrefsStore.putString("nearlist_1114", nearList.toString());
                                                }
                                            }
                                            if (data.has("card_setting")) {
                                                String card_setting = data.optString("card_setting");
                                                CardSettingData cardSettingData = new GsonParser().fromJson(card_setting, CardSettingData.class);
                                                if (cardSettingData != null) {
                                                    PreferenceStore.getInstance().putStringAsync("nearby_KEY_CARD_RETURN_REFRESH", cardSettingData.getBack_to_list());
                                                    PreferenceStore.getInstance().putStringAsync("nearby_KEY_CARD_SWITCH_MODE", cardSettingData.getBoot_in_card());
                                                }
                                            }
                                            // 取新的性别字段
                                            if (data.has("gender")) {
                                                genderValue = data.optString("gender");
                                                if(com.obdario.common.util.StringUtils2.isNotEmpty(genderValue)){
                                                    // 服务器返回的性别存到本地
                                                    PreferenceStore.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserSession.getInstance().getUserId(), genderValue);
                                                }
                                            }
                                            if (data.has("default_avatar_verify")) {
                                                CommonUtils.saveAvatarVerifyStatus("", data.optString("default_avatar_verify"));
                                            }
                                            if (data.has("age")) {
                                                ageValue = data.optString("age");
                                            }
                                            if (data.has("not_frist_recom")) {
                                                PreferenceStore.getInstance().putStringAsync("login_KEY_NOT_FRIST_RECOM_" + UserSession.getInstance().getUserId()
                                                        , data.optString("not_frist_recom"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        BuglyHelper.reportCommonException("场景还原解析错误:" + e.getMessage());
                                    } finally {
                                        // Runs in finally, so a malformed data block is reported
                                        // but registration still proceeds with whatever fields
                                        // were read before the failure.
                                        messageHandler.sendMessage(message);
                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                                    }
                                } else if (errno == 303) {
                                    sendHandlerMessage(1, content);
                                } else if (errno == 319) {
                                    sendHandlerMessage(319, content);
                                } else {
                                    sendHandlerMessage(3, !StringUtils2.isNotEmptyValue(content) ? "网络异常" : content);
                                }
                            } else {
                                sendHandlerMessage(3, "网络异常");
                            }

                        } catch (Exception e) {
                            AppLogs.logException(e);
                        }
                    }
                });

            }
        });
    }
    /**
     * 判断邀请码是否必填
     */

    public boolean isInviteCodeRequired(){
        // genderCode 1 uses the boy flag and every other value, including 0, uses the girl flag. A
        // missing config or flag means not required.
        if(invitationCodeConfig != null && invitationCodeConfig.getIs_required_new() != null) {
            InvitionCodeConfigModel.IsRequiredNew isRequiredNew = invitationCodeConfig.getIs_required_new();

            if (genderCode == 1) {
                if("1".equals(isRequiredNew.getBoy())){
                    return true;
                }
            } else {
                if("1".equals(isRequiredNew.getGirl())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 注册广播
     */
    public void registerReceivers() {
        // All three actions share avatarReceiver, which onDestroy unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.userInfoUpdate);
        intentFilter.addAction(BroadcastActions.openCameraResult);
        intentFilter.addAction(BroadcastActions.openCameraOnBeauty);
        registerReceiver(avatarReceiver, intentFilter);
    }

    public void applyMaleDefaults() {
        // genderCode and gender are set to male only when PlaceholderStrings.textThird is
        // non-empty. The nickname is then the third-party name when allowed, else the config boy
        // name when random names are on, else empty.
        if(!TextUtil.isEmptyValue(PlaceholderStrings.textThird)) {
            genderCode = 1;
            setGenderText(MALE);
        }
        applyNickname(shouldUseThirdNickname() ? com.obdario.common.util.StringUtils2.nullToEmpty(PlaceholderStrings.textFirst) : showRandomNickname ? nicknameConfig.getBoy() : "");
        updateSubmitButton();
        refreshAvatar();
    }

    public void refreshConfigView(){
        // An upload_box preference of "0" hides the avatar image. Other avatar code checks for
        // GONE before showing the hint layout, so the hidden state persists.
        if("0".equals(PreferenceStore.getInstance().getStringValue("login_KEY_CONFIG_UPLOAD_BOX", ""))){
            // 是否显示头像框
            avatarImage.setVisibility(View.GONE);
        }else{
            avatarImage.setVisibility(View.VISIBLE);
        }
        if (invitationCodeConfig != null) {
            invitationCodeEdit.setHint(TextUtil.nullToEmpty(invitationCodeConfig.getInput_desc()));
        }

        if(!StringUtils2.isBlankOrNull(PlaceholderStrings.textSecond)){
            // "m", "1" or MALE selects male defaults and "f", "2" or FEMALE selects female. A
            // blank or unrecognised value also falls back to male.
            if(("m".equals(PlaceholderStrings.textSecond) || "1".equals(PlaceholderStrings.textSecond) || MALE.equals(PlaceholderStrings.textSecond))){
                applyMaleDefaults();
            }else if("f".equals(PlaceholderStrings.textSecond) || "2".equals(PlaceholderStrings.textSecond) || FEMALE.equals(PlaceholderStrings.textSecond)){
                applyFemaleDefaults();
            } else {
                applyMaleDefaults();
            }
        } else {
            applyMaleDefaults();
        }

        onInviteCodeBlur();
    }

    public void applyFemaleDefaults() {
        // Mirrors applyMaleDefaults with female values and the config girl nickname.
        if(!TextUtil.isEmptyValue(PlaceholderStrings.textThird)) {
            genderCode = 2;
            setGenderText(FEMALE);
        }
        applyNickname(shouldUseThirdNickname() ? com.obdario.common.util.StringUtils2.nullToEmpty(PlaceholderStrings.textFirst) : showRandomNickname ? nicknameConfig.getGirl() : "");
        updateSubmitButton();
        refreshAvatar();
    }

    public void showExitDialog() {
        // Confirming writes an analytics event with the missing-field summary, returns to the
        // quick or normal login screen according to the last login type, clears
        // ChatCallbackRegistry.pendingCallback and finishes.
        exitDialogShown = true;
        RegistorExitTipsDialog exitTipsDialog = new RegistorExitTipsDialog(this);
        exitTipsDialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int what, Object obj) {
                exitDialogShown = false;
                AnalyticsTracker.getInstance().trackEvent("register_exit_dialog_finish", buildRegisterTrackValue());
                // 返回到登录界面
                if (("login_fast_type").equals(LoginModuleManager.getInstance().lastLoginType)) {
                    startActivity(new Intent(UserDetailActivity5.this, LoginQuickActivity.class));
                } else {
                    startActivity(new Intent(UserDetailActivity5.this, LoginActivity.class));
                }

                ChatCallbackRegistry.pendingCallback = null;
                finish();
            }

            @Override
            public void onSelected(int what) {

            }
        });
        exitTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (exitDialogShown) {
                    AnalyticsTracker.getInstance().trackEvent("register_exit_dialog_cancel");
                }
            }
        });
        exitTipsDialog.show();
        AnalyticsTracker.getInstance().trackEvent("register_exit_dialog");
    }
    public void submitForm() {
        submitRegister();
    }
    @Override
    public void finish() {
        super.finish();
    }

    public void init() {
        // Binds all views and listeners, applies the gender and config defaults, then fills the
        // centre and login texts. It must run after loadRegisterConfigs, because refreshConfigView
        // reads nicknameConfig and the other models.
        avatarTipsTextView = (TextView) findViewById(R.id.tv_avatar_tips);
        nameTagTextView = (TextView) findViewById(R.id.tv_getName);
        bindNameTagTouch();

        initFaceGifHelper();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        rootLayout = (RelativeLayout) findViewById(R.id.rel_userdetail);
        rootLayout.setOnClickListener(clickListener);

        backIcon = (ImageView) findViewById(R.id.iv_left);
        backIcon.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        rightInviteTextView = (TextView) findViewById(R.id.tv_right_invite);
        avatarHintLayout = findViewById(R.id.sexIcon_ll);
        avatarHintText = (TextView) findViewById(R.id.image_text);
        centerTextView = (TextView) findViewById(R.id.center_text);
        rightInviteTextView.setOnClickListener(clickListener);

        backIcon.setVisibility(View.VISIBLE);
        loginTextView = (TextView) findViewById(R.id.tv_login);
        titleTextView.setText("完善资料有惊喜");
        inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite_code);
        inviteCodeLayout.setOnClickListener(clickListener);
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        educationLayout = (RelativeLayout) findViewById(R.id.layout_education);
        educationLayout.setOnClickListener(clickListener);
        manLayout = (UserRegisterSexLayout) findViewById(R.id.man_layout);
        womanLayout = (UserRegisterSexLayout) findViewById(R.id.woman_layout);
        manLayout.setOnClickListener(this);
        womanLayout.setOnClickListener(this);
        loginButton = findViewById(R.id.view_login);
        loginButton.setEnabled(true);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        bindNicknameWatcher();
        birthdayTextView = (TextView) findViewById(R.id.et_birthday);
        educationTextView = (TextView) findViewById(R.id.tv_education);
        avatarImage = (RoundImageView) findViewById(R.id.imIcon);
        invitationCodeEdit = (EditText) findViewById(R.id.et_invitecode);

        bindInviteCodeListeners();
        birthdayTextView.setOnClickListener(clickListener);

        avatarImage.setOnClickListener(clickListener);
        avatarHintLayout.setOnClickListener(clickListener);
        nicknameEdit.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        // Works alongside the watcher below. The filter limits bytes, the watcher caps the text at
        // 10 characters, and whichever limit is reached first wins.
        nicknameEdit.setFilters(new InputFilter[] { nicknameFilter });
        nicknameEdit.requestFocus();
        nicknameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Setting the truncated text fires this watcher again. The second pass sees
                    // exactly 10 characters and does not recurse further.
                    if (editable.length() > 10) {
                        nicknameEdit.setText(editable.toString().substring(0, 10));
                        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
                    }
                    updateSubmitButton();
                    // Comparing against originalNickname means retyping the suggested name counts
                    // as unchanged again, which re-enables nickname refresh on a gender switch.
                    if (!TextUtil.nullToEmpty(originalNickname).equals(editable.toString())) {
                        nicknameChanged = true;
                    } else {
                        nicknameChanged = false;
                    }
                }
            }
        });

        // Runs before refreshConfigView, so the stored gender and its education settings are in
        // place when defaults are applied.
        initSexDefault();

        birthdayTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        if(showRandomNickname) {
            nameTagTextView.setVisibility(View.VISIBLE);
        }else{
            nameTagTextView.setVisibility(View.GONE);
        }
        refreshConfigView();
        afterConfigViewRefreshed();

        // "-1" means no centre text is configured. Any other value is shown through the face
        // helper, which can render animated content.
        String centerStr = PreferenceStore.getInstance().getStringValue("login_KEY_DETAILS_CENTER_TEXT", "-1");
        if (!"-1".equals(centerStr)) {
            if(faceGifHelper != null) {
                faceGifHelper.loadAndDisplayGif(centerStr, centerTextView, centerStr, null, null, true);
            }
        }

        String loginStr = PreferenceStore.getInstance().getString4("login_KEY_REGISTER_DETAILS_LOGIN_TEXT");
        // Uses the configured button text when present, otherwise a built-in fallback.
        loginTextView.setText(com.obdario.common.util.StringUtils2.isNotEmpty(loginStr) ? loginStr : "完成注册1");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled result returns early without calling super.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera wrote to cameraPath, which is passed on to cropping. Any failure is
            // swallowed and the flow stops silently.
            try {
                File file = new File(cameraPath);
                Uri uri = Uri.fromFile(file);
                cropAvatar(uri);
            } catch (Exception ignored) {
            }
            return;
        } else if (requestCode == REQUEST_CROP) {
            // cropAvatar set avatarPath to the crop output file before the crop started, so a
            // non-blank path here is the cropped image to upload.
            try {
                if (intent != null) {
                    if (!StringUtils2.isBlankOrNull(avatarPath)) {
                        Uri fileUri = Uri.fromFile(new File(avatarPath));
                        if (fileUri != null) {
                            updateSubmitButton();
                            uploadAvatarToOss();
                            avatarChanged = true;
                        } else {
                            BuglyHelper.reportHint("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return;
        } else if (requestCode == REQUEST_GALLERY) {//从图库中选择图片
            if (intent != null) {
                try {
                    // The picker runs in single-select mode, so normally one item is cropped.
                    // Every returned item would start its own crop.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    for (LocalMedia media : selectList) {
                        Uri uri = Uri.parse("file://" + media.getPath());
                        cropAvatar(uri);
                    }
                } catch (Exception ignored) {}
            }
            return;
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (intent == null) {
                return;
            }

            try {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                if (EmptyUtils.isEmpty(selectList)) {
                    return;
                }
                if (com.obdario.common.util.StringUtils2.isBlank(selectList.get(0).getPath())) {
                    return;
                }

                // Uses the picker's cut path and resolves it back to a file path, then uploads
                // directly without going through cropAvatar.
                String filePath = selectList.get(0).getCutPath();
                Uri uri = Uri.fromFile(new File(filePath));
                if (uri == null) {
                    return;
                }
                avatarPath = FileStorageUtils.getFilePathFromUri(this, uri);
                if (intent != null) {
                    if (!StringUtils2.isBlankOrNull(avatarPath)) {
                        Uri fileUri = Uri.fromFile(new File(avatarPath));
                        if (fileUri != null) {
                            updateSubmitButton();
                            uploadAvatarToOss();
                            avatarChanged = true;
                        } else {
                            BuglyHelper.reportHint("注册", "uri == null,m_camerHeaderPathTemp:" + avatarPath);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Only PictureConfig.CHOOSE_REQUEST results that get this far and unrecognised request
        // codes reach super.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                showExitDialog();
                break;
            case R.id.man_layout:
                sexClicked = true;
                // The tip shows only when switching from the other gender. Tapping the already
                // selected gender passes false.
                selectSexAndSave(MALE, FEMALE.equals(gender), true);
                break;
            case R.id.woman_layout:
                sexClicked = true;
                selectSexAndSave(FEMALE, MALE.equals(gender), true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order is significant. The default config is saved before the presenter is created,
        // configs load before init builds the views, and refreshInvitationView runs last because
        // it needs the views and the education status.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_detail5);
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarHelper.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));
        showThirdNickname = PreferenceStore.getInstance().getStringValue("common_key_show_third_nickname", "1");

        // A blank cached string is also what reportRegisterAction checks to decide whether to ask
        // the server for menu info.
        String config = PrefsStore.getString("button_tabs", "");
        if (com.obdario.common.util.StringUtils2.isBlank(config)) {
            try {
                String defaultJsonConfig = DEFAULT_CONFIG_JSON;
                JSONObject defaultConfig = new JSONObject(defaultJsonConfig);
                UserLoginBiz.saveRegisterConfig(defaultConfig, "5");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        new RegisterPresenter(this);
        avatarRadius = DeviceInfoUtils.dpToPx(this, 10.0F);
        loadRegisterConfigs();

        init();
        registerReceivers();
        AnalyticsHelper.trackEventById(97);
        // 获取美颜业务数据
        new WeakCallbackStringTask(UserDetailActivity5.this, 1000)
                .executeTask(new String[0]);

        // Keyboard show and hide events arrive in onKeyboardChanged.
        uploadHelper = new KeyboardChangeListener(this);
        uploadHelper.setCallback(this);

        reportRegisterAction(config);
        refreshInvitationView();
        AnalyticsTracker.getInstance().trackEvent("register_join");
    }
    @Override
    protected void onDestroy() {
        // Releases the presenter, the loading dialog, the receiver and the face helper. The
        // receiver field is nulled after unregistering so it is unregistered only once.
        super.onDestroy();
        presenter.destroy();
        dismissLoadingDialog();
        if (avatarReceiver != null) {
            unregisterReceiver(avatarReceiver);
            avatarReceiver = null;
        }
        if(faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    @Override
    protected void onPostResume() {
        // onResume also calls checkCameraPermission. Whichever runs first resets the pending code,
        // so the second call does nothing.
        super.onPostResume();
        checkCameraPermission();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only records the code. The actual check waits until the activity resumes, when the
        // camera can be opened.
        pendingPermissionRequest = requestCode;
    }
    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
        AnalyticsHelper.onEvent(AnalyticsHelper.dataPage);
    }

    private void reportRegisterAction(String config) {
        // Runs only when no config was cached. The task's callbacks are empty, so its result is
        // handled elsewhere, if at all.
        if (com.obdario.common.util.StringUtils2.isBlank(config)) {
            AnalyticsHelper.onEvent(AnalyticsHelper.registerReqAbc);
            MenuInfoTask task = new MenuInfoTask(new AsyncTaskCallback<BaseBean>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(BaseBean result) {

                }

                @Override
                public void doAfterAscTaskError(ApiError error) {

                }
            });
            task.executeTask(new String[0]);
        }
    }

    /**
     * Splits a "y-m-d" config date into year, zero-based month and day. For example, "1990-04-06"
     * gives {1990, 3, 6}. Fewer than three parts returns null, and a non-positive year becomes
     * 1995, while an invalid month or day stays for the caller to check.
     */
    private int[] parseBirthdayParts(String birthday) {
        if (!com.obdario.common.util.StringUtils2.isNotEmpty(birthday)) {
            return null;
        }
        String[] dates = birthday.split("-");
        if (!EmptyUtils.isNotEmpty(dates) || dates.length < 3) {
            return null;
        }
        int year = StringUtils2.parseIntSafe(dates[0]);
        if (year <= 0) {
            year = 1995;
        }
        int month = StringUtils2.parseIntSafe(dates[1]) - 1;
        int day = StringUtils2.parseIntSafe(dates[2]);
        return new int[]{year, month, day};
    }

    private void reportGender(String gender) {
        // Asks the presenter for a random nickname for the given gender. The local variable below
        // shadows the genderCode field and holds a UserInfo sex constant, not 1 or 2.
        if (reportPending) {
            return;
        }
        reportPending = true;
        String genderCode = UserInfo.UNKNOWN_SEX;
        if (MALE.equals(gender)) {
            genderCode = UserInfo.MAN;
        } else if (FEMALE.equals(gender)) {
            genderCode = UserInfo.WOMAN;
        }
        presenter.checkNickname(genderCode);
    }

    private void goToMainTab(String content) {
        // Clears the cached per-user avatar so a later registration screen does not reuse it. The
        // tag is URL-encoded into the main tab intent before this screen finishes.
        AnalyticsHelper.onEvent(AnalyticsHelper.dataSubmissionSuccess);
        PreferenceStore.getInstance().putString(
                "login_KEY_USERDETAIL_UPLOAD_AVATAR"
                        + UserSession.getInstance().getUserId(), "");
        Intent intent = new Intent(UserDetailActivity5.this, MainTabActivity.class);
        if (com.obdario.common.util.StringUtils2.isNotEmpty(content)) {
            intent.putExtra("common_key_tag", URLEncoder.encode(content));
        }
        startIntentWithAnim(intent);
        finish();
    }

    private void applyEducationConfig(String sex) {
        // Reads the boy education settings for MALE and the girl settings for any other label,
        // then re-applies field visibility through refreshInvitationView.
        if (educationConfig == null) {
            educationConfig = presenter.getEducationConfig();
        }
        if (educationConfig != null) {
            if(MALE.equals(sex)){
                educationStatus = educationConfig.getBoy();
                educationLabel = educationConfig.getBoy_desc();
            } else {
                educationStatus = educationConfig.getGirl();
                educationLabel = educationConfig.getGirl_desc();
            }
            defaultEducation = educationConfig.getDefault_value();
        }
        refreshInvitationView();
    }

    private void applyNickname(String nickname) {
        // When the third-party nickname applies, the argument is ignored and originalNickname is
        // left as it was. Otherwise originalNickname records the suggested name so the watcher can
        // detect user edits.
        if (shouldUseThirdNickname()) {
            setNicknameText(com.obdario.common.util.StringUtils2.nullToEmpty(PlaceholderStrings.textFirst));
        } else if (nicknameConfig != null) {
            if (showRandomNickname) {
                originalNickname = nickname;
            } else {
                originalNickname = "";
            }
            setNicknameText(originalNickname);
        }
    }

    private void setNicknameText(String nickname) {
        // Places the cursor at the end so further typing appends.
        nicknameEdit.setText(TextUtil.nullToEmpty(nickname));
        nicknameEdit.setSelection(nicknameEdit.length());
    }

    private void setBirthdayText(String gender) {
        // Asks the presenter for the default birthday of the given gender and shows it.
        birthday = presenter.getDefaultBirthday(gender);
        birthdayTextView.setText(birthday);
    }

    private void setGenderText(String gender) {
        // Every gender change goes through here, so the education mode and label always follow the
        // selected gender.
        this.gender = gender;
        applyEducationConfig(gender);
    }
    private void showWarningDialog(String msg) {
        // Positions the dialog using the vertical window position of the female layout. An empty
        // message shows nothing.
        if (com.obdario.common.util.StringUtils2.isNotEmpty(msg)) {
            int[] pos = new int[2];
            womanLayout.getLocationInWindow(pos);
            MsCommonConfirmDialog dialog = new MsCommonConfirmDialog(this, pos[1]);
            dialog.setTitle("温馨提示");
            dialog.setDescription(msg);
            dialog.setConfirmText("我知道了");
            dialog.show();
        }
    }
    /**
     * 下方提示语
     * @param isEmpty 是否没有头像
     */
    private String getAvatarHint(boolean isEmpty) {
        // Returns the configured "no avatar" or "change avatar" wording for the current gender,
        // with the boy wording used for anything not FEMALE. The built-in fallbacks apply only
        // when the avatar config is missing.
        if (avatarConfig == null) {
            return isEmpty ? "上传靓照" : "换头像";
        }

        if (isEmpty) {
            if (FEMALE.equals(gender)) {
                return avatarConfig.getGirl_no_avatar_text();
            } else {
                return avatarConfig.getBoy_no_avatar_text();
            }
        } else {
            if (FEMALE.equals(gender)) {
                return avatarConfig.getGirl_avatar_text();
            } else {
                return avatarConfig.getBoy_avatar_text();
            }
        }
    }

    /**
     * 弹窗提示
     * @param isTitle true 取内容，false 取按钮文字
     */
    private String getAvatarPopButton(boolean isTitle) {
        // isTitle chooses between the popup content and its button text. Each falls back to a
        // built-in text when the config or the per-gender popup is missing.
        if (avatarConfig == null) {
            return isTitle ? "请上传靓照" : "确定";
        }

        if (isTitle) {
            if (FEMALE.equals(gender)) {
                if (avatarConfig.getGirl_pop() != null) {
                    return avatarConfig.getGirl_pop().getContent();
                }
                return "请上传靓照";
            } else {
                if (avatarConfig.getBoy_pop() != null) {
                    return avatarConfig.getBoy_pop().getContent();
                }
                return "请上传靓照";
            }
        } else {
            if (FEMALE.equals(gender)) {
                if (avatarConfig.getGirl_pop() != null) {
                    return avatarConfig.getGirl_pop().getButton();
                }
                return "确定";
            } else {
                if (avatarConfig.getBoy_pop() != null) {
                    return avatarConfig.getBoy_pop().getButton();
                }
                return "确定";
            }
        }
    }
    /**
     * callback
     */
    @Override
    public void onNicknameChecked(String nickname) {
        // Presenter callback carrying the random nickname. It becomes the new baseline for
        // nicknameChanged, and the pending flag is cleared so another request can be made.
        originalNickname = nickname;
        setNicknameText(nickname);
        reportPending = false;
    }
    public void sendHandlerMessage(int what, Object obj) {
        // Lets network callback threads hand results to messageHandler, which processes them on
        // the main thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onStart2(int actionId, Map<String, Object> result) {

    }

    @Override
    public void onSuccess3(int actionId, Map<String, Object> result) {
        // 1000 is the id given to the beauty data task started in onCreate.
        if (actionId == 1000) {
            String resultStr = (String) result.get("resultStr");
            NavigationHelper helper = new NavigationHelper();
            helper.applyBeautyConfig(resultStr,false,0,false,"");
        }
    }
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError3(int actionId, Map<String, Object> result) {
    }
    @Override
    public void onProgress(int actionId, Map<String, Object> result) {
    }

    public void showRegisterTip(final int requestCode, String content) {
        // The avatar kind takes its texts from the avatar popup config and the nickname kind from
        // the nickname config, each falling back to built-in texts. Any other kind shows the given
        // content with a default button.
        final MsCommonConfirmDialog dialog = new MsCommonConfirmDialog(this);

        String title = "温馨提示";
        if (requestCode == DIALOG_AVATAR) {
            if (avatarConfig != null) {
                title = avatarConfig.getAvatar_tips_title();
            }
            dialog.setDescription(getAvatarPopButton(true));
            dialog.setConfirmText(getAvatarPopButton(false));
        } else if (requestCode == DIALOG_NICKNAME) {
            String desc = "";
            String confirmText = "";
            if (nicknameConfig != null) {
                desc = nicknameConfig.getName_tips_desc();
                confirmText = nicknameConfig.getName_tips_button();
                title = nicknameConfig.getName_tips_title();
            }
            dialog.setDescription(com.obdario.common.util.StringUtils2.isNotEmpty(desc) ? desc : content);
            dialog.setConfirmText(com.obdario.common.util.StringUtils2.isNotEmpty(confirmText) ? confirmText : "确定");
        } else {
            dialog.setDescription(content);
            dialog.setConfirmText("确定");
        }

        // A config that supplies a null or empty title falls back to the default title.
        dialog.setTitle(com.obdario.common.util.StringUtils2.isNotEmpty(title) ? title : "温馨提示");
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int what, Object obj) {
                // Confirming reopens the input that caused the tip. For the nickname, the keyboard
                // opens after 200 ms once focus has moved.
                switch (requestCode) {
                    case DIALOG_AVATAR:
                        openAvatarPicker();
                        break;
                    case DIALOG_BIRTHDAY:
                        showBirthdayPicker();
                        break;
                    case DIALOG_NICKNAME:
                        nicknameEdit.requestFocus();
                        // 延时弹出软件盘
                        nicknameEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SoftInputUtils.showSoftInput2(UserDetailActivity5.this, nicknameEdit);
                            }
                        }, 200);
                        break;
                }

            }

            @Override
            public void onSelected(int what) {

            }
        });
        dialog.show();
    }
    @Override
    public void setPresenter(RegisterContract.RegisterView presenter) {
        // Required by the view contract. loadRegisterConfigs relies on this having run before it
        // reads any config.
        this.presenter = presenter;
    }
    @Override
    public void handleError(ApiError error) {
        // Lets the nickname request be retried after an error, since a failed request never
        // reaches onNicknameChecked.
        handleErrorAction(error);
        reportPending = false;
    }

    private void selectSexAndSave(String sex, boolean showTip, boolean showToast) {
        // Stores the sex in LoginModuleManager, so initSexDefault can restore it later, and
        // updates both layouts' selection state.
        if (MALE.equals(sex)) {
            LoginModuleManager.getInstance().setRegisterSex(UserInfo.MAN);
            selectSex(MALE, showTip);
            manLayout.updateSelection(true, showToast);
            womanLayout.updateSelection(false, showToast);
        } else {
            LoginModuleManager.getInstance().setRegisterSex(UserInfo.WOMAN);
            selectSex(FEMALE, showTip);
            manLayout.updateSelection(false, showToast);
            womanLayout.updateSelection(true, showToast);
        }
    }

    private void selectSex(String sex, boolean showTip) {
        // A new random nickname is requested only when the user has not edited the name, the
        // gender actually changes and random names are enabled.
        if (!nicknameChanged && !TextUtil.nullToEmpty(sex).equals(gender) && showRandomNickname) {
            reportGender(sex);
        }
        setGenderText(sex);
        // 头像未更换时刷新为当前性别的默认头像
        if (!avatarChanged) {
            refreshAvatar();
        }
        // On the very first call the flag is only set. Later calls with showTip show the
        // configured gender message.
        if (sexInitialized) {
            if (genderConfig != null && showTip) {

                String type = "2";
                String msg = "";
                if (MALE.equals(gender)) {
                    type = genderConfig.getBoyType();
                    msg = genderConfig.getBoyMsg();
                } else if (FEMALE.equals(gender)) {
                    type = genderConfig.getGirlType();
                    msg = genderConfig.getGirlMsg();
                }

                // Type "2" shows the message as a toast and any other type as a dialog. An empty
                // message still goes to a toast in the type-"2" case, while the dialog path shows
                // nothing.
                if ("2".equals(type)) {
                    ToastHelper.showToast(msg);
                } else {
                    showWarningDialog(msg);
                }
            }
        } else {
            sexInitialized = true;
        }

    }

    /**
     * 显示弹窗
     */
    public void showPopup(final CommonTagBean bean) {
        // Any event from the popup opens the avatar picker again.
        CommonUtils.showCommonTagPopup(bean, this, new EventCallback() {
            @Override
            public void onEvent(int eventId, Object obj) {
                openAvatarPicker();
            }

            @Override
            public void onEventWithArgs(int eventId, Object obj, Object obj1, Object obj2) {

            }
        });
    }

    /**
     * 裁剪头像
     * @param uri 待裁剪图片
     */
    public void cropAvatar(Uri uri) {
        // Allocates a new temp file as the crop output and stores it in avatarPath, which the
        // REQUEST_CROP branch reads. The output is a square at the screen width, with quality 85.
        // A missing crop activity is silently ignored.
        int size = ApplicationBase.getScreenWidth();
        try {
            avatarPath = MediaManager.getTempJpgPath();// 调用照相机返回值保存的路径
            FileUtils.createFile(avatarPath);
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            startActivityForResult(intent, UserDetailActivity5.REQUEST_CROP);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    private void uploadImage(String fileName, final Bitmap bitmap) {
        // Registers the uploaded file with the avatar endpoint and sorts the reply into success,
        // error 313, a popup, or a plain failure. Results go to the main thread through
        // runOnUiThread and messageHandler.
        AvatarApi.postAvatarImage(TextUtil.nullToEmpty(fileName), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                avatarReady = false;
                sendHandlerMessage(7, "网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String backStr = response.body().string();
                AppLogs.log("=====头像===time1===" + (System.currentTimeMillis() - startTime) + "===upImg====backStr========" + backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (StringUtils2.isNotEmptyValue(backStr)) {// 如果返回不为空

                                JSONObject json = JsonUtils.parseJson(backStr, false);
                                int errno = JsonUtils.getInt(json, "errno", -1);
                                String content = JsonUtils.getString(json, "content");
                                String avatar = JsonUtils.getString(json, "avatar");
                                String avatarLarge = JsonUtils.getString(json, "avatar_large");
                                // If the user has not picked a gender yet, the server's
                                // default_gender is applied. Resetting sexInitialized first keeps
                                // that change from showing a tip.
                                if (!sexClicked) {
                                    sexInitialized = false;
                                    applyDefaultGender(json);
                                }
                                String[] resultmap = {String.valueOf(errno), avatarLarge, avatar, content};

                                CommonTagBean tag = new GsonParser().fromJson(backStr, CommonTagBean.class);

                                // Success needs errno 0, a non-null large URL and a non-empty
                                // small URL. Both URLs are stored in the user info and the small
                                // one is cached per user, which refreshAvatar reads first.
                                if ("0".equals(resultmap[0])
                                        && resultmap[1] != null
                                        && !"".equals(resultmap[2])) {
                                    if (ApplicationBase.getUserInfo() != null) {
                                        ApplicationBase.getUserInfo().setAvatar_large(resultmap[1]);
                                        ApplicationBase.getUserInfo().setAvatar(resultmap[2]);
                                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                                        new FriendDataManager().saveUserInfo(ApplicationBase.getUserInfo());
                                        PreferenceStore.getInstance().putString(
                                                "login_KEY_USERDETAIL_UPLOAD_AVATAR"
                                                        + UserSession.getInstance().getUserId(), TextUtil.nullToEmpty(resultmap[2]));
                                    }
                                    // From here on avatarPath holds the remote large URL, which
                                    // submitRegister sends as the avatar.
                                    avatarPath = resultmap[1];
                                    //头像正确上传更新提交按钮状态
                                    if (messageHandler != null) {
                                        messageHandler.sendEmptyMessage(4);
                                    }
                                    String fileName = MediaManager.getFileName(resultmap[2]);
                                    boolean success = ImageCompressor.saveBitmap(bitmap, fileName, false);
                                    if (success) {
                                        File localFile = new File(avatarPath);
                                        localFile.renameTo(new File(MediaManager.getUserHeadDir(fileName, true)));
                                        avatarBitmap = BitmapFactory.decodeFile(MediaManager.getUserHeadDir(fileName, false));
                                    } else {
                                        ImageUtils.recycleBitmap(avatarBitmap);
                                        avatarBitmap = null;
                                    }
                                } else if ("313".equals(resultmap[0])
                                        && (tag == null || tag.getPopup() == null)) {
                                    avatarBitmap = null;
                                    avatarPath = "";
                                    avatarReady = false;
                                    sendHandlerMessage(3, "图片保存失败，请重试!(313)");
                                } else {
                                    avatarPath = "";
                                    if (tag != null && tag.getPopup() != null) {
                                        sendHandlerMessage(6, tag);
                                    } else {
                                        if (StringUtils2.isBlankOrNull(content)) {
                                            content = "图片保存失败，请重试!";
                                        }
                                        sendHandlerMessage(7, content);
                                    }
                                }
                                AppLogs.log("===upImg====m_camerHeaderPathTemp========" + avatarPath);
                                FileUtils.deleteFile(avatarPath);
                                // The bitmap passed in is recycled on every parsed path, so it
                                // must not be used after this callback.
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
        });
    }

    private void applyDefaultGender(JSONObject json) {
        // Applies the server's default gender with a toast but no tip. A value other than "1" or
        // "2" changes nothing.
        if ("1".equals(JsonUtils.getString(json, "default_gender"))) {
            selectSexAndSave(MALE, false, true);
        } else if ("2".equals(JsonUtils.getString(json, "default_gender"))) {
            selectSexAndSave(FEMALE, false, true);
        }
    }

    public void startIntentWithAnim(final Intent intent) {
        // Starts the intent with a right-to-left slide and a fade-out animation.
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left,
                R.anim.fade_out);
    }

    private KeyboardChangeListener uploadHelper;

    @Override
    public void onKeyboardChanged(boolean showing, int keyboardHeight) {
        // When the keyboard changes while the invitation field is focused, the form scrolls to the
        // bottom so the field stays visible, then focus is requested again because fullScroll can
        // move it.
        if (scrollView != null) {
            if (invitationCodeEdit != null && invitationCodeEdit.hasFocus()) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                invitationCodeEdit.requestFocus();
            }
        }
    }
}
