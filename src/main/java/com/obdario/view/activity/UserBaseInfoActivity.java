/*
 * Profile-editing screen that shows a user's fields as rows in a multi-type RecyclerView and lets
 * the owner change them through option pickers, date dialogs, label editors and child activities.
 * onCreate resolves the user from the intent and builds the rows through init and
 * parseBirthdayAndInit. It then starts the ext-config, hometown, about-me and occupation-check
 * loads, whose callbacks patch rows that already exist. Each edit writes into the shared userInfo
 * object, updates the row with the matching numeric type, and calls markUpdatedAndSubmit, which
 * sends the whole object to the server; doAfterAscTask handles the reply. Avatar changes run
 * through crop, OSS upload, a TaskRunner and messageHandler, and finish tells the caller whether
 * anything was saved.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.manager.event.BindEventBus;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.AssetUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.picker.SearchOptionPicker;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.UserExtConfTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.StayDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.manager.AudioPlayerManager;
import com.obdario.common.manager.VideoPlayManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SoundManager;
import com.obdario.control.util.StringChecker;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.NetworkUtils;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.asynctask.SelfIntroUploadTask;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.bean.UserInfoModifyGenderBean;
import com.obdario.me.model.binder.BaseInfoAvatarBinder;
import com.obdario.me.model.binder.BaseInfoBinder;
import com.obdario.me.model.binder.BaseInfoIntroduceSelfBinder;
import com.obdario.me.model.binder.BaseInfoLabelBinder;
import com.obdario.me.model.binder.BaseInfoPersonalSignBinder;
import com.obdario.me.model.binder.BaseInfoSignSoundBinderNew;
import com.obdario.me.model.binder.BaseInfoTitleBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.me.view.view.BaseInfoImproveView;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.asynctask.UserInfoTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.ChangeGenderAsyncTask;
import com.obdario.view.asynctask.SetUserInfoTask;
import com.obdario.view.asynctask.SetUserInfoTask2;
import com.obdario.view.custom.AvatarExampleView;
import com.obdario.view.custom.pickerview.DatePicker3;
import com.obdario.view.model.bean.OccupationBean;
import com.obdario.view.model.bean.OccupationCheckBean;
import com.obdario.picker.OptionPickerView;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row types are plain ints shared by initData, OnItemClick, findItemByType, promptNextField and
 * doAfterAscTask. From the code: 0 avatar, 1 nickname, 2 gender, 3 birthday, 4 job, 5 height, 10
 * education, 17 signature, 24 hometown, 25 university, and 26 to 30 the partner height, location,
 * age, education and income pickers. Label rows use their own type space: 0 for tags and 1 to 6
 * for the hobby categories.
 */
@BindEventBus
public class UserBaseInfoActivity extends BaseActivity implements ResultListener2, ProfileContract.ProfileView, BaseInfoBinder.OnItemClickListener, AscTaskCallback, BaseInfoLabelBinder.OnBaseInfoItemClickListener {
    private static final int DEFAULT_TYPE_VALUE = 0;
    /**
     * Kept as a field because removeAddedGiftViews and onDestroy reach into its view holder after
     * binding; that holder is null until the sign-sound row has been bound, and both callers check
     * for that.
     */
    public BaseInfoSignSoundBinderNew signSoundBinder;
    /**
     * Avatar request codes. onActivityResult only reaches them after the resultCode branches for
     * 1000, 1, 5 and 18004 have been passed over, so a child that answers with one of those result
     * codes never lands here.
     */
    public static final int REQUEST_CODE_CAMERA_PHOTO = 18001;
    public static final int REQUEST_CODE_GALLERY_PHOTO = 18002;
    public static final int REQUEST_CODE_CROP_PHOTO = 18003;
    BaseInfoBinder baseInfoBinder;
    BaseInfoLabelBinder labelBinder;
    /**
     * Section to scroll to on first build. It comes from the "anchorIndex" extra, or is forced by
     * KEY_TYPE 31 or 33 in onCreate; findAnchorPosition matches it against title rows or, for
     * "我的标签", the type-0 label row.
     */
    private String anchorTitle;
    private ProfileContract.Presenter presenter;
    /**
     * From the "KEY_TYPE" extra, default -1. A value of -1 means no target field, so after the
     * refresh in onTaskComplete the guided chain starts. Any other value is the row type opened by
     * clickItemByType, and a later successful save or avatar update also closes the screen unless
     * closeFlag is "0".
     */
    private int keyType;
    /**
     * Type of the last row tapped, written by OnItemClick and the binder listeners. doAfterAscTask
     * reads it to decide whether to clear the signature, whether to toast, and whether to set
     * needStatRefresh; postSetInfoEvent puts it into the event URL.
     */
    private int clickedType;
    /**
     * Year, month and day as strings, with a 1-based month. parseBirthdayAndInit fills it and both
     * date listeners overwrite it, so a reopened picker starts on the last chosen date.
     */
    String[] birthdays = null;
    Bitmap bitmap = null;
    private String cameraImagePath = null;
    /**
     * Local avatar file. openAvatarPicker sets it to a fresh temp path, startCrop uses it as the
     * crop output, and request 188 replaces it with the picked file's path. It is then uploaded
     * and handed again to uploadPhoto in avatarUploadListener.
     */
    private String path = null;
    /**
     * From the "isclose" extra and possibly null. Only the exact value "0" keeps the screen open
     * after a save or an avatar update; null or any other value lets it close when keyType is set.
     */
    private String closeFlag = "";
    private FaceGifHelper mFaceGifHelper;
    UserInfo userInfo;
    /**
     * Set after a save when the last tapped row was a partner-criteria field (26 to 30, or 31).
     * onStop turns it into a single "nearby_EVENT_CODE_005" event and clears it.
     */
    private boolean needStatRefresh;
    /**
     * Per-occupation confirmation rules. onCreate reads them from preferences first and
     * onOccupationCheckLoaded replaces them with fresh data. showOccupationPicker looks up the
     * chosen second-level job by key to decide whether a dialog must be confirmed before saving.
     */
    private OccupationCheckBean occupationCheck;
    /**
     * Gender-change permission and confirm dialog. It is filled lazily from the
     * "me_IS_MODIFY_GENDER" preference, or rebuilt from the ext-config reply, which also rewrites
     * that preference.
     */
    private UserInfoModifyGenderBean modifyGenderInfo;
    private CustomizecLoadingProgress loadingProgress16;
    /**
     * Options of the picker that showOptionPicker last built. Its select callback and
     * indexOfPickerValue read this field, not a local copy, so the list seen at selection time is
     * whatever was set most recently.
     */
    List<String> pickerItems;
    private boolean fromTag;
    /**
     * heightOptions holds "150cm" to "200cm" (51 entries) for the own-height picker.
     * heightPickerItems holds the same entries behind a leading "不限" (52 entries) for the
     * partner-height range picker.
     */
    private List<String> heightOptions;
    private List<String> heightPickerItems;
    /**
     * Server config for option lists, dialogs, default texts and reward tips. It is null until
     * UserExtConfTask answers, and most pickers, the education and income pickers and the label
     * editors return early while it is missing.
     */
    private UserExtConfBean userExtConf;
    private AvatarExampleView avatarExample;
    private BaseInfoImproveView improveView;
    private ImageView effectView;
    /**
     * Latest self-introduction data, from the cache or from the network. isAboutMeEmptyHandled
     * reads its verify status to decide whether the retain dialog may show.
     */
    private UserAboutMeInfoAsyncTask.UserAboutMeInfo aboutMeInfo;

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private RensaVioSVGAImageView svgaIcon;
    private MultiTypeAdapter adapter;
    /**
     * Set by every save path and returned by finish as "isUpdateUserInfo"; finish resets it
     * afterwards.
     */
    boolean userInfoUpdated = false;

    private int age = 0;
    /**
     * Fixed list of eight education levels used by showOptionPicker for type 10. Arrays.asList
     * returns a fixed-size list, so nothing may be added to it later.
     */
    private static final List EDUCATION_LEVELS;

    static {
        EDUCATION_LEVELS = Arrays.asList(new String[]{"初中", "中专", "高中", "大专", "本科", "双学士", "硕士", "博士"});
    }

    /**
     * Backing list of the adapter. Every row lookup (findItemByType, findLabelByType,
     * removeLabelByType, collectHobbyLabels) scans it, and initData clears and refills it.
     */
    Items items = new Items();
    /**
     * These beans are fields, not locals, so reward tips set in doAfterAscTask and cleared in
     * onMessageEvent stay on the same instances. addAvatarItem and addLabelItem re-add avatarInfo
     * and labelInfo on each rebuild.
     */
    BaseInfoBean                     avatarInfo             = new BaseInfoBean();
    BaseInfoTitleBean                basicInfoTitle         = new BaseInfoTitleBean("基本资料");
    BaseInfoTitleBean                moreInfoTitle          = new BaseInfoTitleBean("更多资料");
    BaseInfoLabelBean                labelInfo              = new BaseInfoLabelBean();
    BaseInfoSignSoundBean            signSoundInfo          = new BaseInfoSignSoundBean();
    BaseInfoIntroduceSelfBean        introduceSelfInfo      = new BaseInfoIntroduceSelfBean("自我介绍");
    /**
     * Single bean that addTextItem fills for the signature row. The "signtext" default text from
     * the server config is written straight into it in doAfterAscTask.
     */
    BaseInfoBean                     reusableBean           = new BaseInfoBean();

    /**
     * Signature text sent by SetUserInfoTask2. On a successful reply doAfterAscTask copies it into
     * userInfo and empties it again. If it is empty at that point and the last tap was type 17,
     * the signature is cleared instead.
     */
    private String pendingSignText = "";
    private VideoPlayManager videoPlayer = new VideoPlayManager();
    private List<UserExtConfBean.EmptyDefaultConfBean> emptyDefaultConfs = new ArrayList<>();
    /**
     * Guided-fill mode from the "me_KEY_USERINFO_COMPLETE_MODEL" extra. While it is true,
     * promptNextField opens the next empty key field after each pick. It turns false when a guided
     * picker is dismissed without a pick or when the signature editor opens.
     */
    private boolean isCompleteMode = false;
    /**
     * Set by a pick in the guided pickers so their dismiss listeners can tell a pick from a
     * cancel; each dismiss listener resets it to false.
     */
    private boolean pickerChanged = false;

    /**
     * Registered in onCreate for two actions and unregistered in onDestroy. A photo result with a
     * non-empty "path" goes to cropping, an empty one gives a toast, and the open-camera action
     * launches MyCameraQiniuActivity.
     */
    private BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_TAKE_PHOTO_RESULT)) {
                String photoPath = intent.getStringExtra("path");
                AppLogs.log("=======拍照后的文件路径=====path==" + photoPath);
                if (StringChecker.isNotEmpty(photoPath)) {
                    // The raw path gets a file scheme so startCrop can pass it as the crop source
                    // URI.
                    startCrop(Uri.parse("file://" + photoPath));
                } else {
                    showToastMessage("拍照图片路径返回为空");
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_CAMERA)) {
                startActivitySlide(new Intent(UserBaseInfoActivity.this, MyCameraQiniuActivity.class));
            }
        }
    };

    /**
     * Acts only when the screen was started with "openRecord" true and the current user's
     * sign-sound status is set and not "1". It then asks the bound sign-sound row to show its
     * recording dialog, and does nothing while that row has no view holder.
     */
    public void removeAddedGiftViews() {
        if (getIntent().getBooleanExtra("openRecord", false)) {
            if (ApplicationBase.getCurrentUser() != null
                    && StringChecker.isNotEmpty(ApplicationBase.getCurrentUser().getSignsoundstatus())
                    && !"1".equals(ApplicationBase.getCurrentUser().getSignsoundstatus())) {
                if (signSoundBinder.getViewHolder() != null) {
                    signSoundBinder.getViewHolder().checkToShowDialogForRecord();
                }
            }
        }
    }

    /**
     * Starts UserInfoTask with id 881 for the current user, passing the user id and then the
     * second and first elements of the stored location. onTaskComplete case 881 takes the returned
     * UserInfo, replaces userInfo and rebuilds the rows. Nothing starts when the current user id
     * is empty.
     */
    public void playNextGiftAnimation() {
        if (!StringUtil.isEmpty(ApplicationBase.getCurrentUser().getUserid())) {
            Double[] locations = ApplicationBase.getLocation();
            UserInfoTask userInfoTask = new UserInfoTask(this, 881);
            userInfoTask.runTask(new String[]{ApplicationBase.getCurrentUser().getUserid(), String.valueOf(locations[1]), String.valueOf(locations[0])});
        }
    }

    /**
     * Uses the UserInfo passed in the intent unless none was passed or "isFromCache" is true; in
     * either of those cases it falls back to the current user.
     */
    public UserInfo getUserInfoFromIntent() {
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        boolean isFromCache = getIntent().getBooleanExtra("isFromCache", false);
        if (userInfo == null || isFromCache) {
            userInfo = ApplicationBase.getCurrentUser();
        }
        return userInfo;
    }

    // 恢复 introduceSelfInfo 的显示数据
    private void restoreAboutMeCache() {
        if (userInfo == null) return;
        String key = "introduce_data";
        String cache = CacheStore.getInstance().getValue(userInfo.getUserid(), key);
        if (StringUtils2.isNotEmpty(cache)) {
            GsonParser parser = new GsonParser();
            UserAboutMeInfoAsyncTask.UserAboutMeInfo info = parser.fromJson(cache, UserAboutMeInfoAsyncTask.UserAboutMeInfo.class);
            updateAboutMe(info);
        } else {
            introduceSelfInfo.setUserAboutMeInfo(null);
        }
    }

    /**
     * Builds the adapter, binders and view references. It must run before parseBirthdayAndInit,
     * because initData fills the adapter's list and scrolls recyclerView.
     */
    public void init() {
        initFaceGifHelper();

        //引导上传头像弹窗
        avatarExample = (AvatarExampleView) findViewById(R.id.avatarExampleView);
        avatarExample.setUserGender(ApplicationBase.getCurrentUser().getGender());
        // Confirming the avatar example overlay goes straight to openAvatarPicker; cancel does
        // nothing here.
        avatarExample.setOnAvatarExampleListener(new AvatarExampleView.AvatarExampleListener() {
            @Override
            public void onConfirm() {
                openAvatarPicker();
            }

            @Override
            public void cancel() {
            }
        });

        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        // The recycled-view pool for view type 2 keeps up to 7 holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 7);

        adapter = new MultiTypeAdapter(items);
        baseInfoBinder = new BaseInfoBinder();
        baseInfoBinder.setOnItemClickListener(this);

        // The same FaceGifHelper instance is given to each binder that takes one, and onDestroy
        // releases it once.
        signSoundBinder = new BaseInfoSignSoundBinderNew();
        signSoundBinder.setmFaceGifHelper(mFaceGifHelper);

        adapter.register(BaseInfoSignSoundBean.class, signSoundBinder);

        BaseInfoPersonalSignBinder personalSignBinder = new BaseInfoPersonalSignBinder();
        // Signature rows route here through the linker; a tap records the type and opens the
        // signature editor, and any other type reaching this binder is ignored.
        personalSignBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<BaseInfoBean>() {
            @Override
            public void OnItemClick(View view, BaseInfoBean item) {
                if (item != null) {
                    clickedType = item.getType();
                    if (item.getType() == 17) {
                        openInterestEditor();
                    }
                }
            }
        });

        BaseInfoAvatarBinder avatarBinder = new BaseInfoAvatarBinder();
        avatarBinder.setmFaceGifHelper(mFaceGifHelper);
        // A tap on the avatar row records type 0 and goes through showAvatarPicker, which may show
        // the example overlay first.
        avatarBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<BaseInfoBean>() {
            @Override
            public void OnItemClick(View view, BaseInfoBean item) {
                if (item != null) {
                    clickedType = item.getType();
                    if (item.getType() == 0) {
                        showAvatarPicker();
                    }
                }
            }
        });

        // All BaseInfoBean rows share one class, so the linker picks a binder by the row's type.
        // Type 17 gets index 1 (personalSignBinder), type 0 gets index 2 (avatarBinder), and
        // anything else gets index 0 (baseInfoBinder). The indices follow the order the binders
        // are passed to to().
        adapter
                .register(BaseInfoBean.class).to(baseInfoBinder, personalSignBinder, avatarBinder)
                .withLinker(new Linker<BaseInfoBean>() {
                    @Override
                    public int index(int position, @NonNull BaseInfoBean baseInfoBean) {
                        if (baseInfoBean.getType() == 17) return 1;
                        else if (baseInfoBean.getType() == 0) return 2;
                        else return 0;
                    }
                });

        BaseInfoTitleBinder titleBinder = new BaseInfoTitleBinder();
        titleBinder.setmFaceGifHelper(mFaceGifHelper);
        adapter.register(BaseInfoTitleBean.class, titleBinder);

        BaseInfoIntroduceSelfBinder introduceSelfBinder = new BaseInfoIntroduceSelfBinder();
        introduceSelfBinder.setmFaceGifHelper(mFaceGifHelper);
        // Attaches the tap handling that checks with the server before opening the
        // self-introduction editor.
        setIntroduceClickListener(introduceSelfBinder);

        adapter.register(BaseInfoIntroduceSelfBean.class, introduceSelfBinder);

        labelBinder = new BaseInfoLabelBinder();
        labelBinder.setmFaceGifHelper(mFaceGifHelper);
        labelBinder.setOnBaseInfoItemClickListener(this);

        adapter.register(BaseInfoLabelBean.class, labelBinder);

        adapter.register(SpaceBean.class, new CommonSpaceBinder());

        recyclerView.setAdapter(adapter);

        improveView = findViewById(R.id.improve_view);
        improveView.post(new Runnable() {
            @Override
            public void run() {
                updateImproveView(false);
            }
        });

        effectView = (ImageView) findViewById(R.id.iv_effect);
        // The effect image is visible whenever the list is scrolled away from the top (offset
        // greater than 0) and gone at the very top. This listener is only attached on API 23 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int offset = recyclerView.computeVerticalScrollOffset();
                    if (offset > 0) {
                        effectView.setVisibility(View.VISIBLE);
                    } else {
                        effectView.setVisibility(View.GONE);
                    }
                }
            });
        }

        svgaIcon = (RensaVioSVGAImageView) findViewById(R.id.icon_svga);
    }

    /**
     * Splits the birthday on "-" and falls back to "1995-1-1" when it is empty or has fewer than
     * three parts. For example "1990-05-20" gives ["1990","05","20"], and Integer.parseInt later
     * reads "05" as 5. It then rebuilds all rows through initData, and returns early when userInfo
     * is null.
     */
    public void parseBirthdayAndInit() {
        if (userInfo == null) return;
        if (TextUtils.isEmpty(userInfo.getBirthday())) {
            birthdays = "1995-1-1".split("-");
        } else {
            birthdays = userInfo.getBirthday().split("-");
            if (birthdays == null || birthdays.length < 3) {
                birthdays = "1995-1-1".split("-");
            }
        }
        AppLogs.logWarningWithTag("Morgan", "birthdays==" + birthdays.length);

        initData();
    }

    /**
     * Sends the whole userInfo object with SetUserInfoTask; the reply arrives in doAfterAscTask as
     * a SetUserInfoBean. Without network it only shows a toast, so the change stays local in
     * userInfo and in the row.
     */
    public void saveUserInfo() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToastMessage("网络异常，请检查网络");
            return;
        }
        if (userInfo != null) {
            new SetUserInfoTask(this).runTask(new UserInfo[]{userInfo});
        }
    }

    /**
     * Empty messages are dropped, so callers can pass server text that might be blank.
     */
    private void showToastMessage(String msg) {
        if (!StringUtil.isEmpty(msg)) {
            ToastUtil.show(StringUtil.nonNull(msg));
        }
    }

    @Override
    public void onTaskStart(int taskID, Map<String, Object> hashMap) {

    }

    /**
     * 处理内容点击跳转
     *
     * @param clicktype
     */
    private void clickItemByType(int clicktype) {
        BaseInfoBean jumpBean = null;
        if (ObjectChecks.isNotEmpty(items)) {
            for (Object item : items) {
                if (item instanceof BaseInfoBean) {
                    BaseInfoBean tempBean = (BaseInfoBean) item;
                    if (tempBean.getType() == clicktype) {
                        jumpBean = tempBean;
                        break;
                    }
                }
            }
        }

        if (jumpBean == null) {
            return;
        }
        if (clicktype == 0) {
            OnItemClick(jumpBean);

        } else if (9 == clicktype) {
            OnItemClick(jumpBean);

        } else if (24 == clicktype) {
            OnItemClick(jumpBean);

        } else if (5 == clicktype) {
            OnItemClick(jumpBean);

        } else if (11 == clicktype) {
            OnItemClick(jumpBean);

        } else {
            OnItemClick(jumpBean);
        }
    }

    /**
     * Linear scan over items for a BaseInfoBean whose type matches; it returns null right away
     * when the list is empty. Label, title and space rows are skipped because of the instanceof
     * check.
     */
    private BaseInfoBean findItemByType(int type) {
        int size = items.size();
        if (size <= 0) return null;
        BaseInfoBean itemBean = null;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof BaseInfoBean) {
                itemBean = (BaseInfoBean) item;
                if (itemBean.getType() == type) {
                    break;
                }
            }
        }
        return itemBean;
    }

    /**
     * Scans from the end for the label row of the given type. OnBaseInfoItemClick uses the result
     * as the current selection passed to the tag editor.
     */
    private BaseInfoLabelBean findLabelByType(int type) {
        BaseInfoLabelBean itemBean = null;
        for (int i = items.size() - 1; i >= 0; i--) {
            AppLogs.logWarningWithTag("Morgan", "i===" + i);
            Object currentItem = items.get(i);
            if (currentItem instanceof BaseInfoLabelBean) {
                itemBean = (BaseInfoLabelBean) currentItem;
                if (type == itemBean.getType()) {
                    break;
                }
            }
        }
        return itemBean;
    }

    /**
     * Removes the last label row with the given type and returns the index it had, or -1 when
     * there is none. insertLabelItem takes that index to put the replacement at the same place, so
     * the order of the rows is kept.
     */
    private int removeLabelByType(int type) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Object currentItem = items.get(i);
            if (currentItem instanceof BaseInfoLabelBean) {
                BaseInfoLabelBean itemBean = (BaseInfoLabelBean) currentItem;
                if (type == itemBean.getType()) {
                    items.remove(currentItem);
                    return i;
                }
            }
        }
        return -1;
    }

    private void setPickerItems(List list) {
        this.pickerItems = list;
    }

    /**
     * All three face sets (dynamic, static, custom) are enabled before init, and the binders then
     * share this instance.
     */
    private void initFaceGifHelper() {
        mFaceGifHelper = new FaceGifHelper(this);
        mFaceGifHelper.setShowDynamic(true);
        mFaceGifHelper.setShowStatic(true);
        mFaceGifHelper.setShowCustom(true);
        mFaceGifHelper.init();
    }

    /**
     * Loops i from 150 to 200 inclusive. heightOptions index 0 is "150cm", so showOptionPicker
     * turns a selected index back into a height with option1 + 150; index 20 gives "170cm". The
     * range picker list gets "不限" in front, which moves every entry one place further.
     */
    private void initHeightOptions() {
        heightOptions = new ArrayList<>();
        heightPickerItems = new ArrayList<>();
        heightPickerItems.add("不限");
        for (int i = 150; i < 201; i++) {
            heightOptions.add(i + "cm");
            heightPickerItems.add(i + "cm");
        }
    }

    /**
     * True only when a profile is loaded and its user id equals the current user's id. It decides
     * whether empty fields still get a row and whether rows are shown as editable.
     */
    private boolean isSelf() {
        if (userInfo == null) {
            return false;
        }
        if (ApplicationBase.getCurrentUser().getUserid().equals(userInfo.getUserid())) {
            return true;
        }
        return false;
    }

    /**
     * When someone else's profile is shown, an empty value gets no row. Unlike addInfoItem, it
     * fills the shared reusableBean instead of creating a new bean.
     */
    private void addTextItem(String name, int type, String value, Items items, int itemIndex) {
        boolean isSelf = isSelf();
        if (!isSelf && TextUtils.isEmpty(value)) {
            return;
        }
        reusableBean.setName(name);
        reusableBean.setType(type);
        reusableBean.setValue(value);
        reusableBean.setSelf(isSelf);
        reusableBean.setItemIndex(itemIndex);
        items.add(reusableBean);
    }


    /**
     * For another user an empty or null list adds nothing; for the owner a null list becomes an
     * empty Items so the row still shows. Type 0 reuses the labelInfo field so its reward tips
     * survive rebuilds, and hobby types 1 to 6 get new beans.
     */
    private void addLabelItem(List list, int type, Items items) {
        boolean isSelf = isSelf();
        if (!isSelf) {
            if (list == null || list.size() <= 0) return;
        }

        if (type == 0) {
            labelInfo.setLabels(list == null ? new Items() : new Items(list));
            labelInfo.setType(type);
            labelInfo.setSelf(isSelf);
            items.add(labelInfo);
        } else {
            BaseInfoLabelBean itemBean = new BaseInfoLabelBean();
            itemBean.setLabels(list == null ? new Items() : new Items(list));
            itemBean.setType(type);
            itemBean.setSelf(isSelf);
            items.add(itemBean);
        }

    }


    /**
     * Returns the dialog title of the first empty-default config entry whose key equals the given
     * key (null is treated as ""), or "" when none matches or the config list is empty.
     */
    private String getDefaultDialogTitle(String key) {
        if (EmptyUtils.isNotEmpty(emptyDefaultConfs)) {
            for (int i = 0; i < emptyDefaultConfs.size(); i++) {
                UserExtConfBean.EmptyDefaultConfBean bean = emptyDefaultConfs.get(i);
                if (StringUtils2.nullToEmpty(key).equals(bean.getKey())) {
                    return bean.getDialog_title();
                }
            }
        }
        return "";
    }

    /**
     * Builds a new row bean for a plain field. Empty values are skipped for other users' profiles,
     * as in addTextItem.
     */
    private void addInfoItem(String name, int type, String value, Items items, int itemIndex) {
        boolean isSelf = isSelf();
        if (!isSelf && TextUtils.isEmpty(value)) {
            return;
        }
        BaseInfoBean itemBean = new BaseInfoBean();
        itemBean.setName(name);
        itemBean.setType(type);
        itemBean.setValue(value);
        itemBean.setSelf(isSelf);
        itemBean.setItemIndex(itemIndex);
        // The birthday row carries the edit permission; OnItemClick opens the date picker only
        // when it is "1".
        if (3 == type) {
            itemBean.setIs_edit_birthday(userInfo.getIs_edit_birthday());
        }
        // The gender row's button state comes from modifyGenderInfo, read lazily from preferences
        // if the server config has not arrived yet. OnItemClick case 2 only opens the picker when
        // this value is "1".
        if (2 == type) {
            if (modifyGenderInfo == null) {
                String userInfoModifyGender = PreferenceStore.getInstance().getString("me_IS_MODIFY_GENDER");
                if (StringUtils2.isNotEmpty(userInfoModifyGender)) {
                    modifyGenderInfo = new GsonParser().fromJson(userInfoModifyGender, UserInfoModifyGenderBean.class);
                }
            }


            if (modifyGenderInfo != null) {
                itemBean.setBtnEnable(modifyGenderInfo.getIs_modify_gender());
            }
        }
        items.add(itemBean);
    }

    /**
     * The avatar row always counts as the owner's; initData only adds it when isSelf is true.
     */
    private void addAvatarItem(Items items) {
        avatarInfo.setName("头像");
        avatarInfo.setType(0);
        avatarInfo.setAvatar(userInfo.getAvatar());
        avatarInfo.setSelf(true);
        items.add(avatarInfo);
    }

    /**
     * Passes work to messageHandler: what 3 shows obj as a toast, and what 4 applies the uploaded
     * avatar and treats obj as an optional tip.
     */
    public void sendHandlerMessage(int handType, Object obj) {
        Message msg = new Message();
        msg.what = handType;
        msg.obj = obj;
        messageHandler.sendMessage(msg);
    }

    /**
     * Writes the display text into the row for that type and redraws the whole list. Nothing
     * happens when no row matches.
     */
    private void updateItemValue(int type, String value) {
        updateValueAndRefresh(findItemByType(type), value);
    }

    /**
     * Before opening the editor, it stops when SelfIntroUploadTask.checkLocalVideo returns true.
     * Otherwise CheckSetAboutMeAsyncTask asks the server, and only a success opens
     * AboutMeEditActivity. An error carrying a DialogButton with content shows that dialog, made
     * so an outside touch can't close it; any other error shows its message.
     */
    private void setIntroduceClickListener(BaseInfoIntroduceSelfBinder introduceSelfBinder) {
        introduceSelfBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<BaseInfoIntroduceSelfBean>() {
            @Override
            public void OnItemClick(View view, BaseInfoIntroduceSelfBean itemBean) {
                if (SelfIntroUploadTask.checkLocalVideo()) {
                    return;
                }
                new CheckSetAboutMeAsyncTask(new AsyncTaskCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean result) {
                        Intent intent = new Intent(UserBaseInfoActivity.this, AboutMeEditActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void doAfterAscTaskError(ApiError error) {
                        if (null != error.getData() && error.getData() instanceof DialogButton && !StringUtil.isEmpty(((DialogButton) error.getData()).getContent())) {
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.handleButtonClick(UserBaseInfoActivity.this, 0, "", (DialogButton) error.getData());
                            Dialog customDialog = dialogHelper.customDialog;
                            if (customDialog != null) {
                                customDialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            showToastMessage(error.getMessage());
                        }
                    }

                    @Override
                    public void dobeforeAscTask() {

                    }
                }).executeTask(new String[0]);
            }
        });
    }

    /**
     * Built from birthdays, with the month turned into DatePicker's 0-based form by subtracting 1
     * (blank parts become 0). Date.getYear counts from 1900 and the Date(int,int,int) constructor
     * takes the same offset, so the min and max dates land exactly 80 and 18 years before today's
     * date. onCreateDialog returns it for dialog id 0.
     */
    @NonNull
    private DatePickerDialog createBirthdayDialog() {
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        int day = date.getDate();
        DatePickerDialog dialog = new DatePickerDialog(this, 3, birthdayListener,
                StringChecker.isEmpty(birthdays[0]) ? 0 : Integer.parseInt(birthdays[0]),
                (StringChecker.isEmpty(birthdays[1]) ? 0 : Integer.parseInt(birthdays[1])) - 1,
                StringChecker.isEmpty(birthdays[2]) ? 0 : Integer.parseInt(birthdays[2]));
        DatePicker datePicker = dialog.getDatePicker();
        Date minDate = new Date(year - 80, month, day);
        Date maxDate = new Date(year - 18, month, day);
        datePicker.setMinDate(minDate.getTime());
        datePicker.setMaxDate(maxDate.getTime());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the allowed range runs from
     * 80 to 18 years before today. A blank month becomes January through (1 - 1) and is clamped to
     * 0 if negative. The picker is shown only when birthdays has at least three parts.
     */
    private void showBirthdayPicker() {
        int syear = Calendar.getInstance().get(1);
        int smoth = Calendar.getInstance().get(2);
        int sday = Calendar.getInstance().get(5);


        if (EmptyUtils.isNotEmpty(birthdays) && birthdays.length >= 3) {

            int year = StringChecker.isEmpty(birthdays[0]) ? 0 : Integer.parseInt(birthdays[0]);
            int month = (StringChecker.isEmpty(birthdays[1]) ? 1 : Integer.parseInt(birthdays[1])) - 1;
            if (month < 0) {
                month = 0;
            }
            int day = !StringChecker.isEmpty(birthdays[2]) ? Integer.parseInt(birthdays[2]) : 0;


            DatePicker3.Builder builder = DatePicker3.Builder.create(this, pickerDateListener, getWindow());
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(year, month, day);
            builder.setDate(calendar1);

            builder.setTitle(getDefaultDialogTitle("birth"));

            Calendar calendar2 = Calendar.getInstance();
            calendar2.set(syear - 80, smoth, sday);

            Calendar calendar3 = Calendar.getInstance();
            calendar3.set(syear - 18, smoth, sday);

            builder.setRange(calendar2, calendar3);
            DatePicker3 picker = builder.build();
            picker.show();
        }
    }

    // 出生日期
    DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            int realMonth = month + 1;
            String string = year + "-" + realMonth + "-" + dayOfMonth;
            userInfo.setBirthday(string);

            birthdays[0] = String.valueOf(year);
            birthdays[1] = String.valueOf(realMonth);
            birthdays[2] = String.valueOf(dayOfMonth);

            Date d1 = new Date();
            int years = d1.getYear() + 1900 - year;
            if (d1.getMonth() + 1 > realMonth) {
                age = years;
            } else if (d1.getMonth() + 1 < realMonth) {
                age = years - 1;
            } else if (d1.getMonth() + 1 == realMonth) {
                if (d1.getDate() >= dayOfMonth) {
                    age = years;
                } else {
                    age = years - 1;
                }
            }

            userInfo.setAge("" + age);

            // The birthday row shows the raw "year-month-day" string just written to userInfo, and
            // the whole profile is then submitted.
            updateItemValue(3, userInfo.getBirthday());
            markUpdatedAndSubmit();
        }
    };

    /**
     * Same age rule as birthdayListener, but the fields come from a Date (getYear() + 1900,
     * getMonth() 0-based). It also marks userInfo with comefrom "birthday" before the save.
     */
    DatePicker3.OnDateSelectListener pickerDateListener = new DatePicker3.OnDateSelectListener() {
        @Override
        public void onDateSelect(Date date, View view) {
            int year = date.getYear() + 1900;
            int month = date.getMonth();
            int dayOfMonth = date.getDate();
            int realMonth = month + 1;
            String string = year + "-" + realMonth + "-" + dayOfMonth;
            userInfo.setBirthday(string);

            birthdays[0] = String.valueOf(year);
            birthdays[1] = String.valueOf(realMonth);
            birthdays[2] = String.valueOf(dayOfMonth);

            Date d1 = new Date();
            int years = d1.getYear() + 1900 - year;
            if (d1.getMonth() + 1 > realMonth) {
                age = years;
            } else if (d1.getMonth() + 1 < realMonth) {
                age = years - 1;
            } else if (d1.getMonth() + 1 == realMonth) {
                if (d1.getDate() >= dayOfMonth) {
                    age = years;
                } else {
                    age = years - 1;
                }
            }

            userInfo.setAge("" + age);
            userInfo.setComefrom("birthday");

            updateItemValue(3, userInfo.getBirthday());
            markUpdatedAndSubmit();
        }
    };

    /**
     * When the user has no hometown yet, the picker is pre-filled from the server's real position,
     * but only if both province and city are present there. The title comes from the "hometown"
     * empty-default entry.
     */
    private void showHometownPicker() {
        String old_home_province = userInfo.getHometown_p();
        String old_home_city = userInfo.getHometown_c();
        if (StringUtils2.isEmpty(old_home_province) && StringUtils2.isEmpty(old_home_city) && userExtConf != null && userExtConf.getData() != null && userExtConf.getData().getReal_position() != null) {
            UserExtConfBean.UserExtConfData.RealPosition realPosition = userExtConf.getData().getReal_position();
            if (StringUtils2.isNotEmpty(realPosition.getReal_province()) && StringUtils2.isNotEmpty(realPosition.getReal_city())) {
                old_home_province = realPosition.getReal_province();
                old_home_city = realPosition.getReal_city();
            }
        }


        String column = getDefaultDialogTitle("hometown");
        SearchOptionPicker.getInstance().showHometownPicker(this,
                getWindow(),
                old_home_province,
                old_home_city,
                column,
                new SearchOptionPicker.OnPickListener() {
                    @Override
                    public void onPick(Object list, int options1, int options2, int options3, View view) {

                        String hometown_p = "";
                        String hometown_c = "";
                        // Both indices are range-checked against SearchOptionPicker's province and
                        // city lists, which onHometownDataLoaded fills; out of range leaves that
                        // part as "".
                        if (SearchOptionPicker.getInstance().getProvinces().size() > options1) {
                            hometown_p = SearchOptionPicker.getInstance().getProvinces().get(options1);
                        }

                        if (SearchOptionPicker.getInstance().getCities().size() > options1) {
                            List<String> optionsChilds = (List) SearchOptionPicker.getInstance().getCities().get(options1);
                            if (EmptyUtils.isNotEmpty(optionsChilds) && optionsChilds.size() > options2) {
                                hometown_c = optionsChilds.get(options2);
                            }

                        }

                        userInfo.setHometown_p(hometown_p);
                        userInfo.setHometown_c(hometown_c);
                        // When province and city are the same string, it is shown once. For
                        // example "P" and "P" shows "P", while "P" and "C" shows "PC".
                        if (StringUtil.nonNull(hometown_p).equals(hometown_c)) {
                            updateItemValue(24, userInfo.getHometown_p());
                        } else {
                            updateItemValue(24, userInfo.getHometown_p() + userInfo.getHometown_c());
                        }
                        // The save runs before the guided chain moves on; pickerChanged is set so
                        // the dismiss listener keeps complete mode on.
                        markUpdatedAndSubmit();
                        pickerChanged = true;
                        promptNextField(24);
                    }
                },
                new OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        if (!pickerChanged) {
                            isCompleteMode = false;
                        }
                        pickerChanged = false;
                    }
                });

    }

    /**
     * Partner age is stored as "left|right". The prefill splits on a literal pipe (escaped for the
     * regex) and needs both parts; otherwise both sides start empty.
     */
    private void showMarriageAgePicker() {
        String value;
        String left = "";
        String right = "";
        if (userInfo.getMarriage_conditions() != null && userInfo.getMarriage_conditions().getMarriage_age() != null) {
            value = userInfo.getMarriage_conditions().getMarriage_age().getValue();
            if (!StringUtil.isEmpty(value) && value.contains("|")) {
                String[] arr = value.split("\\|");
                if (EmptyUtils.isNotEmpty(arr) && arr.length >= 2) {
                    left = arr[0];
                    right = arr[1];
                }
            }
        }


        SearchOptionPicker.getInstance().showAgeRangePicker(this,
                getWindow(),
                left,
                right, new SearchOptionPicker.OnPickListener() {
                    @Override
                    public void onPick(Object options, int option1, int option2, int option3, View v) {
                        // The "不限" option sets both ends to "不限". Otherwise the left value comes
                        // from the age option and the right value from the linked second-level
                        // list at option2. Both levels are range-checked, and anything missing
                        // stays "".
                        if (SearchOptionPicker.getInstance().getAgeOptions().size() > option1) {
                            String valueLeft = "";
                            String valueRight = "";
                            if ("不限".equals(SearchOptionPicker.getInstance().getAgeOptions().get(option1).getName())) {
                                valueLeft = "不限";
                                valueRight = "不限";
                            } else {
                                valueLeft = StringUtil.nonNull(SearchOptionPicker.getInstance().getAgeOptions().get(option1).getValue());
                                if (options instanceof List) {
                                    List opts = (List) options;
                                    if (opts.size() > option1) {
                                        List ops = (List) opts.get(option1);
                                        if (ops != null && ops.size() > option2) {
                                            valueRight = StringUtil.nonNull(((SearchParameterEntity.OptionsEntity) ops.get(option2)).getValue());
                                        }
                                    }
                                }
                            }

                            // ensureMarriageCondition and the null check below create the
                            // container and the age entry before any setter runs, so a profile
                            // without partner criteria doesn't throw here.
                            ensureMarriageCondition();

                            if (userInfo.getMarriage_conditions().getMarriage_age() == null) {
                                userInfo.getMarriage_conditions().setMarriage_age(new UserInfo.MarriageCondition.MarriageConditionData());
                            }

                            // Equal ends show one value: "不限" stays as is, and 25 becomes "25岁".
                            // Different ends show a range, so 20 and 30 become "20岁~30岁". The
                            // stored value is always "left|right", for example "20|30".
                            if (StringUtil.nonNull(valueLeft).equals(valueRight)) {
                                String displayName = "不限";
                                if (!"不限".equals(valueLeft)) {
                                    displayName = valueLeft + "岁";
                                }
                                updateItemValue(28, displayName);
                                userInfo.getMarriage_conditions().getMarriage_age().setName(displayName);
                            } else {
                                String name = valueLeft + "岁~" + valueRight + "岁";
                                userInfo.getMarriage_conditions().getMarriage_age().setName(name);
                                updateItemValue(28, name);
                            }

                            String ageValue = valueLeft + "|" + valueRight;
                            userInfo.getMarriage_conditions().getMarriage_age().setValue(ageValue);

                            markUpdatedAndSubmit();
                        }
                    }
                });
    }

    /**
     * Partner education: name and value are both the picked text, written to row 29. It needs the
     * ext config, which supplies the options.
     */
    private void showEducationPicker() {
        if (userExtConf == null || userExtConf.getData() == null) return;
        String value = "";
        if (userInfo.getMarriage_conditions() != null && userInfo.getMarriage_conditions().getMarriage_education() != null) {
            value = userInfo.getMarriage_conditions().getMarriage_education().getValue();
            if (StringUtil.isEmpty(value)) {
                value = "";
            }
        }

        // The option list lives in the SearchOptionPicker singleton and is filled from the config
        // only while it is empty, so later openings reuse the first filled list.
        if (SearchOptionPicker.getInstance().getEducationOptions().size() <= 0 && EmptyUtils.isNotEmpty(userExtConf.getData().getMarriage_education())) {
            SearchOptionPicker.getInstance().getEducationOptions().addAll(userExtConf.getData().getMarriage_education());
        }

        SearchOptionPicker.getInstance().showEducationPicker(this, getWindow(), value, new SearchOptionPicker.OnPickListener() {
            @Override
            public void onPick(Object options, int option1, int option2, int option3, View v) {
                if (SearchOptionPicker.getInstance().getEducationOptions().size() > option1) {
                    String primaryItem = SearchOptionPicker.getInstance().getEducationOptions().get(option1);
                    updateItemValue(29, primaryItem);
                    ensureMarriageCondition();

                    if (userInfo.getMarriage_conditions().getMarriage_education() == null) {
                        userInfo.getMarriage_conditions().setMarriage_education(new UserInfo.MarriageCondition.MarriageConditionData());
                    }
                    userInfo.getMarriage_conditions().getMarriage_education().setName(primaryItem);
                    userInfo.getMarriage_conditions().getMarriage_education().setValue(primaryItem);

                    markUpdatedAndSubmit();
                }
            }

        });

    }

    /**
     * The stored partner height has no unit ("160|175"); the prefill adds "cm" to match the
     * picker's entries, such as "160cm".
     */
    private void showHeightPicker() {
        String value;
        String left = "";
        String right = "";
        if (userInfo.getMarriage_conditions() != null && userInfo.getMarriage_conditions().getMarriage_height() != null) {
            value = userInfo.getMarriage_conditions().getMarriage_height().getValue();
            if (!StringUtil.isEmpty(value) && value.contains("|")) {
                String[] arr = value.split("\\|");
                if (EmptyUtils.isNotEmpty(arr) && arr.length >= 2) {
                    left = arr[0] + "cm";
                    right = arr[1] + "cm";
                }
            }
        }

        SearchOptionPicker.getInstance().showHeightRangePicker(this,
                getWindow(),
                left,
                right,
                heightPickerItems, new SearchOptionPicker.OnPickListener() {
                    @Override
                    public void onPick(Object options, int option1, int option2, int option3, View v) {
                        String valueLeft = "";
                        String valueRight = "";
                        // The left value comes from heightPickerItems and so can be "不限". The
                        // right value comes from the linked list the picker hands back in options.
                        if (heightPickerItems.size() > option1) {
                            valueLeft = heightPickerItems.get(option1);
                        }

                        if (options instanceof List) {
                            List opts = (List) options;
                            if (opts.size() > option1) {
                                List ops = (List) opts.get(option1);
                                if (EmptyUtils.isNotEmpty(ops) && ops.size() > option2) {
                                    valueRight = (String) ops.get(option2);
                                }
                            }
                        }

                        ensureMarriageCondition();

                        if (userInfo.getMarriage_conditions().getMarriage_height() == null) {
                            userInfo.getMarriage_conditions().setMarriage_height(new UserInfo.MarriageCondition.MarriageConditionData());
                        }

                        // Equal ends show one height ("170cm"); otherwise "160cm~175cm" is shown.
                        // The value stored strips the units, so "160cm" and "175cm" give
                        // "160|175".
                        if (StringUtil.nonNull(valueLeft).equals(valueRight)) {
                            updateItemValue(26, valueLeft);
                            userInfo.getMarriage_conditions().getMarriage_height().setName(valueLeft);
                        } else {
                            String name = valueLeft + "~" + valueRight;
                            updateItemValue(26, name);
                            userInfo.getMarriage_conditions().getMarriage_height().setName(name);
                        }

                        String height = valueLeft.replace("cm", "") + "|" + valueRight.replace("cm", "");
                        userInfo.getMarriage_conditions().getMarriage_height().setValue(height);


                        markUpdatedAndSubmit();

                    }
                }
        );
    }

    /**
     * Partner income, built the same way as showEducationPicker: the options are copied into the
     * singleton once, and name and value are both the picked text, written to row 30.
     */
    private void showMarriageIncomePicker() {
        if (userExtConf == null || userExtConf.getData() == null) return;
        String value = "";
        if (userInfo.getMarriage_conditions() != null && userInfo.getMarriage_conditions().getMarriage_income() != null) {
            value = userInfo.getMarriage_conditions().getMarriage_income().getValue();
            if (StringUtil.isEmpty(value)) {
                value = "";
            }
        }

        if (SearchOptionPicker.getInstance().getIncomeOptions().size() <= 0 && EmptyUtils.isNotEmpty(userExtConf.getData().getMarriage_income())) {
            SearchOptionPicker.getInstance().getIncomeOptions().addAll(userExtConf.getData().getMarriage_income());
        }

        SearchOptionPicker.getInstance().showIncomePicker(this, getWindow(), value, new SearchOptionPicker.OnPickListener() {
            @Override
            public void onPick(Object options, int option1, int option2, int option3, View v) {
                if (SearchOptionPicker.getInstance().getIncomeOptions().size() > option1) {
                    String income = SearchOptionPicker.getInstance().getIncomeOptions().get(option1);
                    updateItemValue(30, income);
                    ensureMarriageCondition();

                    if (userInfo.getMarriage_conditions().getMarriage_income() == null) {
                        userInfo.getMarriage_conditions().setMarriage_income(new UserInfo.MarriageCondition.MarriageConditionData());
                    }
                    userInfo.getMarriage_conditions().getMarriage_income().setName(income);
                    userInfo.getMarriage_conditions().getMarriage_income().setValue(income);

                    markUpdatedAndSubmit();
                }
            }
        });
    }

    /**
     * Creates an empty partner-criteria container when the user has none. Every criteria picker
     * calls it before reaching any sub-entry.
     */
    private void ensureMarriageCondition() {
        if (userInfo.getMarriage_conditions() == null) {
            userInfo.setMarriage_conditions(new UserInfo.MarriageCondition());
        }
    }

    /**
     * Partner location is stored as "province|city", or just a province when there is no pipe; the
     * prefill handles both forms.
     */
    private void showLocationPicker() {
        String value;
        String left = "";
        String right = "";
        if (userInfo.getMarriage_conditions() != null && userInfo.getMarriage_conditions().getMarriage_location() != null) {
            value = userInfo.getMarriage_conditions().getMarriage_location().getValue();
            if (!StringUtil.isEmpty(value)) {
                if (value.contains("|")) {
                    String[] arr = value.split("\\|");
                    if (EmptyUtils.isNotEmpty(arr) && arr.length >= 2) {
                        left = StringUtil.nonNull(arr[0]);
                        right = StringUtil.nonNull(arr[1]);
                    }
                } else {
                    left = value;
                }
            }
        }

        SearchOptionPicker.getInstance().showLocationPicker(this,
                getWindow(),
                left,
                right, new SearchOptionPicker.OnPickListener() {
                    @Override
                    public void onPick(Object options, int option1, int option2, int option3, View v) {
                        String provice = "";
                        String city = "";
                        if (SearchOptionPicker.getInstance().getProvinces().size() > option1) {
                            provice = SearchOptionPicker.getInstance().getProvinces().get(option1);
                        }

                        if (SearchOptionPicker.getInstance().getCities().size() > option1) {
                            List<String> optionsChilds = (List) SearchOptionPicker.getInstance().getCities().get(option1);
                            if (EmptyUtils.isNotEmpty(optionsChilds) && optionsChilds.size() > option2) {
                                city = optionsChilds.get(option2);
                            }
                        }

                        ensureMarriageCondition();

                        if (userInfo.getMarriage_conditions().getMarriage_location() == null) {
                            userInfo.getMarriage_conditions().setMarriage_location(new UserInfo.MarriageCondition.MarriageConditionData());
                        }

                        // Same province and city show once. A city of "不限" shows only the
                        // province. The stored value always keeps both parts, so "P" with "不限" is
                        // stored as "P|不限".
                        if (StringUtil.nonNull(provice).equals(city)) {
                            updateItemValue(27, provice);
                            userInfo.getMarriage_conditions().getMarriage_location().setName(provice);
                        } else {
                            String name = provice + city;
                            if ("不限".equals(city)) {
                                name = provice;
                            }
                            updateItemValue(27, name);
                            userInfo.getMarriage_conditions().getMarriage_location().setName(name);
                        }

                        String location = provice + "|" + city;
                        userInfo.getMarriage_conditions().getMarriage_location().setValue(location);
                        markUpdatedAndSubmit();
                    }
                });
    }


    /**
     * Opens the free-text job editor with the current job and index 1. The editor answers with
     * resultCode 18004 and a "job" extra, which onActivityResult passes to setJobAndSave.
     */
    private void openJobEditor() {
        String jobCompanyValue = StringUtils2.nullToEmpty(userInfo.getJob());
        Intent intent = new Intent(this, SetCommonValueActivity.class);

        intent.putExtra("edit_text", NumberUtils.toSafeText(jobCompanyValue));
        intent.putExtra("index", 1);
        startActivityForResultSlide(intent, 18004);
    }

    /**
     * 职业
     */
    private void showOccupationPicker() {
        final String jsonData = AssetUtils.readAssetFile(ApplicationBase.appContext, "occupation.json");
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        final List occupationBeans = (List) new Gson().fromJson(jsonData, new TypeToken<ArrayList<OccupationBean>>() {
        }.getType());

        final List options1Items = new ArrayList<>();
        final List options2Items = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(occupationBeans)) {
            for (int i = 0; i < occupationBeans.size(); i++) {
                OccupationBean occupationBean = (OccupationBean) occupationBeans.get(i);
                options1Items.add(occupationBean.getName());
                if ("自定义职业".equals(occupationBean.getName())){
                    List streets = new ArrayList<>();
                    streets.add("自定义职业");
                    options2Items.add(streets);
                } else {
                    options2Items.add(occupationBean.getData());
                }
            }
        }

        if (EmptyUtils.isEmpty(options1Items) || EmptyUtils.isEmpty(options2Items)) {
            return;
        }

        OptionPickerView.Builder pickerView = OptionPickerView.Builder.create(this, new OptionPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                // Any selection counts as a pick, so the dismiss listener keeps complete mode on.
                pickerChanged = true;
                String pro = "";
                if (options1Items.size() > option1) {
                    pro = (String) options1Items.get(option1);
                }
                String city = "";
                if (options2Items.size() > option1) {
                    List optionsChilds = (List) options2Items.get(option1);
                    if (EmptyUtils.isNotEmpty(optionsChilds) && optionsChilds.size() > option2) {
                        city = (String) optionsChilds.get(option2);
                    }
                }

                // The custom entry opens the free-text editor, unless the app config's show_switch
                // is "1", in which case only a maintenance toast appears.
                if ("自定义职业".equals(pro)){
                    if ("1".equals(ApplicationBase.getAppConfig().getShow_switch())) {
                        ToastUtil.showShort("系统维护中，暂停使用该功能");
                    } else {
                        openJobEditor();
                    }
                } else {
                    // If the chosen job matches an occupation-check key, the save waits for that
                    // key's dialog to be confirmed, and the loop stops at the first match.
                    if (occupationCheck != null && ObjectChecks.isNotEmpty(occupationCheck.getData())) {
                        for (OccupationCheckBean.DataBean dataBean : occupationCheck.getData()) {
                            if (StringUtils2.nullToEmpty(dataBean.getKey()).equals(city)) {
                                confirmJobChange(dataBean.getClick_pop(), city);
                                return;
                            }
                        }
                    }
                    // A second-level "不限" saves the category name instead of the job.
                    if ("不限".equals(city)) {
                        setJobAndSave(pro);
                    } else {
                        setJobAndSave(city);
                    }

                }
            }
        }, getWindow());

        pickerView.setTitle(getDefaultDialogTitle("job"));
        pickerView.setCyclic(false);
        // The picker always opens at the first category and first job; the current job is not
        // pre-selected.
        pickerView.setSelectOptions(0, 0, 0);

        OptionPickerView pickerViews = pickerView.build();

        pickerViews.setLinkedPicker(options1Items, options2Items);
        pickerViews.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                if (!pickerChanged) {
                    isCompleteMode = false;
                }
                pickerChanged = false;
            }
        });

        pickerViews.show();
    }

    /**
     * Opens the signature editor with request code 5; it answers with resultCode 5 and an
     * "interest" extra. Complete mode ends here because the signature is the last step of the
     * guided chain.
     */
    private void openInterestEditor() {
        Intent intent = new Intent(this, setInternalActivity.class);
        intent.putExtra("interest", userInfo.getSigntext());
        startActivityForResultSlide(intent, 5);
        isCompleteMode = false;
    }


    /**
     * Guided chain for the key fields: start (-1) → height 5 → job 4 → education 10 → hometown 24
     * → signature 17 → stop. Each step runs 200 ms later on the main looper. A step whose row is
     * missing or already filled calls promptNextField with its own type, which skips ahead to the
     * next one. Nothing runs unless isCompleteMode is true.
     */
    private void promptNextField(final int index) {
        if (!isCompleteMode) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An index outside the chain leaves nextIndex at 0, which matches no branch below,
                // so the chain ends without opening anything.
                int nextIndex = 0;
                if (index == -1) {
                    nextIndex = 5;
                } else if (index == 5) {
                    nextIndex = 4;
                } else if (index == 4) {
                    nextIndex = 10;
                } else if (index == 10) {
                    nextIndex = 24;
                } else if (index == 24) {
                    nextIndex = 17;
                } else if (index == 17) {
                    return;
                }

                BaseInfoBean itemBean = findItemByType(nextIndex);
                if (nextIndex == 5) {
                    if (itemBean != null && StringUtils2.isEmpty(itemBean.getValue())) {
                        showOptionPicker(nextIndex, itemBean.getValue());
                    } else {
                        promptNextField(5);
                    }
                } else if (nextIndex == 4) {
                    if (itemBean != null && StringUtils2.isEmpty(itemBean.getValue())) {
                        showOccupationPicker();
                    } else {
                        promptNextField(4);
                    }
                } else if (nextIndex == 10) {
                    if (itemBean != null && StringUtils2.isEmpty(itemBean.getValue())) {
                        // Education opens on the registration default (getDefaultEducation)
                        // because the value is known to be empty at this point.
                        showOptionPicker(10, TextUtils.isEmpty(itemBean.getValue()) ? getDefaultEducation() : itemBean.getValue());
                    } else {
                        promptNextField(10);
                    }
                } else if (nextIndex == 24) {
                    if (itemBean != null && StringUtils2.isEmpty(itemBean.getValue())) {
                        showHometownPicker();
                    } else {
                        promptNextField(24);
                    }
                } else if (nextIndex == 17) {
                    if (itemBean != null && StringUtils2.isEmpty(itemBean.getValue())) {
                        openInterestEditor();
                    } else {
                        promptNextField(17);
                    }
                }
            }
        }, 200L);
    }

    /**
     * 显示通用选项选择器
     */
    private void showOptionPicker(final int type, String value) {
        if (userExtConf == null || userExtConf.getData() == null) return;

        String title = "";
        switch (type) {
            case 2:
                List<String> gender = Arrays.asList(new String[]{"男", "女"});
                title = getDefaultDialogTitle("gender");
                setPickerItems(gender);
                break;
            case 4:
                List<String> job = userExtConf.getData().getJob();
                if (job != null && job.size() > 0) {
                    // Adds "自定义" to the server job list if missing. The select callback treats the
                    // last index as this entry and opens the text editor instead of saving it as a
                    // job.
                    if (!job.contains("自定义")) {
                        job.add("自定义");
                    }
                    setPickerItems(job);
                }
                break;
            case 5:
                setPickerItems(heightOptions);
                title = getDefaultDialogTitle("height");
                break;
            case 6:
                setPickerItems(userExtConf.getData().getExt_weight());
                break;
            case 7:
                if (PrefsStore.getBoolean("isGirl", false)) {
                    setPickerItems(userExtConf.getData().getExt_shape());
                } else {
                    setPickerItems(userExtConf.getData().getExt_shape());
                }
                break;
            case 8:
                setPickerItems(userExtConf.getData().getExt_charm_part());
                break;
            case 9:
                setPickerItems(userExtConf.getData().getExt_income());
                break;
            case 10:
                setPickerItems(EDUCATION_LEVELS);
                title = getDefaultDialogTitle("education");
                break;
            case 11:
                setPickerItems(userExtConf.getData().getExt_marital());
                break;
            case 12:
                setPickerItems(userExtConf.getData().getExt_house());
                break;
            case 13:
                setPickerItems(userExtConf.getData().getExt_car());
                break;
            case 14:
                setPickerItems(userExtConf.getData().getExt_drink());
                break;
            case 15:
                setPickerItems(userExtConf.getData().getExt_smoke());
                break;
            case 16:
                setPickerItems(userExtConf.getData().getExt_cookie());
                break;
            case 20:
                setPickerItems(userExtConf.getData().getExt_living());
                break;
            case 21:
                setPickerItems(userExtConf.getData().getExt_premarital_cohabitation());
                break;
            case 22:
                setPickerItems(userExtConf.getData().getExt_appointment());
                break;
            default:
                break;
        }
        if (pickerItems != null && pickerItems.size() > 0) {
            OptionPickerView.Builder pickerView = OptionPickerView.Builder.create(this, new OptionPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int option1, int option2, int option3, View v) {
                    switch (type) {
                        case 2:
                            String gender = pickerItems.get(option1);
                            String genderOld = userInfo.getGender();
                            // Gender is stored as "1" for "男" and "2" otherwise. Choosing the
                            // current gender does nothing; a different one goes through
                            // confirmGenderChange.
                            if (!("男".equals(gender) ? "1" : "2").equals(genderOld)) {
                                confirmGenderChange(pickerItems.get(option1));
                            }
                            // return, not break, skips the shared markUpdatedAndSubmit, because
                            // changeGender saves through its own task.
                            return;
                        case 26:
                            String marriageHeight = option1 + 150 + "cm";
                            updateItemValue(26, marriageHeight);
                            break;
                        case 4:
                            if (option1 == pickerItems.size() - 1) {
                                Intent intent = new Intent(UserBaseInfoActivity.this, SetCommonValueActivity.class);
                                UserInfo currentUser = userInfo;
                                if (currentUser != null) {
                                    if (StringChecker.isBlank(currentUser.getJob())) {
                                        intent.putExtra("edit_text", "");
                                    } else {
                                        intent.putExtra("edit_text", userInfo.getJob());
                                    }
                                    intent.putExtra("index", 1);
                                    startActivityForResultSlide(intent, 18004);
                                }
                            } else {
                                userInfo.setJob(pickerItems.get(option1));
                                updateItemValue(4, userInfo.getJob());
                            }
                            break;
                        case 5:
                            // Built from the index rather than the list entry: index 20 becomes
                            // "170cm", which matches heightOptions because it starts at 150.
                            userInfo.setHeight(option1 + 150 + "cm");
                            updateItemValue(5, userInfo.getHeight());
                            pickerChanged = true;
                            promptNextField(5);
                            break;
                        case 6:
                            userInfo.setExt_weight(pickerItems.get(option1));
                            updateItemValue(6, userInfo.getExt_weight());
                            break;
                        case 7:
                            userInfo.setExt_shape(pickerItems.get(option1));
                            updateItemValue(7, userInfo.getExt_shape());
                            break;
                        case 8:
                            userInfo.setExt_charm_part(pickerItems.get(option1));
                            updateItemValue(8, userInfo.getExt_charm_part());
                            break;
                        case 9:
                            userInfo.setExt_income(pickerItems.get(option1));
                            updateItemValue(9, userInfo.getExt_income());
                            break;
                        case 10:
                            userInfo.setEducation(pickerItems.get(option1));
                            updateItemValue(10, userInfo.getEducation());
                            pickerChanged = true;
                            promptNextField(10);
                            break;
                        case 11:
                            final String maritalStatus = pickerItems.get(option1);
                            if ((StringUtils2.nullToEmpty(maritalStatus).contains("离异") || maritalStatus.contains("丧偶")) && userExtConf.getData().getMarital_dialog() != null) {
                                DialogHelper dialogHelper = new DialogHelper();
                                dialogHelper.setListener(new EventCallback() {
                                    @Override
                                    public void onEventWithArgs(int eventCode, Object object, Object action, Object tag) {
                                        if (tag instanceof DialogButton) {
                                            DialogButton button = (DialogButton) tag;
                                            if ("obdario://tag_confirm".equals(button.getTag())) {
                                                userInfo.setExt_marital(maritalStatus);
                                                updateItemValue(11, userInfo.getExt_marital());
                                                markUpdatedAndSubmit();
                                            } else {
                                                NavigationHelper.handleUrl(button.getTag(), UserBaseInfoActivity.this);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onEvent(int eventCode, Object object) {

                                    }
                                });
                                dialogHelper.handleButtonClick(UserBaseInfoActivity.this, 5, "", userExtConf.getData().getMarital_dialog());
                            } else {
                                userInfo.setExt_marital(maritalStatus);
                                updateItemValue(11, userInfo.getExt_marital());
                            }
                            break;
                        case 12:
                            userInfo.setExt_house(pickerItems.get(option1));
                            updateItemValue(12, userInfo.getExt_house());
                            break;
                        case 13:
                            userInfo.setExt_car(pickerItems.get(option1));
                            updateItemValue(13, userInfo.getExt_car());
                            break;
                        case 14:
                            userInfo.setExt_drink(pickerItems.get(option1));
                            updateItemValue(14, userInfo.getExt_drink());
                            break;
                        case 15:
                            userInfo.setExt_smoke(pickerItems.get(option1));
                            updateItemValue(15, userInfo.getExt_smoke());
                            break;
                        case 16:
                            userInfo.setExt_cook(pickerItems.get(option1));
                            updateItemValue(16, userInfo.getExt_cook());
                            break;
                        case 20:
                            userInfo.setExt_living(pickerItems.get(option1));
                            updateItemValue(20, userInfo.getExt_living());
                            break;
                        case 21:
                            userInfo.setExt_premarital_cohabitation(pickerItems.get(option1));
                            updateItemValue(21, userInfo.getExt_premarital_cohabitation());
                            break;
                        case 22:
                            userInfo.setExt_appointment(pickerItems.get(option1));
                            updateItemValue(22, userInfo.getExt_appointment());
                            break;
                        default:
                            break;
                    }

                    // Runs for every case that breaks out of the switch. That includes the marital
                    // case that only opened a confirm dialog, where the unchanged userInfo is
                    // submitted now and the confirmed value is submitted again from the dialog
                    // callback.
                    markUpdatedAndSubmit();
                }
            }, getWindow());

            // The first wheel starts at the current value's index, or at a type-specific default,
            // from indexOfPickerValue.
            pickerView.setSelectOptions(indexOfPickerValue(type, value, pickerView), 1, 0);
            pickerView.setTitle(title);

            OptionPickerView pickerViews = pickerView.build();
            pickerViews.setPicker(pickerItems);
            pickerViews.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    if (!pickerChanged) {
                        isCompleteMode = false;
                    }
                    pickerChanged = false;
                }
            });

            pickerViews.show();
        }
    }

    /**
     * Returns the position of the current value in pickerItems when it is there. Otherwise height
     * defaults to "165cm" when the current user's gender is "2" and "170cm" otherwise, and weight
     * to "55kg" or "65kg". For example, an empty height for a user with gender "1" gives
     * indexOf("170cm") = 20 in heightOptions. Anything not found falls back to 0.
     */
    private int indexOfPickerValue(int type, String selectedValue, OptionPickerView.Builder pickerView) {
        int initValueIndex = -1;
        if (!TextUtils.isEmpty(selectedValue)) {
            initValueIndex = pickerItems.indexOf(selectedValue);
            if (initValueIndex >= 0) {
                return initValueIndex;
            }
        }
        if (5 == type) {
            try {
                if ("2".equals(ApplicationBase.getCurrentUser().getGender())) {
                    initValueIndex = pickerItems.indexOf("165cm");
                } else {
                    initValueIndex = pickerItems.indexOf("170cm");
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (6 == type) {
            try {
                if ("2".equals(ApplicationBase.getCurrentUser().getGender())) {
                    initValueIndex = pickerItems.indexOf("55kg");
                } else {
                    initValueIndex = pickerItems.indexOf("65kg");
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        if (initValueIndex < 0) {
            initValueIndex = 0;
        }
        return initValueIndex;
    }

    /**
     * Null-safe because event and task callbacks can arrive before init has created the adapter.
     */
    private void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * A null new list counts as a change, and two empty lists don't. Lists of different sizes
     * always differ. For the same size, it checks that every String in the new list appears
     * somewhere in the old one, so order is ignored: ["a","b"] against ["b","a"] gives false, and
     * ["a","c"] against ["a","b"] gives true.
     */
    private boolean hasLabelChanged(List newLabels, ArrayList<String> oldLabels) {
        if (newLabels != null) {
            if (newLabels.size() == 0 && oldLabels.size() == 0) {
                return false;
            }
        } else {
            return true;
        }

        boolean changed = true;
        if (newLabels.size() == oldLabels.size()) {
            for (int i = 0; i < newLabels.size(); i++) {
                Object o = newLabels.get(i);
                if (o instanceof String) {
                    changed = true;
                    String label = (String) o;
                    for (int j = 0; j < oldLabels.size(); j++) {
                        String oldLabel = StringUtil.nonNull(oldLabels.get(j));
                        if (oldLabel.equals(label)) {
                            changed = false;
                            break;
                        }
                    }
                    if (changed) {
                        break;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Replaces the label row for the type in place, redraws, and saves the profile.
     */
    private void saveLabelSelection(ArrayList selectedLabels, int type) {
        int index = removeLabelByType(type);
        insertLabelItem(selectedLabels, type, index);
        refreshAdapter();
        markUpdatedAndSubmit();
    }

    /**
     * Creates a fresh row bean rather than editing the old one. It inserts only when the old row
     * was found (index not -1), so a category with no existing row stays absent.
     */
    private void insertLabelItem(ArrayList selectedLabels, int type, int index) {
        BaseInfoLabelBean labelBean = new BaseInfoLabelBean();
        labelBean.setSelf(isSelf());
        labelBean.setLabels(new Items(selectedLabels));
        labelBean.setType(type);
        if (index != -1) {
            items.add(index, labelBean);
        }
    }

    private void updateValueAndRefresh(BaseInfoBean item, String value) {
        if (item != null) {
            item.setValue(value);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Default education comes from the stored registration config when it has a non-empty
     * default_value; otherwise it is "大专".
     */
    private String getDefaultEducation() {
        String educationConfig = PreferenceStore.getInstance().getStringValue("login_KEY_REGISTER_EDUCATION_CONFIG", "");
        if (StringUtils2.isNotEmpty(educationConfig)) {
            GsonParser gsonParser = new GsonParser();
            EducationConfigModel educationConfigModel = gsonParser.fromJson(educationConfig, EducationConfigModel.class);
            if (educationConfigModel != null && StringUtils2.isNotEmpty(educationConfigModel.getDefault_value())) {
                return educationConfigModel.getDefault_value();
            }
        }
        return "大专";
    }

    /**
     * Requests a square crop at the app's avatar size, quality 95, written to the file at path
     * rather than returned as data. path must already hold the temp file created in
     * openAvatarPicker. Only ActivityNotFoundException is caught, and it is ignored.
     */
    public void startCrop(Uri uri) {
        Intent intent = null;
        int outputSize = ApplicationBase.getAvatarSize();
        try {
            intent = new Intent(UserBaseInfoActivity.this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("size-limit", true);
            intent.putExtra("output", Uri.fromFile(new File(path)));
            startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
        } catch (ActivityNotFoundException ex) {

        }
    }

    /**
     * Masks the four characters that sit 8 to 5 places from the end, then drops a leading "0086".
     * For example a decrypted "008613812345678" becomes "0086138****5678" and then "138****5678".
     * Indices below 0 are skipped, so short strings are masked only where positions exist. A blank
     * mobile gives "".
     */
    private String getMaskedMobile() {
        String mobile = "";

        if (!StringChecker.isBlank(userInfo.getMobile())) {
            mobile = MyCrpty.serverCrptyDecryp(userInfo.getMobile(), "YOUR_MOBILE_DECRYPT_KEY");
            StringBuffer sb = new StringBuffer(mobile);
            for (int i = mobile.length() - 8; i < mobile.length() - 4; i++) {
                if (sb.length() > i && i >= 0) {
                    sb = sb.replace(i, i + 1, "*");
                }
            }
            mobile = sb.toString();
            if (mobile.startsWith("0086")) {
                mobile = mobile.substring(4, mobile.length());
            }
        }

        return mobile;
    }

    /**
     * Shows the common tag popup; its onEvent callback opens the avatar picker, whatever the event
     * code.
     */
    public void showPopup(CommonTagBean bean) {
        handleCommonTag(bean);
    }

    public void handleCommonTag(CommonTagBean commonTagBean) {
        CommonUtils.showCommonTagPopup(commonTagBean, this, new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object object) {
                openAvatarPicker();
            }

            @Override
            public void onEventWithArgs(int eventCode, Object object, Object action, Object tag) {

            }
        });
    }

    /**
     * When the app config's show_upavatar_popup_my is "1", the example overlay is shown first
     * unless the "userbase_show_avatar_example" preference is already true. In every other case
     * the picker opens directly.
     */
    private void showAvatarPicker() {
        if ("1".equals(ApplicationBase.getAppConfig().getShow_upavatar_popup_my())) {
            if (PrefsStore.getBoolean("userbase_show_avatar_example", false)) {
                openAvatarPicker();
            } else {
                avatarExample.setVisibility(View.VISIBLE);
            }
        } else {
            openAvatarPicker();
        }
    }

    /**
     * A new temp file is prepared first, because both the crop output and the later upload use
     * path. With the clipboard check on, ImagePickerUtils opens the picker; otherwise
     * PictureSelector opens in single-select mode (selection mode 1) with camera, no crop and no
     * compression, and its result returns under REQUEST_CODE_GALLERY_PHOTO.
     */
    private void openAvatarPicker() {
        path = MediaManager.newTempImagePath();
        FileUtils.prepareFile(path);

        if (CommonUtils.isClipboardEnabled()) {
            ImagePickerUtils.openPicker(this, true, true);
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(9)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(1)// 单选
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(false) // 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forHalfResult(REQUEST_CODE_GALLERY_PHOTO);
        }
    }

    /**
     * Sends the already-updated gender to the server. The reply's content is always toasted. On
     * errno 0 it runs CommonUtils.onGenderChanged, blanks the per-user "sex" preference and closes
     * the screen.
     */
    private void changeGender() {
        new ChangeGenderAsyncTask(userInfo.getGender(), new AsyncTaskCallback<ChangeGenderAsyncTask.ChangeGenderBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChangeGenderAsyncTask.ChangeGenderBean bean) {
                if (bean != null) {
                    showToastMessage(bean.getContent());
                    if (bean.getErrno() == 0) {
                        CommonUtils.onGenderChanged();
                        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("sex" + UserSession.getInstance().getUserId(), "");
                        finish();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null) {
                    ToastUtil.showText(error.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask(new String[0]);
    }

    private void confirmGenderChange(final String gender) {
        if (modifyGenderInfo == null) {
            String userInfoModifyGender = PreferenceStore.getInstance().getString("me_IS_MODIFY_GENDER");
            if (StringUtils2.isNotEmpty(userInfoModifyGender)) {
                modifyGenderInfo = new GsonParser().fromJson(userInfoModifyGender, UserInfoModifyGenderBean.class);
            }
        }
        UserInfoModifyGenderBean genderBean = modifyGenderInfo;
        DialogButton confirmDialog;
        if (genderBean != null) {
            confirmDialog = genderBean.getConfirm_dialog();
        } else {
            confirmDialog = null;
        }
        if (confirmDialog != null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setListener(new EventCallback() {
                @Override
                public void onEventWithArgs(int eventCode, Object object, Object action, Object tag) {
                    if (tag instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) tag).getTag())) {
                        String genderValue = "男".equals(gender) ? "1" : "2";
                        userInfo.setGender(genderValue);
                        updateItemValue(2, gender);
                        changeGender();
                    }
                }

                @Override
                public void onEvent(int eventCode, Object object) {
                }
            });
            dialogHelper.handleButtonClick(this, 5, "", confirmDialog);
        } else {
            String genderValue = "男".equals(gender) ? "1" : "2";
            userInfo.setGender(genderValue);
            updateItemValue(2, gender);
            changeGender();
        }
    }

    private void confirmJobChange(DialogButton button, final String job) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventCode, Object object, Object action, Object tag) {
                if (tag instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) tag).getTag())) {
                    setJobAndSave(job);
                }
            }

            @Override
            public void onEvent(int eventCode, Object object) {
            }
        });
        dialogHelper.handleButtonClick(this, 5, "", button);
    }

    private void setJobAndSave(String job) {
        userInfo.setJob(job);
        if (!TextUtils.isEmpty(job)) {
            updateItemValue(4, userInfo.getJob());
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://setjob"));
        }
        markUpdatedAndSubmit();
        promptNextField(4);
    }

    /**
     * Runs the save only when online and a profile is loaded. Together with saveUserInfo the
     * network is checked twice, and each check has its own toast wording.
     */
    public void saveUserInfoIfOnline() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (userInfo != null) {
                saveUserInfo();
            }
        } else {
            showToastMessage("网络异常，请稍后再试");
        }
    }

    /**
     * Single entry point for saving after an edit. The flag is set before the network check, so
     * finish reports a change even when the save itself could not be sent.
     */
    private void markUpdatedAndSubmit() {
        userInfoUpdated = true;
        saveUserInfoIfOnline();
    }

    private void ensureHobbyLabelsCollected() {
    }

    /**
     * Collects hobby label rows (types 1 to 6), scanning from the end and stopping once six are
     * found, so the list comes out in reverse row order. OnBaseInfoItemClick serialises it to JSON
     * for HobbyLabelActivity.
     */
    private List<BaseInfoLabelBean> collectHobbyLabels() {
        ArrayList<BaseInfoLabelBean> labels = new ArrayList<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            AppLogs.logWarningWithTag("Morgan", "i===" + i);
            Object item = items.get(i);
            if (item instanceof BaseInfoLabelBean) {
                BaseInfoLabelBean labelBean = (BaseInfoLabelBean) item;
                if (1 == labelBean.getType() || 2 == labelBean.getType() || 3 == labelBean.getType() || 4 == labelBean.getType()
                        || 5 == labelBean.getType() || 6 == labelBean.getType()) {
                    labels.add(labelBean);
                }
            }
            if (labels.size() >= 6) {
                break;
            }
        }
        return labels;
    }

    /**
     * 资料未填完整时弹出挽留弹窗，弹出时返回 true
     */
    private boolean isAboutMeEmptyHandled() {
        UserAboutMeInfoAsyncTask.UserAboutMeInfo info = aboutMeInfo;
        // False when the about-me data or its verify block is missing, so a missing introduction
        // doesn't block the dialog.
        boolean introduceVerifying = info != null && info.getData() != null && aboutMeInfo.getData().getVerify() != null
                ? "0".equals(aboutMeInfo.getData().getVerify().getStatus()) : false;
        boolean isComplete = true;
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o instanceof BaseInfoBean) {
                BaseInfoBean infoBean = (BaseInfoBean) o;
                if ((infoBean.getType() == 5 || infoBean.getType() == 4 || infoBean.getType() == 10 || infoBean.getType() == 24
                        || infoBean.getType() == 17) && StringUtils2.isEmpty(infoBean.getValue())) {
                    isComplete = false;
                    break;
                }
            }
        }

        if (!isComplete && !introduceVerifying) {
            if (userExtConf != null && userExtConf.getData() != null && userExtConf.getData().getRetain_popup_info() != null) {
                final StayDialog stayDialog = new StayDialog(this);
                stayDialog.setRetainPopupInfo(userExtConf.getData().getRetain_popup_info());
                stayDialog.setCallback(new StayDialog.OnClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>() {
                    @Override
                    public void onClick(View view, UserExtConfBean.UserExtConfData.RetainPopupInfo popupInfo) {
                        stayDialog.dismiss();
                        if (view.getId() == R.id.tv_cancel) {
                            finish();
                        }
                    }
                });
                stayDialog.show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        if (baseBean instanceof UserExtConfBean) {
            userExtConf = (UserExtConfBean) baseBean;
            if (userExtConf != null && userExtConf.getData() != null) {
                // Only the owner's profile stores these values in preferences; the reward tips
                // below also check isSelf.
                if (isSelf()) {
                    if (StringUtils2.isNotEmpty(userExtConf.getData().getImprove_data())) {
                        // The improve text is stored per current user id; updateImproveView then
                        // shows it without animation.
                        PreferenceStore.getInstance().putStringAsync("common_key_improve_data_" + UserSession.getInstance().getUserId(), userExtConf.getData().getImprove_data());
                        updateImproveView(false);
                    }
                    PreferenceStore.getInstance().putStringAsync("me_LABEL_REWARD_INFO_" + UserSession.getInstance().getUserId(),
                            new GsonParser().toJson(userExtConf.getData().getLabel_reward_info()));
                    emptyDefaultConfs = userExtConf.getData().getEmpty_default_conf();
                    PreferenceStore.getInstance().putStringAsync("me_EMPTY_DEFAULT_CONF", new GsonParser().toJson(emptyDefaultConfs));
                    String genderEnable = userExtConf.getData().getGender_enable();
                    DialogButton sexDialog = userExtConf.getData().getSex_dialog();
                    // The gender rules are rebuilt from the config each time, cached in
                    // modifyGenderInfo and in preferences, and pushed onto the gender row so
                    // OnItemClick sees the new permission.
                    UserInfoModifyGenderBean genderBean = new UserInfoModifyGenderBean();
                    genderBean.setConfirm_dialog(sexDialog);
                    genderBean.setIs_modify_gender(genderEnable);
                    modifyGenderInfo = genderBean;
                    PreferenceStore.getInstance().putStringAsync("me_IS_MODIFY_GENDER", new GsonParser().toJson(genderBean));
                    BaseInfoBean genderItem = findItemByType(2);
                    if (genderItem != null) {
                        genderItem.setBtnEnable(genderBean.getIs_modify_gender());
                    }
                    if (EmptyUtils.isNotEmpty(userExtConf.getData().getEmpty_default_conf())) {
                        for (int i = 0; i < userExtConf.getData().getEmpty_default_conf().size(); i++) {
                            UserExtConfBean.EmptyDefaultConfBean conf = userExtConf.getData()
                                    .getEmpty_default_conf().get(i);
                            // Puts each config entry's default description onto the row it names:
                            // height 5, job 4, education 10, hometown 24. Unknown keys are
                            // ignored.
                            switch (conf.getKey()) {
                                case "height": {
                                    BaseInfoBean item = findItemByType(5);
                                    if (item != null) {
                                        item.setDefault_text(conf.getDefault_desc());
                                    }
                                    break;
                                }
                                case "job": {
                                    BaseInfoBean item = findItemByType(4);
                                    if (item != null) {
                                        item.setDefault_text(conf.getDefault_desc());
                                    }
                                    break;
                                }
                                case "education": {
                                    BaseInfoBean item = findItemByType(10);
                                    if (item != null) {
                                        item.setDefault_text(conf.getDefault_desc());
                                    }
                                    break;
                                }
                                case "hometown": {
                                    BaseInfoBean item = findItemByType(24);
                                    if (item != null) {
                                        item.setDefault_text(conf.getDefault_desc());
                                    }
                                    break;
                                }
                                // The signature row is the shared reusableBean rather than a
                                // looked-up row, so its default text is set on that instance.
                                case "signtext": {
                                    BaseInfoBean item = reusableBean;
                                    if (item != null) {
                                        item.setDefault_text(conf.getDefault_desc());
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Reward tips go onto the field beans, which keep them across list rebuilds. Edit
                // permissions for university, education, house, car and marital status are written
                // onto those rows only when edit_conf is present.
                if (userExtConf.getData().getReward_info_list() != null && isSelf()) {
                    basicInfoTitle.setBasicInfoListTips(userExtConf.getData().getReward_info_list().getBasic_info());
                    moreInfoTitle.setMoreInfoListTips(userExtConf.getData().getReward_info_list().getMore_info());
                    labelInfo.setLabelListTips(userExtConf.getData().getReward_info_list().getLabel());
                    signSoundInfo.setSignsoundListTips(userExtConf.getData().getReward_info_list().getSignsound());
                    avatarInfo.setAvatarTipsList(userExtConf.getData().getReward_info_list().getAvatar());
                    introduceSelfInfo.setIntroduceMyselfListTips(userExtConf.getData().getReward_info_list().getIntroduce_myself());
                    if (userExtConf.getData().getEdit_conf() != null) {
                        BaseInfoBean universityItem = findItemByType(25);
                        if (universityItem != null) {
                            universityItem.setBtnEnable(userExtConf.getData().getEdit_conf().getExt_university());
                        }
                        BaseInfoBean educationItem = findItemByType(10);
                        if (educationItem != null) {
                            educationItem.setBtnEnable(userExtConf.getData().getEdit_conf().getEducation());
                        }
                        BaseInfoBean houseItem = findItemByType(12);
                        if (houseItem != null) {
                            houseItem.setBtnEnable(userExtConf.getData().getEdit_conf().getExt_house());
                        }
                        BaseInfoBean carItem = findItemByType(13);
                        if (carItem != null) {
                            carItem.setBtnEnable(userExtConf.getData().getEdit_conf().getExt_car());
                        }
                        BaseInfoBean maritalItem = findItemByType(11);
                        if (maritalItem != null) {
                            maritalItem.setBtnEnable(userExtConf.getData().getEdit_conf().getExt_marital());
                        }
                    }
                }
                // The QR code is stored in the session for both own and other profiles.
                UserSession.getInstance().setQrCode(userExtConf.getData().getQr_code());
                refreshAdapter();
            }
        } else if (baseBean instanceof SetUserInfoBean) {
            // errno 0 means the save succeeded; any other value only toasts the server's message.
            if (baseBean.getErrno() == 0) {
                if (StringUtils2.isNotEmpty(pendingSignText)) {
                    userInfo.setSigntext(StringUtils2.nullToEmpty(pendingSignText));
                    updateItemValue(17, TextUtils.isEmpty(userInfo.getSigntext()) ? "" : userInfo.getSigntext());
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://text_signature"));
                    userInfoUpdated = true;
                    pendingSignText = "";
                } else {
                    // An empty pending text after a type-17 tap means the signature was cleared,
                    // so the row and userInfo are emptied.
                    if (clickedType == 17) {
                        userInfo.setSigntext("");
                        updateItemValue(17, "");
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://text_signature"));
                        userInfoUpdated = true;
                    }
                }

                new FriendDataManager().saveUser(userInfo);
                // The same object becomes the app-wide user before the change broadcast is sent.
                BroadcastSender.sendUserInfoChanged(this, ApplicationBase.userInfo = userInfo);
                if (clickedType == 17) showToastMessage(baseBean.getContent());

                SetUserInfoBean result = (SetUserInfoBean) baseBean;
                if (result.getData() != null && StringUtils2.isNotEmpty(result.getData().getImprove_data())) {
                    PreferenceStore.getInstance().putStringAsync("common_key_improve_data_" + UserSession.getInstance().getUserId(), result.getData().getImprove_data());
                    updateImproveView(true);
                }
            } else {
                if (!TextUtils.isEmpty(baseBean.getContent()))
                    showToastMessage(baseBean.getContent());
            }

            // Partner-criteria edits (26 to 30) and 31 set the flag that onStop turns into one
            // stats refresh event.
            if (clickedType == 26//身高
                    || clickedType == 28//交友要求，年龄
                    || clickedType == 29//交友要求，学历
                    || clickedType == 30
                    || clickedType == 27//地区
                    || clickedType == 31) {
                needStatRefresh = true;
            }

            postSetInfoEvent();

            // After a save, a launch that targeted one field (keyType not -1) closes the screen
            // unless closeFlag is "0". A null closeFlag also closes it.
            if (!"0".equals(closeFlag) && keyType != -1) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("isUpdateUserInfo", userInfoUpdated);
        setResult(RESULT_CANCELED, intent);
        userInfoUpdated = false;
        super.finish();
    }

    /**
     * Event URL carries clickedType, so listeners learn which field changed last.
     */
    private void postSetInfoEvent() {
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://setinfo?type=" + clickedType));
    }

    /**
     * Stores the info and hands it to the self-introduction row. Auto-play is turned on only when
     * there is a video URL, auto_play is "1" and the list exists; otherwise the video manager is
     * left as it was.
     */
    private void updateAboutMe(UserAboutMeInfoAsyncTask.UserAboutMeInfo result) {
        aboutMeInfo = result;
        introduceSelfInfo.setUserAboutMeInfo(result);
        if (result != null && result.getData() != null && StringUtils2.isNotEmpty(result.getData().getVideo_url())) {//视频
            if ("1".equals(result.getData().getAuto_play())) { //开启自动播放功能
                if (recyclerView != null) {
                    videoPlayer.attachRecyclerView(recyclerView);
                    videoPlayer.setAutoPlay(true);
                }
            }
        }
    }

    /**
     * Fetches the self-introduction with the "setinfo" source. A non-empty description is cached
     * as JSON; anything else overwrites the cache with "", so restoreAboutMeCache shows nothing
     * next time. Errors are ignored, and the cached view remains.
     */
    private void loadAboutMeInfo() {
        if (userInfo == null) return;
        new UserAboutMeInfoAsyncTask(new AsyncTaskCallback<UserAboutMeInfoAsyncTask.UserAboutMeInfo>() {
            @Override
            public void doAfterAscTaskSuccess(UserAboutMeInfoAsyncTask.UserAboutMeInfo result) {
                if (userInfo == null) return;
                boolean hasUpdateData = false;
                String key = "introduce_data";
                if (result != null && result.getData() != null && StringUtils2.isNotEmpty(result.getData().getDescription())) {
                    String json = new GsonParser().toJson(result);
                    CacheStore.getInstance().putValue(userInfo.getUserid(), key, json);
                    hasUpdateData = true;
                }
                if (!hasUpdateData) { //空内容
                    CacheStore.getInstance().putValue(userInfo.getUserid(), key, "");
                }

                updateAboutMe(result);
                refreshAdapter();
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userInfo.getUserid(), "setinfo").executeTask(new String[0]);
    }

    /**
     * Rebuilds all rows from userInfo in fixed order: avatar for the owner, the eight basic
     * fields, the signature, then tags and the six hobby categories. The adapter is redrawn before
     * scrolling, so the anchor position refers to the new list.
     */
    private void initData() {
        if (userInfo == null) {
            return;
        }

        items.clear();

        if (isSelf()) addAvatarItem(items);
        addInfoItem("昵称", 1, TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname(), items, 1);
        // Gender displays "男" only for value 1; anything else, including an unparsable or missing
        // value, displays "女".
        addInfoItem("性别", 2, StringChecker.toInt(userInfo.getGender()) == 1 ? "男" : "女", items, 0);
        addInfoItem("生日", 3, userInfo.getBirthday(), items, 0);
        addInfoItem("身高", 5, userInfo.getHeight(), items, 0);
        addInfoItem("职业", 4, userInfo.getJob(), items, 0);
        addInfoItem("学历", 10, userInfo.getEducation(), items, 0);
        addInfoItem("家乡", 24, StringUtil.nonNull(StringUtil.nonNull(userInfo.getHometown_p()).equals(userInfo.getHometown_c()) ? userInfo.getHometown_p() : userInfo.getHometown_p() + userInfo.getHometown_c()), items, 0);
        addTextItem("个性签名", 17, userInfo.getSigntext(), items, 2);
        // the labels (type 0) and the six hobby categories (1 to 6), which the label editors read back by type
        addLabelItem(userInfo.getExt_tags(), 0, items);
        addLabelItem(userInfo.getExt_sport(), 1, items);
        addLabelItem(userInfo.getExt_music(), 2, items);
        addLabelItem(userInfo.getExt_food(), 3, items);
        addLabelItem(userInfo.getExt_movie(), 4, items);
        addLabelItem(userInfo.getExt_book(), 5, items);
        addLabelItem(userInfo.getExt_tour(), 6, items);

        refreshAdapter();

        // If the anchor lies below the self-introduction row, the scroll waits 400 ms; otherwise
        // it scrolls at once. introduceIndex is -1 when that row is absent, and every anchor
        // position is at least 0.
        final int anchorPosition = findAnchorPosition();
        int introduceIndex = items.indexOf(introduceSelfInfo);
        if (anchorPosition > introduceIndex) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getLayoutManager().scrollToPosition(anchorPosition);
                }
            }, 400L);
        } else {
            recyclerView.getLayoutManager().scrollToPosition(anchorPosition);
        }

        // For the "更多资料" anchor, its title and the university, weight, hometown, living, house and
        // car rows are flagged to blink, then the list is redrawn.
        if ("更多资料".equals(anchorTitle)) {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof BaseInfoTitleBean) {
                    BaseInfoTitleBean titleBean = (BaseInfoTitleBean) item;
                    if ("更多资料".equals(titleBean.getName())) {
                        titleBean.setBgTwinkle(true);
                    }
                } else if (item instanceof BaseInfoBean) {
                    BaseInfoBean itemBean = (BaseInfoBean) item;
                    if (25 == itemBean.getType()
                            || 6 == itemBean.getType()
                            || 24 == itemBean.getType()
                            || 20 == itemBean.getType()
                            || 12 == itemBean.getType()
                            || 13 == itemBean.getType()) {
                        itemBean.setBgTwinkle(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first title row named anchorTitle, or of the type-0 label row when
     * the anchor is "我的标签". It returns 0 (top) when there is no anchor or nothing matches.
     */
    private int findAnchorPosition() {
        int anchorPosition = 0;
        if (!TextUtils.isEmpty(anchorTitle))
            for (int i = 0; i < items.size(); i++) {
                Object o = items.get(i);
                if (o instanceof BaseInfoTitleBean) {
                    BaseInfoTitleBean titleBean = (BaseInfoTitleBean) o;
                    if (anchorTitle.equals(titleBean.getName())) {
                        anchorPosition = i;
                        break;
                    }
                } else if (o instanceof BaseInfoLabelBean) {
                    BaseInfoLabelBean labelBean = (BaseInfoLabelBean) o;
                    if ("我的标签".equals(anchorTitle) && labelBean.getType() == 0) {
                        anchorPosition = i;
                        break;
                    }
                }
            }
        return anchorPosition;
    }

    /**
     * Back arrow: the current user must have a nickname and a birthday, and the retain dialog may
     * step in before finish; any of these stops it. The listeners read userInfo at click time, so
     * it may still be null when initTitle runs.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getRel_commontitleView().setBackgroundColor(0);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("个人资料");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isCurrentUser(userInfo.getUserid()) && TextUtils.isEmpty(userInfo.getNickname())) {
                    showToastMessage("昵称不能为空");
                    return;
                }
                if (CommonUtils.isCurrentUser(userInfo.getUserid()) && TextUtils.isEmpty(userInfo.getBirthday())) {
                    showToastMessage("生日不能为空");
                    return;
                }
                if (isSelf() && isAboutMeEmptyHandled()) {
                    return;
                }
                finish();
            }
        });
        // The save button is hidden, but its handler still works. It validates nickname and
        // birthday, then saves if something changed or just closes.
        titleView.getTv_right().setVisibility(View.GONE);
        titleView.getTv_right().setText("保存");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userInfo.getNickname())) {
                    showToastMessage("昵称不能为空");
                } else if (TextUtils.isEmpty(userInfo.getBirthday())) {
                    showToastMessage("生日不能为空");
                } else if (userInfoUpdated) {
                    saveUserInfoIfOnline();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void OnBaseInfoItemClick(int type) {
        if (userExtConf != null && userExtConf.getData() != null) {
            BaseInfoLabelBean labelBean = findLabelByType(type);
            if (type == 0) {
                Intent intent = new Intent(this, LabelActivity.class);
                intent.putExtra("label", userExtConf.getData());
                intent.putExtra("selectedLabel", labelBean);
                intent.putExtra("type", type);
                startActivityForResult(intent, type);
            } else {
                Intent intent = new Intent(this, HobbyLabelActivity.class);
                intent.putExtra("label", userExtConf.getData());
                intent.putExtra("KEY_SELECTEDLABELS", new Gson().toJson(collectHobbyLabels()));
                intent.putExtra("type", type);
                startActivityForResult(intent, type);
            }
        }
    }

    @Override
    public void OnItemClick(BaseInfoBean bean) {
        clickedType = bean.getType();
        switch (bean.getType()) {
            case 0:
                showAvatarPicker();
                break;
            case 1: {
                // Nickname editing needs network first. The editor returns resultCode 1 with a
                // "nickName" extra.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToastMessage("网络异常，请检查网络");
                    break;
                }
                Intent intent = new Intent(this, SetCommonValueActivity.class);
                MsUserInfoBean currentUser = userInfo;
                if (currentUser == null) {
                    break;
                }
                if (StringChecker.isBlank(currentUser.getNickname())) {
                    intent.putExtra("edit_text", "");
                } else {
                    intent.putExtra("edit_text", userInfo.getNickname());
                }
                startActivityForResultSlide(intent, 1);
                break;
            }
            case 2:
                // Gender and birthday open only when the server allows it ("1"), shown by the
                // gender row's button state and the user's is_edit_birthday.
                if ("1".equals(bean.getBtnEnable())) {
                    showOptionPicker(2, bean.getValue());
                }
                break;
            case 3:
                if ("1".equals(userInfo.getIs_edit_birthday())) {
                    showBirthdayPicker();
                }
                break;
            case 4:
                showOccupationPicker();
                break;
            case 5:
                showOptionPicker(5, bean.getValue());
                break;
            case 6:
                showOptionPicker(6, bean.getValue());
                break;
            case 7:
                showOptionPicker(7, bean.getValue());
                break;
            case 8:
                showOptionPicker(8, bean.getValue());
                break;
            case 9:
                showOptionPicker(9, bean.getValue());
                break;
            case 10:
                // An empty education opens on the registration default instead of the top of the
                // list.
                showOptionPicker(10, TextUtils.isEmpty(bean.getValue()) ? getDefaultEducation() : bean.getValue());
                break;
            case 11:
                showOptionPicker(11, bean.getValue());
                break;
            case 12:
                showOptionPicker(12, bean.getValue());
                break;
            case 13:
                showOptionPicker(13, bean.getValue());
                break;
            case 14:
                showOptionPicker(14, bean.getValue());
                break;
            case 15:
                showOptionPicker(15, bean.getValue());
                break;
            case 16:
                showOptionPicker(16, bean.getValue());
                break;
            case 17:
                openInterestEditor();
                break;
            case 20:
                showOptionPicker(20, bean.getValue());
                break;
            case 21:
                showOptionPicker(21, bean.getValue());
                break;
            case 22:
                showOptionPicker(22, bean.getValue());
                break;
            case 24:
                showHometownPicker();
                break;
            case 25:
                if (userInfo != null) {
                    // University selection answers with resultCode 18005 and a UniversityBean.
                    Intent intent = new Intent(this, UniversitySelectActivity.class);
                    intent.putExtra("KEY_UNIVERSITY_SCENE", "1");
                    startActivityForResult(intent, 18005);
                }
                break;
            case 26:
                showHeightPicker();
                break;
            case 27:
                showLocationPicker();
                break;
            case 28:
                showMarriageAgePicker();
                break;
            case 29:
                showEducationPicker();
                break;
            case 30:
                showMarriageIncomePicker();
                break;
            case 32: {
                // The help page opens only when the session has a help URL; return and break have
                // the same effect here.
                if (StringUtils2.isEmpty(UserSession.getInstance().getHelpUrl())) {
                    return;
                }
                Intent intent = new Intent(this, SetHelpActivity.class);
                intent.putExtra("url", UserSession.getInstance().getHelpUrl());
                intent.putExtra("common_key_full_screen_web", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTaskComplete(int taskId, Map<String, Object> hashMap) {
        switch (taskId) {
            case 881:
                UserInfo userInfo = (UserInfo) hashMap.get("userInfo");
                if (userInfo != null) {
                    ApplicationBase.userInfo = userInfo;
                    this.userInfo = userInfo;
                    parseBirthdayAndInit();
                    removeAddedGiftViews();
                    if (keyType == -1) {
                        promptNextField(-1);
                    } else {
                        clickItemByType(keyType);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskProgress(int taskId, Map<String, Object> hashMap) {

    }

    @Override
    public void onTaskError(int taskId, Map<String, Object> hashMap) {

    }

    @Override
    public void onAscTaskError(ApiError apiError) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHometownDataLoaded(List<String> provinces, List<List<String>> cities) {
        SearchOptionPicker.getInstance().setProvinces(provinces);
        SearchOptionPicker.getInstance().setCities(cities);
        SearchOptionPicker.getInstance().initLocationOptions();
    }

    @Override
    public void onOccupationCheckLoaded(OccupationCheckBean bean) {
        if (bean == null) {
            return;
        }
        occupationCheck = bean;
    }

    private void updateImproveView(boolean showAnim) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        statusBarFlag = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseinfo_layout);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setStatusBarColor(this, R.color.fulltransparent, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_space));
        keyType = getIntent().getIntExtra("KEY_TYPE", -1);
        closeFlag = getIntent().getStringExtra("isclose");
        anchorTitle = getIntent().getStringExtra("anchorIndex");
        isCompleteMode = getIntent().getBooleanExtra("me_KEY_USERINFO_COMPLETE_MODEL", false);
        // KEY_TYPE 31 and 33 override any anchor from the intent; 31 anchors on "交友条件" and 33 on
        // "更多资料".
        if (keyType == 31) {
            anchorTitle = "交友条件";
        } else if (keyType == 33) {
            anchorTitle = "更多资料";
        }
        new ProfilePresenter(this);
        presenter.start();
        initHeightOptions();
        initTitle();
        userInfo = getUserInfoFromIntent();
        init();
        parseBirthdayAndInit();
        // While audio plays, the sensor is on only if no headset is plugged in; it turns off when
        // playback stops.
        AudioPlayerManager.getInstance().setListener(new AudioPlayerManager.PlayListener() {
            @Override
            public void onStop() {
                setSensorEnabled(false);
            }

            @Override
            public void onStart() {
                if (!SoundManager.getInstance().isHeadsetOn()) {
                    setSensorEnabled(true);
                } else {
                    setSensorEnabled(false);
                }
            }
        });
        // The extra name is "formTag". When it is set, the user is reloaded through task 881,
        // which rebuilds the rows and runs the keyType handling.
        fromTag = getIntent().getBooleanExtra("formTag", false);
        if (fromTag) {
            playNextGiftAnimation();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
        filter.addAction(BroadcastActions.ACTION_TAKE_PHOTO_RESULT);
        registerReceiver(cameraReceiver, filter);
        // The cached empty-default config is restored before UserExtConfTask answers, so picker
        // titles and default texts work from the start.
        String emptyConfJson = PreferenceStore.getInstance().getString("me_EMPTY_DEFAULT_CONF");
        emptyDefaultConfs = (List) new GsonParser()
                .fromJsonType(emptyConfJson, new TypeToken<ArrayList<UserExtConfBean.EmptyDefaultConfBean>>() {
                }.getType());
        new UserExtConfTask(this).runTask(new String[0]);
        presenter.loadHometownData();
        restoreAboutMeCache();
        loadAboutMeInfo();
        String occupationJson = PreferenceStore.getInstance().getString("common_KEY_OCCUPATION_CHECK_DATA" + UserSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(occupationJson)) {
            occupationCheck = new GsonParser().fromJson(occupationJson, OccupationCheckBean.class);
        }
        presenter.loadOccupationCheck();
    }

    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        if (id != 0) {
            return super.onCreateDialog(id);
        }
        return createBirthdayDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastReceiver receiver = cameraReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            cameraReceiver = null;
        }
        AudioPlayerManager.getInstance().stop();
        AudioPlayerManager.getInstance().setListener(null);
        if (signSoundBinder != null && signSoundBinder.getViewHolder() != null) {
            signSoundBinder.getViewHolder().destroyed();
        }
        presenter.detach();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (mFaceGifHelper != null) {
            mFaceGifHelper.release();
            mFaceGifHelper.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press of Back, so
        // holding Back does not re-run the checks. Returning false after handling means the
        // default Back behaviour never runs here; leaving the screen only happens through
        // finish().
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isSelf() && isAboutMeEmptyHandled()) {
                return false;
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            case "me_EVENT_CODE_006":
                refreshAdapter();
                break;
            case "EVENT_CODE_0067":
                if (event.getValue() instanceof String) {
                    switch ((String) event.getValue()) {
                        case "all":
                            avatarInfo.setAvatarTipsList(null);
                            signSoundInfo.setSignsoundListTips(null);
                            basicInfoTitle.setBasicInfoListTips(null);
                            moreInfoTitle.setMoreInfoListTips(null);
                            introduceSelfInfo.setIntroduceMyselfListTips(null);
                            labelInfo.setLabelListTips(null);
                            PreferenceStore.getInstance().putStringAsync("me_ABOUT_ME_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                            PreferenceStore.getInstance().putStringAsync("me_ALBUN_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                            PreferenceStore.getInstance().putStringAsync("me_USER_SIGNATURE_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                            PreferenceStore.getInstance().putStringAsync("me_LABEL_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                            break;
                        case "avatar":
                            avatarInfo.setAvatarTipsList(null);
                            break;
                        case "signsound":
                            signSoundInfo.setSignsoundListTips(null);
                            break;
                        case "basic_info":
                            basicInfoTitle.setBasicInfoListTips(null);
                            break;
                        case "more_info":
                            moreInfoTitle.setMoreInfoListTips(null);
                            break;
                        case "introduce_myself":
                            introduceSelfInfo.setIntroduceMyselfListTips(null);
                            PreferenceStore.getInstance().putStringAsync("me_ABOUT_ME_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                            loadAboutMeInfo();
                            break;
                        case "label":
                            labelInfo.setLabelListTips(null);
                            PreferenceStore.getInstance().putStringAsync("me_LABEL_REWARD_INFO_" + UserSession.getInstance().getUserId(), "");
                            break;
                        default:
                            break;
                    }
                    updateImproveView(true);
                    refreshAdapter();
                }
                break;
            case "EVENT_CODE_0068":
                loadAboutMeInfo();
                break;
            case "EVENT_CODE_0069":
                playNextGiftAnimation();
                break;
            case "EVENT_CODE_0160":
                updateImproveView(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (needStatRefresh) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_005", "5"));
            needStatRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (userInfo == null) {
            showToastMessage("网络异常，请检查网络");
            return;
        }
        if (resultCode == 1000) {
            if (result == null) return;
            switch (requestCode) {
                case 0: {
                    // Tag editor result: userInfo and the shared tag row are updated, and the
                    // profile saved, only when hasLabelChanged sees a difference.
                    ArrayList selectedLabels = (ArrayList) result.getSerializableExtra("selectItems");
                    if (selectedLabels == null) return;
                    if (hasLabelChanged(userInfo.getExt_tags(), selectedLabels)) {
                        userInfo.setExt_tags(selectedLabels);
                        labelInfo.setLabels(new Items(selectedLabels));
                        refreshAdapter();
                        markUpdatedAndSubmit();
                    }
                    return;
                }
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    // Hobby editor result is a JSON list of categories. Each changed category
                    // replaces its row in place, and all changes go out in a single save at the
                    // end.
                    String data = result.getStringExtra("KEY_SELECTEDLABELS");
                    if (!StringUtil.isEmpty(data)) {
                        List labelTitleBeans = (List) new GsonParser().fromJsonType(data, new TypeToken<List<LabelTitleBinder.LabelTitleBean>>() {
                        }.getType());

                        if (EmptyUtils.isNotEmpty(labelTitleBeans)) {
                            boolean isDataChanged = false;
                            for (int i = 0; i < labelTitleBeans.size(); i++) {
                                LabelTitleBinder.LabelTitleBean bean = (LabelTitleBinder.LabelTitleBean) labelTitleBeans.get(i);
                                ArrayList<String> selectedLabels = bean.getItemDatas();
                                if (selectedLabels != null) {
                                    switch (bean.getType()) {
                                        case 1:
                                            if (hasLabelChanged(userInfo.getExt_sport(), selectedLabels)) {
                                                userInfo.setExt_sport(selectedLabels);
                                                insertLabelItem(selectedLabels, 1, removeLabelByType(1));
                                                isDataChanged = true;
                                            }
                                            break;
                                        case 2:
                                            if (hasLabelChanged(userInfo.getExt_music(), selectedLabels)) {
                                                userInfo.setExt_music(selectedLabels);
                                                insertLabelItem(selectedLabels, 2, removeLabelByType(2));
                                                isDataChanged = true;
                                            }
                                            break;
                                        case 3:
                                            if (hasLabelChanged(userInfo.getExt_food(), selectedLabels)) {
                                                userInfo.setExt_food(selectedLabels);
                                                insertLabelItem(selectedLabels, 3, removeLabelByType(3));
                                                isDataChanged = true;
                                            }
                                            break;
                                        case 4:
                                            if (hasLabelChanged(userInfo.getExt_movie(), selectedLabels)) {
                                                userInfo.setExt_movie(selectedLabels);
                                                insertLabelItem(selectedLabels, 4, removeLabelByType(4));
                                                isDataChanged = true;
                                            }
                                            break;
                                        case 5:
                                            if (hasLabelChanged(userInfo.getExt_book(), selectedLabels)) {
                                                userInfo.setExt_book(selectedLabels);
                                                insertLabelItem(selectedLabels, 5, removeLabelByType(5));
                                                isDataChanged = true;
                                            }
                                            break;
                                        case 6:
                                            if (hasLabelChanged(userInfo.getExt_tour(), selectedLabels)) {
                                                userInfo.setExt_tour(selectedLabels);
                                                insertLabelItem(selectedLabels, 6, removeLabelByType(6));
                                                isDataChanged = true;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                            if (isDataChanged) {
                                refreshAdapter();
                                markUpdatedAndSubmit();
                            }
                        }
                    }
                    return;
                }
                default:
                    break;
            }
        }

        if (resultCode == 1) {
            if (result != null) {
                String nickname = result.getStringExtra("nickName");
                userInfo.setNickname(nickname);
                updateItemValue(1, userInfo.getNickname());
                markUpdatedAndSubmit();
            }
        } else if (resultCode == 5) {
            if (result != null) {
                String interest = result.getStringExtra("interest");
                boolean isSyn = result.getBooleanExtra("interest_sync_to_blog", false);
                // The signature is not applied locally yet. SetUserInfoTask2 sends it with a sync
                // flag ("1" or "0"), and doAfterAscTask applies it when the reply succeeds.
                pendingSignText = TextUtils.isEmpty(interest) ? "" : interest;
                if (NetworkUtils.isNetworkAvailable()) {
                    if (userInfo != null) {
                        new SetUserInfoTask2(this).runTask(new String[]{pendingSignText, isSyn ? "1" : "0"});
                    }
                } else {
                    showToastMessage("网络异常，请稍后再试");
                }
            }
        } else if (resultCode == 18004) {
            if (result != null) {
                String job_company = result.getStringExtra("job");
                setJobAndSave(job_company);
            }
        } else {
            if (resultCode == 18005 && result != null) {
                UniversityBean bean = (UniversityBean) result.getSerializableExtra("KEY_UNIVERSITY");
                if (bean != null && !StringUtil.isEmpty(bean.getName())) {
                    userInfo.setUniversityBean(bean);
                    userInfo.setExt_university(bean.getName());
                    updateItemValue(25, userInfo.getExt_university());
                    markUpdatedAndSubmit();
                }
            }
            // Request 188 result: the cut path of the first picked image becomes path and is
            // uploaded to OSS as an avatar object. On success, the access URL starts a TaskRunner
            // on the UI thread through avatarUploadListener. Upload failures and any exception are
            // ignored.
            if (requestCode == 188) {
                if (result == null) return;
                try {
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(result);
                    if (EmptyUtils.isEmpty(images)) return;
                    if (StringUtils2.isEmpty(images.get(0).getPath())) return;
                    String cutPath = images.get(0).getCutPath();
                    Uri uri = Uri.fromFile(new File(cutPath));
                    if (uri == null) return;
                    path = FileStorageUtils.getFilePathFromUri(this, uri);
                    String objKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", path);
                    AliOssHelper.getInstance().upload(
                            "type_avatar",
                            objKey,
                            path,
                            new AliOssHelper.OssUploadListener() {
                                @Override
                                public void onSuccess(String key, String url, final String accessUrl) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            TaskRunner runner = new TaskRunner();
                                            runner.addMessage(new TaskMessage(accessUrl));
                                            CompletionListener listener = avatarUploadListener;
                                            runner.setListeners(listener, listener);
                                            runner.start();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String key, String msg) {

                                }
                            });
                } catch (Exception ignored) {

                }
                return;
            }
            switch (requestCode) {
                case REQUEST_CODE_CAMERA_PHOTO:
                    // Crops the camera image at cameraImagePath; any exception is ignored.
                    try {
                        startCrop(Uri.fromFile(new File(cameraImagePath)));
                    } catch (Exception ignore) {

                    }
                    return;
                case REQUEST_CODE_GALLERY_PHOTO:
                    if (result != null) {
                        try {
                            // The picker runs in single-select mode, so normally one image reaches
                            // startCrop, which writes the crop into path.
                            List<LocalMedia> images = PictureSelector.obtainMultipleResult(result);
                            for (LocalMedia media : images) {
                                Log.i("Morgan_", media.getPath());
                                Uri uri = Uri.parse("file://" + media.getPath());
                                startCrop(uri);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                case REQUEST_CODE_CROP_PHOTO:
                    AppLogs.logWarningWithTag("Morgan", "requestCode==" + requestCode);
                    // After cropping, the file at path is uploaded exactly like the request 188
                    // flow.
                    if (result != null) {
                        try {
                            Uri uri = Uri.fromFile(new File(path));
                            if (uri == null) return;
                            String objKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", path);
                            AliOssHelper.getInstance().upload(
                                    "type_avatar",
                                    objKey,
                                    path,
                                    new AliOssHelper.OssUploadListener() {
                                        @Override
                                        public void onSuccess(String key, String url, final String accessUrl) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    TaskRunner runner = new TaskRunner();
                                                    runner.addMessage(new TaskMessage(accessUrl));
                                                    CompletionListener listener = avatarUploadListener;
                                                    runner.setListeners(listener, listener);
                                                    runner.start();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(String key, String msg) {

                                        }
                                    });
                        } catch (Exception ignored) {

                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Two-phase listener on the same TaskRunner. The first call (fromHandler false) makes sure the
     * avatar media folder exists when write permission is granted, then queues uploadPhoto with
     * the OSS URL and path and posts to the handler. The second call (fromHandler true) reads the
     * upload result.
     */
    CompletionListener avatarUploadListener = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage message) {

            if (!message.fromHandler) {
                try {
                    if (PermissionUtils.hasPermission(GlobalConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        File f = new File(MediaManager.getMediaPath(
                                MediaManager.MediaModel.UserHead,
                                MediaManager.FileType.None));
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                TaskMessage taskMessage = UserLoginHelper.uploadPhoto(message.getArg1().toString(), path, true, "0");
                message.getRunner().enqueue(taskMessage);
                message.getRunner().postToHandler();
            } else {

                // On success arg2 is a String array: index 1 is the large avatar, 2 the normal
                // avatar, and 3 an optional tip. With only three entries the tip is "". On
                // failure, arg2's text, if any, is shown as a toast.
                if (message.getArg1().equals(true)) {
                    bitmap = (Bitmap) message.getArg3();
                    String[] data = (String[]) message.getArg2();
                    userInfo.setAvatar_large(data[1]);
                    userInfo.setAvatar(data[2]);
                    ApplicationBase.userInfo = userInfo;
                    String tip = "";
                    if (data.length >= 4) {
                        tip = data[3];
                    }
                    sendHandlerMessage(4, tip);
                } else {
                    if (message.getArg2() != null) {
                        sendHandlerMessage(3, message.getArg2().toString());
                    }
                }
            }
        }
    };

    /**
     * Handler created on the thread that builds the activity, so UI updates from
     * avatarUploadListener land there. What 3 shows a toast. What 4 stores the user, refreshes the
     * avatar row, broadcasts the change and sends events. Only a targeted launch (keyType not -1)
     * then toasts the tip and closes unless closeFlag is "0".
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    String hintStr = (String) msg.obj;
                    showToastMessage(hintStr);
                    break;
                case 4:
                    new FriendDataManager().saveUser(userInfo);
                    BaseInfoBean item = findItemByType(0);
                    if (item != null) {
                        item.setAvatar(userInfo.getAvatar());
                        item.setAvatar_large(userInfo.getAvatar_large());
                        adapter.notifyDataSetChanged();
                    }
                    BroadcastSender.sendUserInfoChanged(UserBaseInfoActivity.this, userInfo);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0041", userInfo));
                    postSetInfoEvent();

                    if (msg.obj instanceof String) {
                        if (keyType != -1) {
                            String toastMsg = (String) msg.obj;
                            showToastMessage(toastMsg);
                            if (!"0".equals(closeFlag)) finish();
                        }
                    }
                    updateImproveView(true);
                    break;
                default:
                    break;
            }
        }
    };
}
