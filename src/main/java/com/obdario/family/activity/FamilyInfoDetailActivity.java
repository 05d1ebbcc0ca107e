/*
 * Shows one family's detail page: cached JSON for the family id is bound first, then fresh data is
 * requested and bound again into the header, prestige, patriarch, member, liver and medal
 * sections. The fields familyDetail, familyRole and is_follow hold the page state, and they decide
 * which buttons, menus, tips and red dot appear depending on whether the current user is in the
 * family. Background task results come back through onSuccess3 keyed by a request code, while
 * presenter callbacks handle follow, join checks and join failures. A broadcast receiver and
 * EventBus events patch familyDetail in place after edits made on other screens. A new family logo
 * goes through camera or gallery, crop, compression and upload, and camera permission results are
 * recorded and acted on in onResume.
 */
package com.obdario.family.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.rensavio.obdario.history.presenter.ResultCallback;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.common.AppRouteNavigator;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.view.XScrollView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.MyLinearTextView;
import com.obdario.control.util.ToastHelper;
import com.obdario.family.View.FamilyLevelProgress;
import com.obdario.family.adapter.FamilyMemberAdapter3;
import com.obdario.family.asynctask.CommonTagTask;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.asynctask.FamilyStringTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.PatriarchInfo;
import com.obdario.family.entity.PrestigeInfo;
import com.obdario.family.contract.FamilyContract;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.view.HorizontalListView;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.layout.UserMedalLayout;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族详情
 */
@Route(path = "/app/FamilyInfoDetailActivity")
@EventRegister
public class FamilyInfoDetailActivity extends BaseActivity implements ResultListener2, MyScrollViewForPath.ScrollChangeCallback,
        View.OnClickListener, FamilyContract.FamilyFollowView {
    /**
     * Request code used both for the camera permission request and for the camera capture;
     * onActivityResult treats requestCode 1 as a finished photo to crop, and
     * handlePendingCameraPermission compares the recorded permission code against it.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    /**
     * 返回
     */
    private Button leftButton;
    /**
     * 家族设置
     */
    private Button rightButton;

    /**
     * 加入家族
     */
    private LinearLayout joinLayout;
    /**
     * 签到，邀请布局
     */
    private FrameLayout signinInviteLayout;

    /**
     * Filled from familyDetail.getLevel_icon() only when the detail carries prestige info and the
     * icon URL is non-empty.
     */
    private ImageView levelImage;

    private TextView titleText;
    /**
     * Set to the "家族ID：" prefix plus the id, and only when the id is non-empty, so a cached bind
     * without an id leaves the layout text in place.
     */
    private TextView familyIdText;
    /**
     * 更多选项的红点提示
     */
    private ImageView redDotImage;
    /**
     * Clicking it opens the share page and also hides the invite tip for good through the
     * "family_invite_tips" preference.
     */
    private LinearLayout inviteLayout;
    private LinearLayout familyInfoLayout;

    /**
     * Shows member_num from the server in parentheses, not the size of the member list actually
     * received.
     */
    private TextView familyNumText;
    /**
     * Shows liver_num from the server in parentheses, independent of how many liver entries the
     * list holds.
     */
    private TextView liverNumText;
    /**
     * Both show the rank as "第N名"; they are only written when the matching ranking string is
     * non-empty.
     */
    private TextView weekNumText, goodNumText;
    private TextView headNameText;
    private ImageView goldDiamondImage;
    private ImageView redDiamondImage;
    private ImageView purpleDiamondImage;
    private ImageView vipImage;
    private ImageView nobleImage;
    private ImageView superImage;
    private ImageView sexImage;
    private LinearLayout sexLayout;
    private TextView ageText;
    private ImageView liveLevelImage;
    private ImageView charmLevelImage;
    /**
     * Shows the family logo with the 90dp-corner options, which makes it appear round.
     */
    private ImageView familyShowImage;
    /**
     * Gets a yellow border background once the prestige index level parses to 20 or more; nothing
     * in bindFamilyDetail clears it again.
     */
    private ImageView familyShowCircleImage;
    /**
     * Receives a blurred copy of the family logo as the header background, or a gray background
     * when blurring yields nothing.
     */
    private ImageView contactHeadImage;
    /**
     * Hosts the patriarch avatar, its avatar frame and the tap handler set through PatManager in
     * bindFamilyDetail.
     */
    private AvatarFrameLoadView headAvatarView;

    /**
     * Starts fully transparent and is faded in by onScrollChanged2 as the content scrolls under
     * the nav bar.
     */
    private Drawable topBgDrawable;
    private RelativeLayout navBar, tipsLayout;
    private FamilyLevelProgress levelProgress;

    /**
     * Null until showPhotoPickerMenu runs; its headerText is the camera output path and its
     * footerText the crop output path, both read back in onActivityResult, startCropPhoto,
     * handlePendingCameraPermission and onSuccess3.
     */
    private CustomizeDialogMenu photoMenu;

    /**
     * Created lazily by showLoadingDialog and reused; dismissed by each task result, by onResume
     * and cancelled and cleared in onDestroy.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Used for the background loadImage call whose bitmap is blurred into the header; RGB_565
     * halves memory against ARGB_8888.
     */
    private DisplayImageOptions headerOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * A 90dp corner radius on a small logo view rounds it fully; the default header drawable is
     * shown when loading fails.
     */
    private DisplayImageOptions roundAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 90.0f)))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Small 6dp corners with a square fallback drawable, used for the patriarch avatar.
     */
    private DisplayImageOptions squareAvatarOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ms_common_def_header_square)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 6.0f)))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * No failure drawable, so a failed icon load leaves the view empty; used for level, live-level
     * and charm icons.
     */
    private DisplayImageOptions plainOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Both maps are read from ServerInfoParser in onCreate and set back to null in onDestroy.
     */
    private Map<String, VipImage> vipImageMap = null;
    private Map<String, Map<String, VipImage>> nestedVipImageMap = null;

    /**
     * Scroll changes are routed to onScrollChanged2 through setScrollChangeCallback in initView.
     */
    private XScrollView contentScrollView;
    /**
     * 家族详情bean
     */
    private FamilyDetailInfo familyDetail = null;
    /**
     * 入口来源
     */
    private int indexFrom = -1;
    /**
     * medalTotalLayout wraps the whole medal section and is hidden whenever there is nothing to
     * show; medalContentLayout is made visible together with the header row.
     */
    private LinearLayout medalTotalLayout, medalContentLayout;
    /**
     * Emptied and refilled with a fresh UserMedalLayout view on every bind.
     */
    private LinearLayout medalListBox;

    private MyLinearTextView introText;

    /**
     * Created lazily by playNextGiftAnimation; it is built over familyMembers, so the list must be
     * refilled in place rather than replaced for the adapter to see new data.
     */
    private FamilyMemberAdapter3 familyMemberAdapter;
    /**
     * Owned by the activity and shared with the adapter; bindFamilyDetail clears and refills it
     * before notifying.
     */
    private ArrayList<FamilyMember> familyMembers = new ArrayList<FamilyMember>();

    private RelativeLayout familyHeadInfoLayout;
    private RelativeLayout liverLayout;
    private RelativeLayout medalTopLayout;
    private RelativeLayout memberTopLayout;

    /**
     * Both lists are looked up lazily by playNextGiftAnimation and removeAddedGiftViews, so they
     * stay null until the first non-empty list arrives.
     */
    private HorizontalListView familyMemberList;
    private HorizontalListView liverMemberList;
    private TextView medalNumText;

    /**
     * Created lazily by removeAddedGiftViews over liverMembers, with the same in-place refill rule
     * as the member adapter.
     */
    private FamilyMemberAdapter3 liverMemberAdapter;
    private ArrayList<FamilyMember> liverMembers = new ArrayList<FamilyMember>();

    private ImageView memberRightImage;
    private ImageView liverRightImage;

    /**
     * Replaced with a new instance on every bind that has medals.
     */
    private UserMedalLayout userMedalLayout = null;
    private boolean menuToggle = false;
    /**
     * 是否需要加入家族
     */
    private String joinFamilyFlag;
    /**
     * 访客模式View
     */
    private LinearLayout visitorsLayout;
    /**
     * 家族id
     */
    private String familyId = "";
    /**
     * 列表模式
     */
    private String listMode = "normal";
    /**
     * 用户在家族中的角色
     */
    private String familyRole;
    /**
     * 是否关注，1已关注，0未关注
     */
    private String is_follow = "0";

    /**
     * Shared instance used to read and write the cached menu JSON in updateMyMenuFamilyText.
     */
    private Gson gson = new Gson();
    /**
     * 邀请提示
     */
    private TextView tipsText;

    /**
     * 相机权限请求结果先记录，然后在onResume里处理
     */
    private int pendingPermissionRequest = -1;


    /**
     * Menu for users outside the family, opened from the right button. The follow entry's label
     * comes from is_follow; id 1 reports, id 3 asks the presenter to follow or unfollow and id 2
     * just closes. Showing the menu sets "login_key_family_focus", which is the flag that stops
     * refreshRedDot from showing the dot for non-members, so the dot is recomputed straight away.
     */
    private void showMoreOperationsDialog() {
        CustomObdarioListDialogs dialogMenu = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> listDatas = new ArrayList<>();
        ListDialogBinder.ListDialogBean menuReport = new ListDialogBinder.ListDialogBean(1, "举报");
        ListDialogBinder.ListDialogBean menuCancel = new ListDialogBinder.ListDialogBean(2, "取消");
        // The follow entry is added first so it heads the list, with its label chosen from the
        // current is_follow.
        listDatas.add(new ListDialogBinder.ListDialogBean(3, "1".equals(is_follow) ? "取消关注" : "关注"));

        listDatas.add(menuReport);
        listDatas.add(menuCancel);
        dialogMenu.setItems(listDatas);
        dialogMenu.setTitle("更多操作");
        dialogMenu.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean data) {
                switch (data.getMenuId()) {
                    case 1:
                        reportFamily();
                        break;
                    case 3:
                        if (presenter != null) {
                            // Sends "2" when already followed and "1" otherwise; is_follow itself
                            // is only flipped later in onFollow, once the presenter reports
                            // success.
                            presenter.followFamily(familyId, "1".equals(is_follow) ? "2" : "1");
                        }
                    default:
                        break;
                }
            }
        });
        dialogMenu.show();
        PreferenceStore.getInstance().putBoolean("login_key_family_focus", true);
        refreshRedDot();
    }

    /**
     * Reads familyDetail.getId() without a null check, so it relies on the menus that call it
     * being reachable only after details were bound.
     */
    private void reportFamily() {
        ReportParamsBean bean = new ReportParamsBean(this);//举报家族
        bean.setFamilyId(familyDetail.getId());
        bean.setReportScene("family");
        CommonUtils.openReportPage(bean);
    }


    /**
     * 家族签到
     */
    private void signIn() {
        // Sign-in for this family: a non-empty server message is toasted, then details are
        // reloaded without a loading dialog so the page reflects the new state. Errors only toast
        // their message when it is non-empty.
        new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (commonTagBean != null) {
                    if (!StringUtils2.isEmptyValue(commonTagBean.getContent())) {
                        ToastUtil.show(commonTagBean.getContent());
                    }
                }
                // The task can finish after the user left the page; requesting more data for a
                // destroyed activity would bind into dead views.
                if (ContextUtils.isContextDestroyed(FamilyInfoDetailActivity.this)) {
                    return;
                }
                requestFamilyInfo(false);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (!StringUtils2.isEmptyValue(error.getErrorMessage())) {
                    ToastUtil.show(error.getErrorMessage());
                }
            }
        }, familyId).executeTask(new String[0]);
    }

    /**
     * Looks up every view once and wires click listeners; it must run after setContentView and
     * before adjustNavBarHeight and any bind, which all use these fields.
     */
    @SuppressLint("NewApi")
    private void initView() {
        topBgDrawable = getResources().getDrawable(R.drawable.ms_data_top_bg);
        // Alpha 0 keeps the nav bar transparent until the first scroll event raises it.
        topBgDrawable.setAlpha(0);
        contentScrollView = (XScrollView) findViewById(R.id.sl_content);
        // Scrolling is kept off while children are added; scroll position changes go to
        // onScrollChanged2.
        contentScrollView.setScrollEnableWhenChildAdded(false);
        contentScrollView.setScrollChangeCallback(this);
        contentScrollView.setOnScrollToBottomLintener(new XScrollView.OnScrolledToBottomListener() {
            @Override
            public void onScrolledToBottom(boolean isToptoBottom) {
            }
        });
        navBar = (RelativeLayout) findViewById(R.id.navBar);
        contactHeadImage = (ImageView) findViewById(R.id.public_contact_head);
        familyShowImage = (ImageView) findViewById(R.id.img_family_show_img);
        levelImage = (ImageView) findViewById(R.id.img_family_level_img);

        titleText = (TextView) findViewById(R.id.titleTextView);
        familyIdText = (TextView) findViewById(R.id.tv_familyid);
        introText = (MyLinearTextView) findViewById(R.id.tv_family_info_text);
        // Long press copies the full intro text to the clipboard and returns true to consume the
        // event, so no regular click follows.
        introText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (familyDetail != null && !StringUtils2.isEmptyValue(familyDetail.getIntroduce())) {
                    DeviceInfoUtils.copyToClipboard(ApplicationBase.instance, familyDetail.getIntroduce());
                    ToastUtil.showMessage("已复制到剪贴板");
                }
                return true;
            }
        });
        medalTotalLayout = (LinearLayout) findViewById(R.id.ll_medal_total);
        medalContentLayout = (LinearLayout) findViewById(R.id.ll_medal_content);
        medalListBox = (LinearLayout) findViewById(R.id.ll_medallist_box);

        medalNumText = (TextView) findViewById(R.id.tv_medal_num);
        familyHeadInfoLayout = (RelativeLayout) findViewById(R.id.rl_family_head_info);
        signinInviteLayout = (FrameLayout) findViewById(R.id.fl_signin_invite);
        joinLayout = (LinearLayout) findViewById(R.id.fl_join);
        familyInfoLayout = (LinearLayout) findViewById(R.id.rl_family_info);

        // Screens whose real width is under 1080 px get a 12dp bottom margin, wider screens 22dp.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) familyInfoLayout.getLayoutParams();
        if (CommonUtils.getRealScreenWidth() < 1080) {
            params.setMargins(0, 0, 0, DeviceInfoUtils.dp2px(this, 12.0f));
        } else {
            params.setMargins(0, 0, 0, DeviceInfoUtils.dp2px(this, 22.0f));
        }
        familyInfoLayout.setLayoutParams(params);

        weekNumText = (TextView) findViewById(R.id.zhou_num);
        goodNumText = (TextView) findViewById(R.id.good_num);
        headAvatarView = (AvatarFrameLoadView) findViewById(R.id.img_family_head);
        // The square default header is set as the background so a slot with no loaded avatar still
        // shows a placeholder.
        headAvatarView.getAvatarView().setBackgroundResource(R.drawable.ms_common_def_header_square);
        headNameText = (TextView) findViewById(R.id.tv_family_head_name);
        goldDiamondImage = (ImageView) findViewById(R.id.img_diamond_gold);
        purpleDiamondImage = (ImageView) findViewById(R.id.img_diamond_purple);
        redDiamondImage = (ImageView) findViewById(R.id.img_diamond_red);
        vipImage = (ImageView) findViewById(R.id.img_vip);
        nobleImage = (ImageView) findViewById(R.id.img_noble);
        superImage = (ImageView) findViewById(R.id.img_super);
        // These three ids come from a different R class than the rest of the layout ids.
        sexLayout = (LinearLayout) findViewById(com.zq.ms.R.id.ll_user_sex);
        sexImage = (ImageView) findViewById(com.zq.ms.R.id.sex_iv);
        ageText = (TextView) findViewById(com.zq.ms.R.id.tv_user_age);
        liveLevelImage = (ImageView) findViewById(R.id.img_live_level);
        charmLevelImage = (ImageView) findViewById(R.id.img_charm_level);
        familyShowCircleImage = (ImageView) findViewById(R.id.img_family_show_img_cricle);
        medalTopLayout = (RelativeLayout) findViewById(R.id.rl_medal_top);
        memberTopLayout = (RelativeLayout) findViewById(R.id.rl_member_top);
        liverLayout = (RelativeLayout) findViewById(R.id.rl_liver_layout);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
        tipsLayout = (RelativeLayout) findViewById(R.id.layout_tips);
        tipsText = (TextView) findViewById(com.zq.ms.R.id.tv_tips);

        memberRightImage = (ImageView) findViewById(R.id.view_member_right);
        liverRightImage = (ImageView) findViewById(R.id.view_liver_right);
        rightButton = (Button) findViewById(R.id.rightButton);
        redDotImage = (ImageView) findViewById(R.id.iv_red_dot);

        leftButton = (Button) findViewById(R.id.leftButton);
        familyNumText = (TextView) findViewById(R.id.tv_family_num);
        liverNumText = (TextView) findViewById(R.id.tv_liver_num);
        visitorsLayout = (LinearLayout) findViewById(R.id.family_visitors_layout);

        // Every view registered here routes its click to onClick, which switches on the view id.
        familyHeadInfoLayout.setOnClickListener(this);
        memberRightImage.setOnClickListener(this);
        medalTopLayout.setOnClickListener(this);
        liverLayout.setOnClickListener(this);
        memberTopLayout.setOnClickListener(this);
        liverRightImage.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        findViewById(R.id.llFamilyPrestigeOfTheWeek).setOnClickListener(this);
        findViewById(R.id.llFamilyPrestigeOfTotal).setOnClickListener(this);
        // levelProgress is looked up last; onSuccess3 enables its progress animation after fresh
        // data.
        levelProgress = (FamilyLevelProgress) findViewById(R.id.family_level_pro);
    }

    /**
     * Sends the join request as task code 85; onSuccess3 case 85 handles the reply and reloads
     * details on success.
     */
    private void requestJoinFamily() {
        showLoadingDialog();
        new FamilyRequestTask(this, 85).executeTask(new String[]{familyId});
    }

    /**
     * Two result paths. The first reads a picker result under requestCode 188 and uploads its
     * cropped file. The second handles camera (1), gallery (2) and crop (3) results: camera and
     * gallery images are sent to startCropPhoto, and the crop output file is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // -1 is the value of RESULT_OK; both conditions must match or the legacy branches below
        // run instead.
        if (-1 == resultCode && 188 == requestCode) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (ObjectChecks.isEmpty(mediaList)) {
                return;
            }
            if (StringUtils2.isEmpty(mediaList.get(0).getPath())) {
                return;
            }
            // The upload uses the cut path, the file the picker produced after cropping, not the
            // original path checked above.
            String path = mediaList.get(0).getCutPath();
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            if (uri == null) {
                return;
            }
            // Converts the file URI back to a plain path because uploadFamilyLogo works with file
            // paths.
            String file_path = FileStorageUtils.getPathFromUri(this, uri);
            uploadFamilyLogo(file_path);
            return;
        }
        // A cancelled picker or camera returns early, before super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // Any exception in the legacy branches, including a null photoMenu when a result arrives
        // without the menu having been shown, is swallowed.
        try {
            if (requestCode == 1) {
                // The camera wrote its image to photoMenu.headerText, so that file is cropped
                // next.
                startCropPhoto(Uri.fromFile(new File(photoMenu.headerText)));
            } else if (requestCode == 3) {
                if (data != null) {
                    // footerText is where startCropPhoto told the cropper to write its output; the
                    // file is uploaded only if that path is set.
                    if (!StringUtils2.isEmptyValue(photoMenu.footerText)) {
                        String file_path;
                        Uri uri = Uri.fromFile(new File(photoMenu.footerText));
                        if (uri == null) {
                            return;
                        }
                        //通过uri获得absolutepath
                        file_path = FileStorageUtils.getPathFromUri(this, uri);
                        uploadFamilyLogo(file_path);
                    }
                }

            } else if (requestCode == 2) {
                if (data != null) {
                    // The gallery returns the chosen image's URI in the result intent, which is
                    // cropped directly.
                    startCropPhoto(data.getData());
                }
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes clicks by view id; most branches need familyDetail, so they do nothing until a cached
     * or fresh bind has set it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton://返回
                finish();
                break;
            case R.id.btn_join://加入家族
                if (presenter != null) {
                    // The presenter first checks whether the user may join; success calls
                    // onCheckJoinFamily, which opens the verification input, and failure goes to
                    // onRequestError.
                    presenter.checkJoinFamily(StringUtils2.nullToEmpty(familyId));
                }
                break;
            case R.id.enter_chat://进入聊天室
                // Entering the chat needs a message room id; the family id, name and logo are
                // added only when non-empty.
                if (familyDetail != null && StringUtils2.isNotEmptyValue(familyDetail.getMessageroomid())) {
                    Intent intent = new Intent(this, ChatRoomChatActivity.class);
                    intent.putExtra("room_id", familyDetail.getMessageroomid());
                    if (StringUtils2.isNotEmpty(familyDetail.getId())) {
                        intent.putExtra("familyid", familyDetail.getId());
                    }
                    if (StringUtils2.isNotEmpty(familyDetail.getName())) {
                        intent.putExtra("chatroom_name", familyDetail.getName());
                    }
                    if (StringUtils2.isNotEmpty(familyDetail.getLogo())) {
                        intent.putExtra("pic_background", familyDetail.getLogo());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.family_visitors_layout:
                if (familyDetail != null) {
                    // Visitors reach the family room through ChatRoomManager with the room id,
                    // family id, name and logo of the bound detail.
                    ChatRoomManager.getInstance().openChatRoom(this, familyDetail.getMessageroomid(),
                            familyDetail.getId(), familyDetail.getName(), familyDetail.getLogo(), 0, true);
                }
                break;
            case R.id.ll_signin:
                signIn();
                break;
            case R.id.rightButton://操作按钮
                if (familyDetail == null) {
                    return;
                }
                // Members get the settings screen with a bean copied from the current detail and
                // role; anyone else gets the report/follow menu.
                if (isInFamily()) {
                    FamilySettingActivity.FamilySettingBean familySettingBean = new FamilySettingActivity.FamilySettingBean();
                    familySettingBean.setFamilyId(familyDetail.getId());
                    familySettingBean.setRole(familyRole);
                    familySettingBean.setRoomid(familyDetail.getMessageroomid());
                    familySettingBean.setFamilyName(familyDetail.getName());
                    familySettingBean.setQuit_family_dialog(familyDetail.getQuit_family_dialog());
                    familySettingBean.setIntroduce(familyDetail.getIntroduce());
                    familySettingBean.setIs_stranger(familyDetail.getIs_stranger());
                    familySettingBean.setJoin_room_setting(familyDetail.getJoin_room_setting());
                    familySettingBean.setVisitor_forbidden_status(familyDetail.getVisitor_forbidden_status());
                    familySettingBean.setForbiddenPopup(familyDetail.getForbidden_popo());
                    familySettingBean.setFamily_join(familyDetail.getFamily_join());
                    Intent intent = new Intent(this, FamilySettingActivity.class);
                    intent.putExtra("KEY_FAMILYSETTINGBEAN", familySettingBean);
                    startActivity(intent);
                } else {
                    showMoreOperationsDialog();
                }

                break;
            case R.id.ll_invite://邀请
                if (familyDetail != null) {
                    Intent intent = new Intent(this, FamilyShareActivity.class);
                    intent.putExtra("shareEntity_weixin", familyDetail.getShare_weixin());
                    intent.putExtra("share_obdario_friend", familyDetail.getShare_obdario_friend());
                    intent.putExtra("share_obdario_public", familyDetail.getShare_obdario_public());
                    intent.putExtra("familyId", familyId);
                    startActivity(intent);

                    // Opening the share page also hides the invite tip and records it as seen, so
                    // bindFamilyDetail never shows it again.
                    tipsLayout.setVisibility(View.GONE);
                    PrefsStore.commitBoolean("family_invite_tips", true);
                }
                break;
            case R.id.rl_family_head_info://族长信息
                if (familyDetail != null) {
                    PatriarchInfo patriarchInfo = familyDetail.getPatriarch();
                    if (patriarchInfo != null) {
                        // The slide transition is applied only when openUserPage reports that a
                        // page was opened.
                        if (UserProfileNavigator.openUserPage(this, patriarchInfo.getUserid())) {
                            FamilyInfoDetailActivity.this.overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                        }
                    }
                }
                break;
            case R.id.view_member_right://家族成员
            case R.id.rl_member_top:
                if (familyDetail != null) {
                    Intent intent = new Intent(FamilyInfoDetailActivity.this, MemberUserListActivity.class);
                    intent.putExtra("familyId", familyId);
                    intent.putExtra("role", familyRole);
                    startActivity(intent);
                }
                break;

            case R.id.view_liver_right://家族主播
            case R.id.rl_liver_layout:
                if (familyDetail != null) {
                    Intent intent = new Intent(FamilyInfoDetailActivity.this, FamilyLiverListActivity.class);
                    intent.putExtra("familyId", familyId);
                    startActivity(intent);
                }
                break;
            case R.id.rl_medal_top:
                if (familyDetail != null) {
                    // A medal page style of "2" in the global settings selects the newer medal
                    // list page, which also receives the level icon under KEY_SHOWNAME.
                    if (ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style())) {
                        Intent intent = new Intent(FamilyInfoDetailActivity.this, GetMedalListNewActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("KEY_SHOWNAME", familyDetail.getLevel_icon());
                        intent.putExtra("familyName", familyDetail.getName());
                        intent.putExtra("index", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(FamilyInfoDetailActivity.this, GetMedalListActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("familyName", familyDetail.getName());
                        intent.putExtra("index", 1);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.layout_tips://关闭邀请提示
                // Tapping the tip closes it and records the same preference the invite button
                // sets.
                PrefsStore.commitBoolean("family_invite_tips", true);
                tipsLayout.setVisibility(View.GONE);
                break;
            case R.id.llFamilyPrestigeOfTheWeek://家族周榜
                // Both ranking entries open the same "family_list" tab and differ only in the
                // child tab chosen.
                AppRouteNavigator.showRankingTabWithChild(this, "family_list", "family_list_week");
                break;
            case R.id.llFamilyPrestigeOfTotal://家族总榜
                AppRouteNavigator.showRankingTabWithChild(this, "family_list", "family_list_all");
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: views must exist before adjustNavBarHeight and the cached bind, and the
     * receiver is registered before any request so edits broadcast during loading are seen. The
     * presenter is not kept from its constructor; the field is set only when setPresenter is
     * called back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        setContentView(R.layout.activity_familyinfo_detail);
        StatusBarHelper.applyStatusBar(this);
        new FamilyPresenter(this);
        Intent intent = getIntent();
        this.indexFrom = intent.getIntExtra("indexFrom", -1);
        familyId = intent.getStringExtra("familyId");
        joinFamilyFlag = intent.getStringExtra("joinfamily");

        // Without an extra, the id is taken from a deep-link URI's "id" query parameter;
        // getQueryParameter throws on opaque URIs, which the empty catch ignores.
        if (StringUtils2.isEmptyValue(familyId)) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    familyId = uri.getQueryParameter("id");
                } catch (Exception e) {
                }
            }
        }
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        vipImageMap = serverInfoParser.getVipImages();
        nestedVipImageMap = serverInfoParser.getPrivImages();
        initView();
        // Runs after initView because it resizes the nav bar and head views that initView just
        // looked up.
        adjustNavBarHeight();

        // 首次加载的时候只读取本地缓存
        String userJson = PrefsStore.getString("famili_info_" + familyId, "");
        // The cached copy is bound with loadLocal true, so the invite tip and close-notice toast
        // wait for fresh data; an empty cache skips binding.
        parseFamilyInfo(userJson, true);

        registerFamilyReceiver();

        // With the join flag, only the join request is sent; details are loaded by onSuccess3 once
        // the join reply arrives.
        if ("1".equals(joinFamilyFlag)) {
            requestJoinFamily();
        } else {
            requestFamilyInfo(true);
        }
        PrefsStore.commitBoolean("is_family_list_refresh", true);
    }

    /**
     * 关闭Loading框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 判断当前用户是否加入了家族
     */
    private boolean isInFamily() {
        // True only for an in_family value of exactly "1"; a null detail or empty value counts as
        // not in the family.
        return familyDetail != null && !StringUtils2.isEmptyValue(familyDetail.getIn_family())
                && "1".equals(familyDetail.getIn_family());
    }

    /**
     * 获取家族详情
     */
    private void requestFamilyInfo(boolean isLoading) {
        // Passing false gives a quiet refresh, as signIn does after a successful sign-in.
        if (isLoading) {
            showLoadingDialog();
        }
        new FamilyRequestTask(this, 1).executeTask(new String[]{familyId, listMode});
    }

    /**
     * Task code 4; onSuccess3 treats errno "0" for this code as a completed quit and leaves the
     * page.
     */
    private void requestQuitFamily(String reason) {
        showLoadingDialog();
        new FamilyRequestTask(this, 4).executeTask(new String[]{familyId, reason});
    }

    /**
     * Called by the presenter when joining fails: a recommendation popup takes precedence over a
     * text toast, and any tag is handled afterwards in both cases.
     */
    @Override
    public void onJoinFailed(JoinFamilyEntity entity) {
        dismissLoadingDialog();
        if (entity == null) {
            return;
        }
        if (entity.getPopo_info() != null) {
            CommonFamilyRecommendBean popoInfo = entity.getPopo_info();
            if (popoInfo != null) {
                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                dialog.setRecommendBean(popoInfo);
                dialog.show();
            }
        } else if (StringUtils2.isNotEmpty(entity.getContent())) {
            String content = entity.getContent();
            if (StringUtils2.isNotEmptyValue(content)) {
                ToastUtil.showMessage(content);
            }
        }
        // The tag is handed to CommonUtils.handleTag whether or not a popup or toast was shown.
        if (StringUtils2.isNotEmpty(entity.getTag())) {
            CommonUtils.handleTag((Context) this, entity.getTag());
        }
    }

    /**
     * 修改我的菜单中的家族文字
     */
    private void updateMyMenuFamilyText() {
        // Patches the cached "my_menu_new" JSON so the family entry reads as not joined, used when
        // the page that owns the menu is not alive to refresh itself. The break leaves only the
        // inner loop, so the first family entry in each group is updated; the JSON is written back
        // even when none matched.
        String menuJson = PrefsStore.getString("my_menu_new", "");
        if (!TextUtils.isEmpty(menuJson)) {
            ArrayList<ArrayList<MeMenuBean>> menuList = gson.fromJson(menuJson, new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {
            }.getType());
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    ArrayList<MeMenuBean> mydataBeanList = menuList.get(i);
                    if (mydataBeanList != null && mydataBeanList.size() > 0) {
                        for (int j = 0; j < mydataBeanList.size(); j++) {
                            MeMenuBean meMenuBean = mydataBeanList.get(j);
                            if ("family".equals(meMenuBean.getType())) {
                                meMenuBean.setSubicon("");
                                meMenuBean.setSubtext("你还没有加入家族");
                                break;
                            }
                        }
                    }
                }
            }
            PrefsStore.commitString("my_menu_new", gson.toJson(menuList));
        }
    }

    /**
     * 显示家族宣言
     */
    private void bindIntroText() {
        // When the intro is empty nothing is set, so the view keeps whatever text it had before.
        if (familyDetail != null && StringUtils2.isNotEmptyValue(familyDetail.getIntroduce())) {
            introText.setContent(familyDetail.getIntroduce(), new EventCallback() {
                @Override
                public void onEvent(int actionType, Object object) {
                    // Action 1001 from the text view opens the full intro dialog.
                    if (actionType == 1001) {
                        showIntroDialog();
                    }
                }

                @Override
                public void onEventWithArgs(int requestCode, Object object, Object object1, Object object2) {

                }
            });
        }
    }

    /**
     * 显示家族Logo
     */
    private void loadFamilyLogo() {
        // Reads familyDetail without a null check; each caller checks it first. The logo is loaded
        // twice: once into the rounded view and once as a raw bitmap that is blurred into the
        // header background.
        if (!StringUtils2.isEmptyValue(familyDetail.getLogo())) {
            ImageLoader.getInstance().displayImage(familyDetail.getLogo(), familyShowImage, roundAvatarOptions);
            ImageLoader.getInstance().loadImage(familyDetail.getLogo(), headerOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // The blur and the view update are posted to the header view so they run
                        // on the UI thread.
                        contactHeadImage.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    // A blur radius of 50; if blurring throws an Exception the
                                    // bitmap stays null and the gray fallback below is used.
                                    bitmap = ImageUtils.blur(FamilyInfoDetailActivity.this, loadedImage, 50);
                                } catch (Exception err) {
                                    System.gc();
                                }
                                if (bitmap != null) {
                                    contactHeadImage.setImageBitmap(bitmap);
                                } else {
                                    contactHeadImage.setBackgroundColor(ApplicationUtils.getColorDefault(R.color.gray));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * An empty or missing name leaves the current title untouched.
     */
    private void refreshFamilyName() {
        if (familyDetail != null && !StringUtils2.isEmptyValue(familyDetail.getName())) {
            titleText.setText(familyDetail.getName());
        }
    }

    /**
     * 显示家族宣言
     */
    private void showIntroDialog() {
        // Shows the full intro in a dialog; the edit icon appears only for roles "10" and "15" and
        // opens SetFamilyInfoActivity with index 0.
        final Dialog dialog = new Dialog(this, R.style.withBackgroundDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog_layout_family_intro, null, false);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
        TextView tv_intro = (TextView) view.findViewById(R.id.tv_intro);

        if (familyDetail != null && StringUtils2.isNotEmptyValue(familyDetail.getIntroduce())) {
            tv_intro.setText(familyDetail.getIntroduce());
        }

        if (StringUtils2.isNotEmptyValue(familyRole)) {
            if ("10".equals(familyRole) || "15".equals(familyRole)) {
                iv_edit.setVisibility(View.VISIBLE);

                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Index 0 is the same value that the receiver's case 0 uses to apply an
                        // edited intro when it comes back by broadcast.
                        Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                        intent.putExtra("familyId", familyId);
                        intent.putExtra("str_input", familyDetail.getIntroduce());
                        intent.putExtra("index", 0);
                        startActivitySlideLeft(intent);
                    }
                });

            } else {
                iv_edit.setVisibility(View.GONE);
            }
        } else {
            iv_edit.setVisibility(View.GONE);
        }


        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 确认退出家族
     */
    private void confirmQuitFamily(final String reason) {
        // Roles "5", "10" and "15" get a fixed confirmation explaining that the quit is an
        // application; any other role uses the dialog described by the server's quit_family_dialog
        // and quits only when the clicked button's text is "确定".
        if (StringUtils2.isNotEmptyValue(familyRole) && (familyRole.equals("5") || familyRole.equals("10") || familyRole.equals("15"))) {
            CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(FamilyInfoDetailActivity.this);
            customDialogs.setTitle("确定提交退出申请吗？");
            customDialogs.setMessageText("当族长同意你的退出申请后，你将退出本家族且相关贡献记录将被清零。确定提交申请吗？");
            customDialogs.setSubMessage("\n申请24小时内未被处理将会自动处理为同意退出家族。");
            customDialogs.setCancelable(true);
            customDialogs.setButtonTexts("确定", "取消", null);
            customDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick op, CustomObdarioDialogs widget, Object value, Object bundle) {
                    if (DialogEnum.DialogPick.ok.equals(op)) {
                        // 发请求
                        requestQuitFamily(reason);
                    }
                }
            });
            customDialogs.show();
        } else {
            // Reads familyDetail without a null check, so this path needs details to have been
            // bound.
            DialogButton dialogButton = familyDetail.getQuit_family_dialog();
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setListener(new EventCallback() {
                @Override
                public void onEventWithArgs(int i, Object o, Object o1, Object o2) {
                    if (i == 1) {
                        // The choice is made by comparing the clicked button's label, so the
                        // server's button text must match exactly.
                        if (((DialogButton) o2).getText().equals("确定")) {
                            requestQuitFamily(reason);
                        }
                    }
                }

                @Override
                public void onEvent(int i, Object o) {

                }
            });
            dialogHelper.handleButtonClick(this, 1, "", dialogButton);
        }
    }

    /**
     * 显示退出理由填写框
     */
    private void showQuitFamilyDialog() {
        // Reuses the gift-number dialog layout, retitled to collect a quit reason; an empty reason
        // is passed on as an empty string.
        final Dialog dialog = new Dialog(this, R.style.adDialog);
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog_layout_giftnum, null, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        Button btn_ensure = (Button) view.findViewById(R.id.btn_ensure);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);

        tv_num.setText("退出家族理由");
        et_num.setHint("请输入申请理由");
        et_num.setInputType(InputType.TYPE_CLASS_TEXT);
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is read before the dialog is cancelled, and the confirmation step
                // opens its own dialog.
                String reason = et_num.getText().toString();
                confirmQuitFamily(reason);
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        btn_ensure.setText("提交退出申请");
        iv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.cancel();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 设置操作按钮
     */
    private void showManageDialog() {
        // Builds the member menu from familyRole: "0" and "5" get quit and report; "10" adds
        // review, intro editing and join conditions; "15" also gets stamp, name and dissolve
        // entries. Any other role gets an empty list, and an empty role shows nothing.
        if (StringUtils2.isNotEmptyValue(familyRole)) {
            CustomObdarioListDialogs dialogMenu = new CustomObdarioListDialogs(this);
            List<ListDialogBinder.ListDialogBean> listDatas = new ArrayList<>();
            if ("0".equals(familyRole) || "5".equals(familyRole)) {
                ListDialogBinder.ListDialogBean menu_exitFamily = new ListDialogBinder.ListDialogBean(1, "退出家族");
                ListDialogBinder.ListDialogBean menuReport = new ListDialogBinder.ListDialogBean(10, "举报");
                ListDialogBinder.ListDialogBean menuCancel = new ListDialogBinder.ListDialogBean(6, "取消");

                listDatas.add(menu_exitFamily);
                listDatas.add(menuReport);
                listDatas.add(menuCancel);
            } else if ("10".equals(familyRole)) {
                ListDialogBinder.ListDialogBean menu_apply = new ListDialogBinder.ListDialogBean(7, "申请审核");
                ListDialogBinder.ListDialogBean modfy_annouce = new ListDialogBinder.ListDialogBean(2, "编辑家族宣言");
                ListDialogBinder.ListDialogBean modfy_joinverfiy = new ListDialogBinder.ListDialogBean(9, "更改家族加入条件");
                ListDialogBinder.ListDialogBean menu_exitFamily = new ListDialogBinder.ListDialogBean(1, "退出家族");
                ListDialogBinder.ListDialogBean menuReport = new ListDialogBinder.ListDialogBean(10, "举报");
                ListDialogBinder.ListDialogBean menuCancel = new ListDialogBinder.ListDialogBean(6, "取消");

                listDatas.add(menu_apply);
                listDatas.add(modfy_annouce);
                listDatas.add(modfy_joinverfiy);
                listDatas.add(menu_exitFamily);
                listDatas.add(menuReport);
                listDatas.add(menuCancel);
            } else if ("15".equals(familyRole)) {
                ListDialogBinder.ListDialogBean menu_apply = new ListDialogBinder.ListDialogBean(7, "申请审核");
                ListDialogBinder.ListDialogBean modfy_annouce = new ListDialogBinder.ListDialogBean(2, "编辑家族宣言");
                ListDialogBinder.ListDialogBean modfy_imgs = new ListDialogBinder.ListDialogBean(3, "更改家族图章");
                ListDialogBinder.ListDialogBean modfy_name = new ListDialogBinder.ListDialogBean(4, "更改家族名称");
                ListDialogBinder.ListDialogBean modfy_joinverfiy = new ListDialogBinder.ListDialogBean(9, "更改家族加入条件");
                ListDialogBinder.ListDialogBean menu_disMiss = new ListDialogBinder.ListDialogBean(5, "解散家族");
                ListDialogBinder.ListDialogBean menuReport = new ListDialogBinder.ListDialogBean(10, "举报");
                ListDialogBinder.ListDialogBean menuCancel = new ListDialogBinder.ListDialogBean(6, "取消");

                listDatas.add(menu_apply);
                listDatas.add(modfy_annouce);
                listDatas.add(modfy_imgs);
                listDatas.add(modfy_name);
                listDatas.add(modfy_joinverfiy);
                listDatas.add(menu_disMiss);
                listDatas.add(menuReport);
                listDatas.add(menuCancel);
            }

            dialogMenu.setItems(listDatas);
            dialogMenu.setTitle("更多操作");
            dialogMenu.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                    switch (data.getMenuId()) {
                        case 1://退出家族

                            // Role "0" quits without a reason; every other role is asked for one
                            // first.
                            if ("0".equals(familyRole)) {
                                confirmQuitFamily("");
                            } else {
                                showQuitFamilyDialog();
                            }
                            break;
                        case 2://编辑家族宣言
                            Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                            intent.putExtra("familyId", familyId);
                            intent.putExtra("str_input", familyDetail.getIntroduce());
                            intent.putExtra("index", 0);
                            startActivitySlideLeft(intent);
                            break;
                        case 3://更改家族图章
                            // The picker's result is handled in onActivityResult, which reads
                            // PictureSelector results under requestCode 188.
                            ImagePickerUtils.openImagePicker(FamilyInfoDetailActivity.this, true, true);
                            break;
                        case 4://更改家族名称
                            Intent intent1 = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                            intent1.putExtra("familyId", familyId);
                            intent1.putExtra("str_input", familyDetail.getName());
                            intent1.putExtra("index", 1);
                            startActivitySlideLeft(intent1);
                            break;
                        case 5://解散家族
                            // Index 2 matches the receiver's case 2, which sends the user to the
                            // main tab once the family is dissolved.
                            Intent intent3 = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
                            intent3.putExtra("familyId", familyId);
                            intent3.putExtra("index", 2);
                            startActivitySlideLeft(intent3);
                            break;
                        case 6://取消
                            break;
                        case 7://申请审核
                            Intent intent2 = new Intent(FamilyInfoDetailActivity.this, ApplyListActivity.class);
                            startActivity(intent2);
                            break;
                        case 8:
                            if (menuToggle) {
                                menuToggle = false;
                            } else {
                                menuToggle = true;
                            }
                            break;
                        case 9://更改加入家族条件
                            Intent intent4 = new Intent(FamilyInfoDetailActivity.this, ApplyLimit4FamilyActivity.class);
                            intent4.putExtra("familyId", familyId);
                            startActivity(intent4);
                            break;
                        case 10://家族举报
                            reportFamily();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialogMenu.show();
        }
    }

    /**
     * Sets up the liver list on first use and only refreshes it afterwards; callers must refill
     * liverMembers before calling. On first use both the adapter's item callback and the list's
     * item click open the tapped liver's user page.
     */
    public void removeAddedGiftViews() {
        if (liverMemberList != null && liverMemberAdapter != null) {
            liverMemberAdapter.notifyDataSetChanged();
        } else {
            liverMemberList = (HorizontalListView) findViewById(R.id.view_liver_meneber);
            liverMemberAdapter = new FamilyMemberAdapter3(this, liverMembers, 1, true);
            liverMemberAdapter.setItemClick(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    if (null != liverMembers) {
                        FamilyMember familyMember = null;
                        try {
                            // A result that is not a FamilyMember makes the cast fail, leaving the
                            // member null so nothing opens.
                            familyMember = (FamilyMember) result;
                        } catch (Exception e) {
                        }
                        if (familyMember != null) {
                            if (UserProfileNavigator.openUserPage(FamilyInfoDetailActivity.this, familyMember.getUserid())) {
                                FamilyInfoDetailActivity.this.overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                            }
                        }
                    }
                }
            });

            liverMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != liverMembers) {
                        FamilyMember familyMember = null;
                        try {
                            // A position outside the list throws IndexOutOfBoundsException, which
                            // is caught, so nothing opens.
                            familyMember = liverMembers.get(position);
                        } catch (Exception e) {
                        }
                        if (familyMember != null) {
                            if (UserProfileNavigator.openUserPage(FamilyInfoDetailActivity.this, familyMember.getUserid())) {
                                FamilyInfoDetailActivity.this.overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                            }
                        }
                    }
                }
            });

            liverMemberList.setAdapter(liverMemberAdapter);
        }

    }


    /**
     * Does for the member list what removeAddedGiftViews does for livers: creates the adapter and
     * click handling once, then only notifies. The room id is set only on creation, so later binds
     * do not update it.
     */
    public void playNextGiftAnimation() {
        if (familyMemberList != null && familyMemberAdapter != null) {
            familyMemberAdapter.notifyDataSetChanged();
        } else {
            familyMemberList = (HorizontalListView) findViewById(R.id.view_family_meneber);
            familyMemberAdapter = new FamilyMemberAdapter3(this, familyMembers, true);
            if (familyDetail != null) {
                familyMemberAdapter.setRoomId(familyDetail.getMessageroomid());
            }

            familyMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != familyMembers) {
                        FamilyMember familyMember = null;
                        try {
                            // Out-of-range positions are caught the same way as in the liver list.
                            familyMember = familyMembers.get(position);
                        } catch (Exception e) {
                        }
                        if (familyMember != null) {
                            if (UserProfileNavigator.openUserPage(FamilyInfoDetailActivity.this, familyMember.getUserid())) {
                                FamilyInfoDetailActivity.this.overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                            }
                        }
                    }
                }
            });

            familyMemberList.setAdapter(familyMemberAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases in order: the loading dialog, the bound detail, the receiver registered in
        // onCreate, the presenter link and the icon maps.
        super.onDestroy();
        if (loadingDialog != null) {
            try {
                loadingDialog.cancel();
            } catch (Exception e) {
            }
            loadingDialog = null;
        }
        familyDetail = null;
        if (receiver != null) {
            // The receiver is unregistered and nulled so a second pass cannot unregister it twice.
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (presenter != null) {
            presenter.detach();
        }
        vipImageMap = null;
        nestedVipImageMap = null;
    }

    /**
     * A first back press finishes the page directly and returns false; repeated key events from a
     * held key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps scroll offset to header opacity over the nav bar's height. Example: height 200 px and
     * scrollY 50 give factor 0.25 and alpha 63. Overscroll below 0 clamps to 0 and anything past
     * the height to 255; with height 0 the division gives NaN, which casts to alpha 0.
     */
    @Override
    public void onScrollChanged2(int scrollX, int scrollY, int oldX, int oldY) {
        int height = navBar.getHeight();
        scrollY = Math.max(scrollY, 0);
        scrollY = Math.min(scrollY, height);
        float factor = (float) scrollY / (float) height;
        int alpha = (int) (factor * 255);
        topBgDrawable.setAlpha(alpha);
        // The drawable is set again so the nav bar shows the new alpha.
        navBar.setBackgroundDrawable(topBgDrawable);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only records the request code; the result is acted on in onResume, which runs after the
     * permission dialog closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    /**
     * Closes any loading dialog left from before leaving, acts on a recorded permission result,
     * and recomputes the red dot because other screens may have changed its preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dismissLoadingDialog();
        handlePendingCameraPermission();
        refreshRedDot();
    }

    /**
     * 事件接收
     *
     * @param event 事件消息
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Handles three keys: a changed logo is applied and redrawn, while the stranger-chat and
        // visitor-mute settings update familyDetail and rewrite the cached JSON for this family.
        super.onMessageEvent(event);
        switch (event.getKey()) {
            case "EVENT_CODE_0042"://家族logo变更
                // The value is cast straight to String; only a non-empty logo with a bound detail
                // is applied.
                String logo = (String) event.getValue();
                if (familyDetail != null && StringUtils2.isNotEmptyValue(logo)) {
                    familyDetail.setLogo(logo);
                    // The global user's family is updated only when it exists; no family object is
                    // created here.
                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                        ApplicationBase.getUserInfo().getFamily().setLogo(familyDetail.getLogo());
                    }
                    loadFamilyLogo();
                }
                break;
            case "EVENT_CODE_0084":
                // 设置家族是否接收陌生人发言
                if (event.getValue() instanceof String && familyDetail != null && StringUtils2.isNotEmpty(familyId)) {
                    String msg = (String) event.getValue();
                    try {
                        JSONObject msgObject = new JSONObject(msg);
                        String family_chat_status = msgObject.optString("family_setting_status_key"); // 状态
                        String family_chat_familyId = msgObject.optString("family_setting_family_id_key"); // 家族id
                        // The event carries a family id; settings for other families are ignored.
                        if (familyId.equals(family_chat_familyId)) {
                            familyDetail.setIs_stranger(family_chat_status);
                            // Wraps the detail in an envelope with errno 0 so parseFamilyInfo
                            // accepts it on the next cached load; only errno and data are written,
                            // so a top-level is_follow is not kept in this copy.
                            String userJson = "{ \"errno\":0,\"data\":" + new GsonParser().toJson(familyDetail) + "}";
                            PrefsStore.commitString("famili_info_" + familyId, userJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "EVENT_CODE_0098":
                // 设置游客禁言状态
                if (event.getValue() instanceof FamilySettingActivity.FamilySettingBean && familyDetail != null && StringUtils2.isNotEmpty(familyId)) {
                    FamilySettingActivity.FamilySettingBean settingBean = (FamilySettingActivity.FamilySettingBean) event.getValue();
                    // The bean's family id must match this page, as with the stranger-chat event.
                    if (familyId.equals(settingBean.getFamilyId())) {
                        familyDetail.setVisitor_forbidden_status(settingBean.getVisitor_forbidden_status());
                        String userJson = "{ \"errno\":0,\"data\":" + new GsonParser().toJson(familyDetail) + "}";
                        PrefsStore.commitString("famili_info_" + familyId, userJson);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives family edits broadcast by other screens, but only acts while isInFamily is true.
     * For updateLastData it applies an edited intro (index 0) or name (index 1), or leaves after
     * dissolving (index 2); for closeNotice it finishes when the index is 10001.
     */
    private class FamilyActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInFamily()) {
                if (BroadcastActions.updateLastData.equals(intent.getAction())) {
                    // A missing index gives -1, which falls to the default branch and does
                    // nothing.
                    int infoIndex = intent.getIntExtra("index", -1);
                    String infoStr = "";
                    switch (infoIndex) {
                        case 0://家族宣言
                            infoStr = intent.getStringExtra("str");
                            if (StringUtils2.isNotEmptyValue(infoStr)) {
                                if (familyDetail != null) {
                                    familyDetail.setIntroduce(infoStr);
                                }
                                bindIntroText();
                            }
                            break;
                        case 1://家族名称
                            infoStr = intent.getStringExtra("str");
                            if (StringUtils2.isNotEmptyValue(infoStr)) {
                                if (familyDetail != null) {
                                    familyDetail.setName(infoStr);
                                }
                                refreshFamilyName();
                            }
                            break;
                        case 2://解散家族
                            // The main tab is started before finishing so the user lands there
                            // rather than on the previous screen.
                            startActivity(new Intent(FamilyInfoDetailActivity.this, MainTabActivity.class));
                            FamilyInfoDetailActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                } else if (BroadcastActions.closeNotice.equals(intent.getAction())) {
                    if (10001 == intent.getIntExtra("index", -1)) {
                        finish();
                    }
                }
            }
        }

    }

    /**
     * 家族动态广播
     */
    private FamilyActionReceiver receiver;
    /**
     * Assigned only through setPresenter; callers check it for null before use, except
     * submitJoinInput.
     */
    private FamilyContract.Presenter presenter;

    /**
     * 创建家族动态广播
     */
    private void registerFamilyReceiver() {
        // Both actions share one receiver and one filter; onDestroy unregisters it.
        receiver = new FamilyActionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.updateLastData);
        filter.addAction(BroadcastActions.closeNotice);
        registerReceiver(receiver, filter);
    }

    /**
     * Handles task replies by request code: 1 is the detail load, 85 a join, and 2, 3, 4 and 101
     * share one handler where 4 is the quit and 101 the logo upload. The loading dialog is always
     * dismissed, and an empty result is ignored.
     */
    @Override
    public void onSuccess3(int what, Map<String, Object> extraInfo) {
        dismissLoadingDialog();
        String result = (String) extraInfo.get("resultStr");
        if (StringUtils2.isNotEmptyValue(result)) {
            switch (what) {
                case 1://加载家族详情页信息
                    // Fresh data binds with loadLocal false, so the invite tip and close-notice
                    // toast may appear; the progress animation is switched on only after this.
                    parseFamilyInfo(result, false);
                    if (levelProgress != null) {
                        levelProgress.setShowProgressAnimation(true);
                    }
                    break;
                case 85://加入家族
                    if (!StringUtils2.isEmptyValue(result)) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("errno")) {
                                int errno = jsonObject.getInt("errno");
                                // errno 0 and 109 both count as joined. Any other errno toasts the
                                // content, shows the join layout, hides sign-in and the right
                                // button, and returns without reloading.
                                if (errno != 0 && errno != 109) {
                                    if (jsonObject.has("content")) {
                                        String content = jsonObject.getString("content");
                                        if (!StringUtils2.isEmptyValue(content)) {
                                            ToastHelper.show(content);
                                            signinInviteLayout.setVisibility(View.GONE);
                                            joinLayout.setVisibility(View.VISIBLE);
                                            rightButton.setVisibility(View.GONE);
                                        }
                                    }
                                    return;
                                }
                                // Records the joined family's id on the global user, but only when
                                // that user already has a family object.
                                if (ApplicationBase.userInfo.getFamily() != null) {
                                    ApplicationBase.userInfo.getFamily().setId(familyId);
                                }
                                requestFamilyInfo(true);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    break;
                case 2:
                case 3:
                case 4://退出家族
                case 101://更换家族logo
                    try {
                        // For code 2 a recommendation popup takes precedence over the content
                        // toast; for the other codes only the content is toasted.
                        JSONObject jsonObject = JsonUtils.parseJson(result, false);
                        if (2 == what && jsonObject.has("popo_info")) {
                            CommonFamilyRecommendBean recommendBean = new GsonParser().fromJson(jsonObject.getString("popo_info"), CommonFamilyRecommendBean.class);
                            if (recommendBean != null) {
                                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                                dialog.setRecommendBean(recommendBean);
                                dialog.show();
                            }
                        } else if (jsonObject != null && jsonObject.has("content")) {
                            String content = jsonObject.optString("content");
                            if (StringUtils2.isNotEmptyValue(content)) {
                                ToastUtil.showMessage(content);
                            }
                        }
                        if (jsonObject != null && jsonObject.has("errno")) {
                            String errno = jsonObject.optString("errno");
                            // errno is compared as a string, so a numeric 0 and the text "0" are
                            // both accepted.
                            if (StringUtils2.isNotEmptyValue(errno) && "0".equals(errno)) {
                                // A successful quit raises the list-refresh flag, clears the medal
                                // animation marker, returns to the main tab, broadcasts familyQuit
                                // and updates the "me" menu.
                                if (4 == what) {
                                    PrefsStore.commitBoolean("is_family_list_refresh", true);
                                    PrefsStore.commitString("addfamilymedal_Anim", "");
                                    startActivity(new Intent(FamilyInfoDetailActivity.this, MainTabActivity.class));
                                    finish();
                                    //发送退出家族广播
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.familyQuit));
                                    // While MeActivity is alive its fragment is told through
                                    // RxBus; otherwise the cached menu JSON is patched so the menu
                                    // is right when it is next built.
                                    if (MeActivity.instance != null) {
                                        RxBus2.getInstance().post(MeFragment.class.getName(), new EventMsg(1001, null));
                                    } else {
                                        updateMyMenuFamilyText();
                                    }
                                }

                                if (101 == what && jsonObject.has("url")) {
                                    String url = jsonObject.optString("url");
                                    if (StringUtils2.isNotEmptyValue(url)) {
                                        if (familyDetail != null) {

                                            if (photoMenu != null && StringUtils2.isNotEmptyValue(photoMenu.footerText)) {
                                                familyDetail.setLogo("file:///" + photoMenu.footerText);
                                            } else {
                                                familyDetail.setLogo(url);
                                            }

                                            if (ApplicationBase.getUserInfo().getFamily() != null) {
                                                ApplicationBase.getUserInfo().getFamily().setLogo(familyDetail.getLogo());
                                            }
                                            loadFamilyLogo();
                                        }
                                    }

                                }
                            }
                        }
                        // A tag in a code-2 reply is handled after the message and errno
                        // processing.
                        if (2 == what && jsonObject.has("tag")) {
                            CommonUtils.handleTag((Context) this, jsonObject.optString("tag"));
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理家族详情更新
     */
    private void parseFamilyInfo(final String result, boolean loadLocal) {
        // Any non-empty result is cached under "famili_info_" plus the id before it is checked, so
        // an error reply replaces the cached copy. Only errno 0 with data replaces familyDetail;
        // otherwise the previous detail is bound again.
        if (StringUtils2.isNotEmptyValue(result)) {
            PrefsStore.commitString("famili_info_" + familyId, result);
            try {
                JSONObject jsonObject = JsonUtils.parseJson(result, false);
                if (jsonObject != null) {
                    if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0) {
                        if (jsonObject.has("data")) {
                            Gson gson = new Gson();
                            FamilyDetailInfo familyDetailInfo = gson.fromJson(jsonObject.optString("data"), new TypeToken<FamilyDetailInfo>() {
                            }.getType());
                            if (familyDetailInfo != null) {
                                // Stores the detail's public message room id under "chat_Room_id"
                                // for use elsewhere.
                                PrefsStore.commitString("chat_Room_id", familyDetailInfo.getPublic_messageroomid());
                                familyDetail = familyDetailInfo;
                                // The global user's family object is created if absent, and its
                                // role is overwritten with the role from this page.
                                if (ApplicationBase.getUserInfo().getFamily() == null) {
                                    ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
                                }
                                ApplicationBase.getUserInfo().getFamily().setRole(familyDetailInfo.getRole());
                                refreshRedDot();
                            }
                        }
                    }
                    // is_follow is read from the top level of the reply, next to errno, not from
                    // data.
                    if (jsonObject.has("is_follow")) {
                        is_follow = jsonObject.optString("is_follow");
                    }
                }
            } catch (Exception e) {
            }
            // Runs even when parsing failed, so the page re-binds whatever detail it already had.
            bindFamilyDetail(loadLocal);
        }
    }

    /**
     * 填充家族详情数据
     */
    private void bindFamilyDetail(boolean local) {
        // Fills every section from familyDetail; local is true for the cached bind and keeps the
        // invite tip hidden and the close-notice toast silent. Sections whose values are empty are
        // left as they were, not cleared.
        if (familyDetail == null) {
            return;
        }
        // familyRole is taken from the detail here, so the menus and dialogs use the role of the
        // last bind.
        familyRole = familyDetail.getRole();
        refreshFamilyName();
        if (!StringUtils2.isEmptyValue(familyDetail.getId())) {
            familyIdText.setText("家族ID：" + familyDetail.getId());
        }
        //显示家族图章
        loadFamilyLogo();

        //显示家族宣言
        bindIntroText();

        //家族声望
        PrestigeInfo prestigeInfo = familyDetail.getPrestige();
        if (prestigeInfo != null) {
            if (StringUtils2.isNotEmptyValue(familyDetail.getLevel_icon())) {
                ImageLoader.getInstance().displayImage(familyDetail.getLevel_icon(), levelImage, plainOptions);
            }
            // Current and next level and their values come straight from the prestige info.
            levelProgress.setLevelInfo(prestigeInfo.getIndex_level(), prestigeInfo.getNext_level(), prestigeInfo.getIndex_value(), prestigeInfo.getNext_value());
            // Example: an index level of "25" parses to 25, which is at least 20, so the yellow
            // circle border is applied.
            if (StringUtils2.isNotEmptyValue(prestigeInfo.getIndex_level()) && StringUtils2.parseInt(prestigeInfo.getIndex_level()) >= 20) {
                familyShowCircleImage.setBackground(ApplicationUtils.getDrawableFromApp(R.drawable.circle_yellow_border));

            }
            if (StringUtils2.isNotEmptyValue(prestigeInfo.getWeek_ranking())) {
                weekNumText.setText("第" + prestigeInfo.getWeek_ranking() + "名");
            }
            if (StringUtils2.isNotEmptyValue(prestigeInfo.getSum_ranking())) {
                goodNumText.setText("第" + prestigeInfo.getSum_ranking() + "名");
            }
        }
        PatriarchInfo patriarchInfo = familyDetail.getPatriarch();


        if (patriarchInfo != null) {
            if (StringUtils2.isNotEmptyValue(patriarchInfo.getAvatar())) {
                ImageLoader.getInstance().displayImage(patriarchInfo.getAvatar(), headAvatarView.getAvatarView(), squareAvatarOptions);
            }
            // The frame is shown through AvatarFrameManager with both the static and the animated
            // frame image.
            AvatarFrameManager.getInstance().showAvatarFrame(patriarchInfo.getAvatar_frame_image(),
                    patriarchInfo.getAvatar_frame_image_anim(), headAvatarView, "member_user");
            if (StringUtils2.isNotEmptyValue(patriarchInfo.getNickname())) {
                headNameText.setText(patriarchInfo.getNickname());
            }

            CommonUtils.showNobleIcon(this, nobleImage, patriarchInfo.getNobility_level());
            SuperNumberIconHelper.getInstance().showSuperIcon(patriarchInfo.getSuper_num_level(), superImage);

            //性别
            if (!StringUtils2.isEmptyValue(patriarchInfo.getGender()) && "2".equals(patriarchInfo.getGender())) {
                sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                sexImage.setBackgroundResource(R.drawable.gender_female_icon);
            } else {
                sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                sexImage.setBackgroundResource(R.drawable.gender_male_icon);
            }
            //年龄
            if (!StringUtils2.isEmptyValue(patriarchInfo.getAge())) {
                ageText.setText(patriarchInfo.getAge());
            }

            //主播等级
            if (!StringUtils2.isEmptyValue(patriarchInfo.getXingguang_level())
                    && !"0".equals(patriarchInfo.getXingguang_level())
                    && !StringUtils2.isEmptyValue(patriarchInfo.getXingguang_icon())) {
                ImageLoader.getInstance().displayImage(patriarchInfo.getXingguang_icon(), liveLevelImage, plainOptions);
            }

            //魅力等级
            if (!StringUtils2.isEmptyValue(patriarchInfo.getTuhao_honor())) {
                ImageLoader.getInstance().displayImage(patriarchInfo.getTuhao_honor(), charmLevelImage, plainOptions);
            }
            // The callback performs a click on familyHeadInfoLayout, which runs onClick's
            // rl_family_head_info case and opens the patriarch's page.
            PatManager.getInstance().setLayoutTwoClick(headAvatarView, true, patriarchInfo.getUserid(), familyDetail.getMessageroomid(), new EventCallback() {
                @Override
                public void onEvent(int requestCode, Object value) {
                    if (familyHeadInfoLayout != null) {
                        familyHeadInfoLayout.performClick();
                    }
                }

                @Override
                public void onEventWithArgs(int requestCode, Object obj, Object obj1, Object bundle) {
                }
            });
        }

        //家族成员
        if (familyDetail.getMember_list() != null) {
            int memberCount = familyDetail.getMember_list().size();
            familyNumText.setText("(" + familyDetail.getMember_num() + ")");
            if (memberCount > 0) {
                // The shared list is cleared and refilled in place so the adapter built over it
                // sees the new members.
                familyMembers.clear();
                familyMembers.addAll(familyDetail.getMember_list());
                // This call looks up familyMemberList on first use, so it must run before
                // setVisibility below.
                playNextGiftAnimation();
                familyMemberList.setVisibility(View.VISIBLE);
            } else {
                if (familyMemberList != null) {
                    familyMemberList.setVisibility(View.GONE);
                }
            }
        }

        //家族主播
        if (familyDetail.getLiver_list() != null) {
            int liverCount = familyDetail.getLiver_list().size();
            liverNumText.setText("(" + familyDetail.getLiver_num() + ")");
            if (liverCount > 0) {
                liverMembers.clear();
                liverMembers.addAll(familyDetail.getLiver_list());
                removeAddedGiftViews();
                liverMemberList.setVisibility(View.VISIBLE);
            } else {
                if (liverMemberList != null) {
                    liverMemberList.setVisibility(View.GONE);
                }
            }
        }

        //家族勋章
        ArrayList<MedalEntity> medalList = familyDetail.getMedal_list();
        ArrayList<MedalEntity> medalList1 = new ArrayList<MedalEntity>();
        if (medalList != null) {
            int count = medalList.size();
            if (count > 0) {
                int owns = 0;
                for (int i = 0; i < count; i++) {
                    MedalEntity medalEntity = medalList.get(i);
                    if ("1".equals(medalEntity.getIs_own())) {
                        owns++;
                        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null
                                && !StringUtils2.isEmptyValue(ApplicationBase.userInfo.getFamily().getId())
                                && !ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())) {
                            medalList1.add(medalEntity);
                        }
                    }
                }
                medalNumText.setText("(" + owns + "/" + familyDetail.getMedal_num() + ")");
                // A new medal layout is built on every bind, tied to this family's id and name.
                userMedalLayout = new UserMedalLayout(FamilyInfoDetailActivity.this);
                userMedalLayout.setMedalSource(1, familyId);
                userMedalLayout.setFamilyName(familyDetail.getName());
                userMedalLayout.getContentView();
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null
                        && familyDetail != null
                        && !StringUtils2.isEmptyValue(ApplicationBase.userInfo.getFamily().getId())
                        && !ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())) {
                    userMedalLayout.setMedalList(medalList1);
                } else {
                    userMedalLayout.setMedalList(medalList);
                }

                if (medalListBox != null) {
                    medalListBox.removeAllViews();
                    medalListBox.addView(userMedalLayout.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Asks the parent not to intercept touches so the medal row can handle its own
                    // gestures inside the scroll view.
                    medalListBox.getParent().requestDisallowInterceptTouchEvent(true);
                }
                medalTopLayout.setVisibility(View.VISIBLE);
                medalContentLayout.setVisibility(View.VISIBLE);
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getFamily() != null
                        && !StringUtils2.isEmptyValue(ApplicationBase.userInfo.getFamily().getId())
                        && !ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())) {
                    if (owns <= 0) {
                        medalTotalLayout.setVisibility(View.GONE);
                    } else {
                        medalTotalLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    medalTotalLayout.setVisibility(View.VISIBLE);
                }

            } else {
                medalTotalLayout.setVisibility(View.GONE);
            }
        } else {
            medalTotalLayout.setVisibility(View.GONE);
        }


        // Members see sign-in/invite and a "设置" button that opens settings; others see the join
        // layout and an "操作" button that opens the report/follow menu.
        if (isInFamily()) {

            joinLayout.setVisibility(View.GONE);
            signinInviteLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("设置");

            // The invite tip appears only after a fresh bind and only until the user dismisses it
            // or opens the share page.
            if (!PrefsStore.getBoolean("family_invite_tips", false) && !local) {
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }
        } else {
            signinInviteLayout.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("操作");
            // An is_stranger of "1" shows the visitor entry, which opens the family room without
            // joining.
            if (TextUtils.equals(familyDetail.getIs_stranger(), "1")) {
                visitorsLayout.setVisibility(View.VISIBLE);
            } else {
                visitorsLayout.setVisibility(View.GONE);
                // The close-notice text is toasted only after fresh data, only when indexFrom is
                // 1, and only when visitors cannot enter.
                if (!local && indexFrom == 1 && StringUtils2.isNotEmpty(familyDetail.getClose_notice_info())) {
                    ToastUtil.show(familyDetail.getClose_notice_info());
                }
            }
        }
    }

    @Override
    public void onError3(int what, Map<String, Object> extraInfo) {

    }

    @Override
    public void onProgress(int what, Map<String, Object> extraInfo) {

    }

    /**
     * The presenter is handed to the view through this callback; it is the only place the field is
     * set.
     */
    @Override
    public void setPresenter(FamilyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 显示Loading框
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        loadingDialog.showCompact();
        loadingDialog.restartAndShow();
    }

    /**
     * On KITKAT and later the nav bar grows by the status-bar height and the head area by that
     * height plus 80 px. Example: a 120 px nav bar with a 60 px status bar becomes 180 px. It adds
     * to the current heights, so it should run once, as onCreate does.
     */
    public void adjustNavBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.navBar);
            RelativeLayout.LayoutParams relativeLV = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            relativeLV.height = relativeLV.height + DeviceInfoUtils.getStatusBarHeight();
            relativeLV.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            relativeLayout.setLayoutParams(relativeLV);

            FrameLayout headLayout = (FrameLayout) findViewById(R.id.fl_head);
            LinearLayout.LayoutParams headLayoutLV = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            headLayoutLV.height = headLayoutLV.height + DeviceInfoUtils.getStatusBarHeight() + 80;
            headLayoutLV.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            headLayout.setLayoutParams(headLayoutLV);
        }
    }

    /**
     * Acts only on a recorded camera request code: takes the photo into photoMenu.headerText when
     * permission is granted, or shows a settings tip when it is not. The code is reset to -1 so
     * each result is handled once.
     */
    private void handlePendingCameraPermission() {
        if (pendingPermissionRequest != REQUEST_CODE_CAMERA) {
            // 只处理相机权限相关的返回
        } else if (PermissionUtils.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            DeviceInfoUtils.takePhoto(this, photoMenu.headerText, REQUEST_CODE_CAMERA);
        } else {
            PermissionUtils.showPermissionTip(this,
                    REQUEST_CODE_CAMERA,
                    "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限",
                    new String[]{Manifest.permission.CAMERA});
        }
        pendingPermissionRequest = -1;
    }


    /**
     * Both temp paths come from separate getTempJpgPath calls; the footer file is created up front
     * because it becomes the crop output. Gallery picks use request code 2 and camera captures 1;
     * above LOLLIPOP_MR1 camera permission is requested first with code 1.
     */
    private void showPhotoPickerMenu() {
        photoMenu = new CustomizeDialogMenu(this);
        photoMenu.headerText = MediaManager.getTempJpgPath();
        photoMenu.footerText = MediaManager.getTempJpgPath();
        FileUtils.createFile(photoMenu.footerText);
        List<DialogMenuItem> menuItems = new ArrayList<DialogMenuItem>();
        DialogMenuItem dialogMenuItem = new DialogMenuItem(1, "本地图片");
        menuItems.add(dialogMenuItem);
        DialogMenuItem dialogMenuItem2 = new DialogMenuItem(2, "手机拍摄");
        menuItems.add(dialogMenuItem2);
        photoMenu.setItems(menuItems, false);
        photoMenu.setTitle("请选择方式");
        photoMenu.setMenuListener(new CustomizeDialogMenu.MenuListener() {

            @Override
            public void onMenuItemClick(int dialogMenuId, CustomizeDialogMenu menuDialog, Object headData, Object footerData) {
                switch (dialogMenuId) {
                    case 1:
                        Intent intent2 = new Intent(Intent.ACTION_PICK);
                        intent2.setType("image/*");// 相片类型

                        startActivityForResult(Intent.createChooser(intent2, getResources().getString(R.string.public_user_head_set_photo)), 2);
                        break;
                    case 2:
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (PermissionUtils.checkPermission(FamilyInfoDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // The grant result comes back through onRequestPermissionsResult,
                                // and the photo is taken from onResume.
                                PermissionUtils.requestPermissions(FamilyInfoDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                            } else {
                                DeviceInfoUtils.takePhoto(FamilyInfoDetailActivity.this, photoMenu.headerText, 1);
                            }
                        } else {
                            DeviceInfoUtils.takePhoto(FamilyInfoDetailActivity.this, photoMenu.headerText, 1);
                        }
                        break;
                }
            }
        });
        photoMenu.show();
    }


    /**
     * 上传家族图标
     */
    private void uploadFamilyLogo(String file_path) {
        // Compresses the chosen image into a fresh JPEG with a random UUID name under the images
        // directory, using the screen size as the bound, then uploads it with the family id. If
        // saving fails, the original file is uploaded instead.
        File dir = new File(FileManager.identifyImagesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String thumbImagePath = FileManager.identifyImagesDir + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        boolean isSuccess = false;
        // The name is random, so an existing file is not expected; if one is found it is uploaded
        // as is.
        if (FileUtils.fileExists(thumbImagePath)) {
            isSuccess = true;
        } else {
            isSuccess = MediaManager.saveBitmap(file_path,
                    thumbImagePath,
                    new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
        }
        showLoadingDialog();
        if (isSuccess) {
            new FamilyStringTask(this).executeTask(new String[]{thumbImagePath, familyId});
        } else {
            new FamilyStringTask(this).executeTask(new String[]{file_path, familyId});
        }

    }

    /**
     * 裁剪图片
     */
    public void startCropPhoto(Uri uri) {
        // Starts a square crop at the app's maximum image size, writing to photoMenu.footerText;
        // the result returns as requestCode 3, which onActivityResult uploads. No crop activity
        // means nothing happens.
        int imageWidth = ApplicationBase.getImageMaxSize();
        int imageHeight = imageWidth;

        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例，这里设置正方形
            intent.putExtra("quality", 85);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", imageWidth);
            intent.putExtra("outputY", imageHeight);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoMenu.footerText)));//裁剪后路径

            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            return;
        }

    }

    @Override
    public void onDragOffset(int direction) {
    }

    /**
     * 刷新更多操作红点
     */
    private void refreshRedDot() {
        // The dot is hidden first and then shown if any rule applies: pending join or quit
        // reviews, an unseen join-room setting marked "1", or an unseen visitor-mute status.
        // Family admins ("15" or "10") also see it until the join-limit key is set, and
        // non-members until the follow menu is opened.
        redDotImage.setVisibility(View.GONE);
        // Counts are stored per user id; example: 2 pending joins and 0 quits sum to 2, which is
        // above 0 and shows the dot.
        int num2 = PrefsStore.getInt(UserSession.getInstance().getUserId() + "_joinHandleFamilyNum", 0) + PrefsStore.getInt(UserSession.getInstance().getUserId() + "_quitHandleFamilyNum", 0);

        boolean showNoticeDot = PreferenceStore.getInstance().getBoolean4("login_key_user_open_family", false);
        boolean showForbiddenDot = PreferenceStore.getInstance().getBoolean4("login_key_user_family_forbidden", false);
        //申请家族审核的数量
        if (num2 > 0) {
            redDotImage.setVisibility(View.VISIBLE);
        } else if (!showNoticeDot && familyDetail != null && familyDetail.getJoin_room_setting() != null
                && TextUtils.equals(familyDetail.getJoin_room_setting().getIs_show(), "1")) {
            redDotImage.setVisibility(View.VISIBLE);
            // 游客禁言红点
        } else if (!showForbiddenDot && familyDetail != null && StringUtils2.isNotEmpty(familyDetail.getVisitor_forbidden_status())) {
            redDotImage.setVisibility(View.VISIBLE);
        }

        if (isInFamily()) {
            //家族加入限制红点
            if (!PreferenceStore.getInstance().getBoolean4("login_key_user_join_family_limit", false)) {
                if (familyDetail != null && ("15".equals(familyDetail.getRole()) || "10".equals(familyDetail.getRole()))) {
                    redDotImage.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!PreferenceStore.getInstance().getBoolean4("login_key_family_focus", false)) {
                redDotImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckJoinFamily(CheckJoinFamilyBean checkJoinFamilyBean) {
        showJoinVerifyDialog();
    }

    @Override
    public void onFollow(FamilyFollowBean familyFollowBean) {
        // The request succeeded, so the local flag is flipped and EVENT_CODE_0097 is posted with
        // true.
        is_follow = "1".equals(is_follow) ? "0" : "1";
        ToastUtil.show(familyFollowBean.getContent());
        KeyedValue<Object> keyedValue = new KeyedValue<>("EVENT_CODE_0097", true);
        EventBusManager.getInstance().sendEvent(keyedValue);
    }

    /** the presenter reports failed requests through onError */
    @Override
    public void onError(ApiError apiError) {
        onRequestError(apiError);
    }

    @Override
    public void onRequestError(ApiError apiError) {
        if (apiError.getData() instanceof CheckJoinFamilyBean) {
            CheckJoinFamilyBean bean = (CheckJoinFamilyBean) apiError.getData();
            if (bean.getPopo_info() != null) {
                CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(this);
                dialog.setRecommendBean(bean.getPopo_info());
                dialog.show();
            } else {
                ToastUtil.showMessage(apiError.getErrorMessage());
            }
        } else {
            ToastUtil.showMessage(apiError.getErrorMessage());
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStart2(int what, Map<String, Object> extraInfo) {

    }


    /****************************************加入家族验证***********************/
    /**
     * 提交加入家族申请
     */
    private void submitJoinInput(String inputText) {
        // A null input is sent as an empty string; presenter is used without a null check here.
        showLoadingDialog();
        presenter.joinFamily(familyId, StringUtils2.nullToEmpty(inputText));
    }

    /**
     * 显示加入家族验证输入框
     */
    private void showJoinVerifyDialog() {
        // Only String values from the input dialog are submitted; other event values are ignored.
        CommonUtils.showJoinFamilyInputDialog(this, new EventCallback() {
            @Override
            public void onEvent(int requestCode, Object object) {
                if (object instanceof String) {
                    final String text = (String) object;
                    submitJoinInput(text);
                }
            }

            @Override
            public void onEventWithArgs(int requestCode, Object object, Object object1, Object object2) {

            }
        });
    }

}
