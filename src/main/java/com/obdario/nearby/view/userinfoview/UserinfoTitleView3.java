/*
 * Builds the top bar of a user profile screen hosted in UserInfoDetailActivity. The bar fades its
 * background, icons and title as the page scrolls, and switches the status bar icon style as it
 * does so. setData fills the bar from a UserInfo, and clicks go to back, more, edit or follow
 * actions. The bar also receives results from block, follow and unfollow tasks; these update the
 * activity's userInfo follow state and local follow records, then post events. setPageStyle must
 * run before onScrollYChanged or setData, because only inflateTextViews creates titleText,
 * textLayout and distanceLayout. The constructor registers the view on the default EventBus, and
 * unregisterEventBus undoes that.
 */
package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache2.BlackUserDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonListPopupWindow;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.UserInfoMoreActivity;
import com.obdario.user.model.UserInfo;
import com.dorrerel.http.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户资料页顶部标题栏
 */
@EventRegister
public class UserinfoTitleView3 extends FrameLayout implements OnClickListener,
        AscTaskCallback, ResultListener2 {
    /**
     * Log标识
     */
    private static final String TAG              = "UserinfoTitleView";
    /**
     * 取消关注
     */
    public static final  int    UNFOLLOW_TYPE    = 2;
    /**
     * 拉黑
     */
    public static final  int    BLOCK_TYPE       = 4;
    /**
     * 关注记录缓存
     */
    private              FriendDataManager followRecordManager = new FriendDataManager();
    /**
     * Full date-time pattern for the follow-record timestamps written in onSuccess3;
     * doAfterAscTask uses its own shorter "MM-dd HH:mm" formatter instead.
     */
    private              SimpleDateFormat dateFormat           = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Chooses whether updateScrollThreshold adds 10dp to scrollThreshold or takes 15dp from it.
     */
    private boolean showGuardAngel;
    /**
     * 左侧按钮
     */
    private ImageView leftButton;
    /**
     * 右侧按钮
     */
    private ImageView rightButton;
    /**
     * 标题
     */
    private TextView  titleText;
    /**
     * 距离布局
     */
    private LinearLayout distanceLayout;
    /**
     * 位置图标
     */
    private ImageView    locationIcon;
    /**
     * 距离内容
     */
    private TextView     distanceText;
    /**
     * 标题栏布局
     */
    RelativeLayout titleLayout;
    /**
     * 关注按钮
     */
    private TextView       focusText;
    /**
     * 编辑按钮
     */
    private TextView       editText;
    /**
     * 红包图标
     */
    private ImageView     redPacketIcon;

    /**
     * 资料编辑的新标志
     */
    private ImageView redNewIcon;
    /**
     * 顶部背景
     */
    private ImageView bgImage;

    /**
     * 状态栏占位
     */
    private View          spaceView;
    //标题文字和距离部分 标题居左用
    private LinearLayout  textLayout;
    /**
     * Width-based scroll limit: contentWidth minus the title bar and status spacer heights. It is
     * computed lazily because those heights are 0 until layout.
     */
    private float         maxScroll;
    /**
     * Half of maxScroll; onScrollYChanged compares scrollY against it to pick light or dark status
     * bar icons.
     */
    private float         midScroll;
    /**
     * Last offset given to onScrollYChanged; setFollowed also reads it to decide whether the
     * follow button shows.
     */
    private int           scrollY;
    /**
     * Fixed once at construction. It also acts as the sanity bound for maxScroll: with unmeasured
     * heights of 0, maxScroll equals contentWidth, which meets the ">= contentWidth" test, so it
     * is recomputed on the next call.
     */
    int                   contentWidth = ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15);
    /**
     * Set by setData when the red-name conditions hold; the shown code writes it but does not read
     * it.
     */
    private boolean isRedName;

    /**
     * Tip dot on the more button. It is hidden at init and may be shown by setData for other
     * users. Tapping the more button hides it and stores a preference so it stays hidden.
     */
    private ImageView rightRedTips;

    public UserinfoTitleView3(Context context) {
        this(context, null);
    }

    public UserinfoTitleView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here: the layout is inflated before initViews looks up children, and the
     * fade values are set before any scroll arrives.
     */
    public UserinfoTitleView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration depends on EventRegister being visible at runtime on this class;
        // unregisterEventBus uses the same check, so registration and unregistration stay paired.
        if ( UserinfoTitleView3.class.isAnnotationPresent(EventRegister.class) ) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_title_view3, this);
        titleFadeRange = DensityUtils.dpToPx(getContext(), 30);
        // Title fading starts 30dp before the screen width. For example, a screen width of 1080
        // with 30dp = 90px gives titleFadeStart 990.
        titleFadeStart = ApplicationBase.screenWidth - titleFadeRange;
        initViews();
    }

    /**
     * Binds the always-present views and their click handlers; the title and distance views live
     * in a ViewStub and are bound later in inflateTextViews.
     */
    private void initViews() {
        redNewIcon = findViewById(R.id.iv_red_new);
        bgImage = findViewById(R.id.iv_bg);
        // Starts white; onScrollYChanged then drives its alpha from 0 (top) to 1 (fully scrolled).
        bgImage.setBackgroundResource(R.color.white);
        spaceView = findViewById(R.id.view_space);
        titleLayout = findViewById(R.id.rel_title);
        // The spacer's measured height is later subtracted when computing maxScroll.
        StatusBarUtils.setBarHeight(spaceView);
        leftButton = findViewById(R.id.iv_left);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(R.id.iv_right);
        rightButton.setOnClickListener(this);

        editText = findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);

        redPacketIcon = findViewById(R.id.iv_red_packet);
        redPacketIcon.setOnClickListener(this);
        rightRedTips = findViewById(R.id.right_iv_red_tips);
        rightRedTips.setVisibility(GONE);
    }

    /**
     * 延迟初始化标题控件
     */
    private void inflateTextViews() {
        // A null textLayout marks the stub as not yet inflated. A second inflate would find no
        // ViewStub, because the stub removes itself from the view tree when inflated.
        if ( textLayout == null ) {
            ((ViewStub) findViewById(R.id.ll_text_4)).inflate();

            titleText = findViewById(R.id.tv_title);
            // Dark default colour; setData overrides it with red for red-name users.
            titleText.setTextColor(getResources().getColor(R.color.c_17181A));
            distanceLayout = findViewById(R.id.ll_distance);
            locationIcon = findViewById(R.id.iv_location);
            distanceText = findViewById(R.id.tv_distance);
            textLayout = findViewById(R.id.ll_text);
            // The distance row is always hidden here, and setData hides it again for the signed-in
            // user.
            distanceLayout.setVisibility(GONE);
        }
    }

    /**
     * Does nothing unless hosted in UserInfoDetailActivity with user info loaded. The first
     * argument of each ListDialogBean is the id the popup reports back as "progress" in the
     * listener.
     */
    public void showMoreAction(View view) {
        if ( getContext() instanceof UserInfoDetailActivity ) {
            if ( CommonUtils.isUserInfoEmpty((UserInfoDetailActivity) getContext()) ) {
                return;
            }
            ListDialogBinder.ListDialogBean shareItem  = new ListDialogBinder.ListDialogBean(3, "推荐给好友");
            ListDialogBinder.ListDialogBean reportItem = new ListDialogBinder.ListDialogBean(1, "举报");
            ListDialogBinder.ListDialogBean blackItem  = new ListDialogBinder.ListDialogBean(2, "拉黑");
            List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
            items.add(shareItem);
            items.add(reportItem);
            items.add(blackItem);
            CommonListPopupWindow popup = new CommonListPopupWindow(getContext());
            popup.setItemClickListener(new ProgressListener() {
                @Override
                public void onProgress(int progress, Object obj) {
                    // Ids match the items built above: 3 shares, 1 reports, 2 blocks; the report
                    // and block choices also send an analytics event first.
                    switch ( progress ) {
                        case 3:
                            shareUserInfo();
                            break;
                        case 1:
                            AnalyticsHelper.trackEventById(27);

                            reportUser();
                            break;
                        case 2:
                            AnalyticsHelper.trackEventById(28);
                            blockUser();
                            break;
                    }
                    // Dismisses the popup for any reported id, including ones with no matching
                    // case.
                    popup.dismiss();
                }
            });
            popup.setItems(items);
            popup.show(view);
        }
    }

    /**
     * 分享用户名片
     */
    private void shareUserInfo() {
        // Opens BlogShareView as an activity with the profile's UserInfo attached and fromView
        // "userinfo"; nothing happens while userInfo is null.
        if ( getContext() instanceof UserInfoDetailActivity ) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if ( activity.userInfo != null ) {
                Intent data = new Intent(getContext(), BlogShareView.class);
                data.putExtra("fromView", "userinfo");
                data.putExtra("userInfo", activity.userInfo);
                activity.startActivity(data);
            }
        }
    }

    public void unregisterEventBus() {
        if ( UserinfoTitleView3.class.isAnnotationPresent(EventRegister.class) ) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 举报
     */
    public void reportUser() {
        // Assumes the host is UserInfoDetailActivity, because the cast runs before any check.
        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
            return;
        }

        StringBuilder sb = new StringBuilder("obdario://report");
        sb.append("?comefrom=").append("user");
        sb.append("&userid=").append(activity.userInfo.getUserid());

        NavigationHelper.handleUrl(sb.toString(), activity);
    }

    /**
     * 拉黑
     */
    public void blockUser() {
        // Two early exits come before any dialog: the profile is not loaded, or CommonUtils
        // reports call intercept on.
        if (CommonUtils.isUserInfoEmpty((UserInfoDetailActivity) getContext())) {
            return;
        }
        if ( com.obdario.common.util.CommonUtils.isCallInterceptOn() ) {
            return;
        }
        CustomObdarioDialogs cd = new CustomObdarioDialogs(getContext());
        cd.setTitle("确定要拉黑TA吗?");
        cd.setMessageText("拉黑后，你将不再收到对方的消息，并且看不到彼此的好友圈");
        cd.setCancelable(true);
        cd.setButtonTexts("确定", "取消", null);
        cd.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick p, CustomObdarioDialogs cd,
                    Object id, Object object) {
                // Only the OK choice acts. Network is checked first, so no task starts while
                // offline and the user gets a toast instead.
                if ( p.equals(DialogEnum.DialogPick.ok) ) {
                    if ( !NetState.checkNetConnection() ) {
                        DialogToast.makeToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    if (getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                        // The task gets this view as its callback plus the current follow status;
                        // its arguments are the target userid and the activity's comeFrom.
                        BlacklistTask blackListTask = new BlacklistTask(UserinfoTitleView3.this, activity.userInfo.getIsfollowed());
                        blackListTask.executeTask(new String[] {String.valueOf(activity.userInfo.getUserid()), activity.comeFrom});
                    }
                }
            }
        });
        cd.show();
    }

    /**
     * 移除粉丝和关注回调
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // Any non-AddFollowBean result is treated as a remove-fan result. A null result fails both
        // instanceof tests and is ignored.
        if ( result instanceof BaseBean && !(result instanceof AddFollowBean) ) {
            BaseBean funsBean = result;
            if ( funsBean.getErrno() == 0 ) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                    return;
                }
                // The follow state changes only if it was set: "1" becomes "2", and any other
                // non-empty value becomes "0". The same value and a "MM-dd HH:mm" stamp go to the
                // local follow record.
                if (!TextUtils.isEmpty(activity.userInfo.getIsfollowed())) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

                    if ("1".equals(activity.userInfo.getIsfollowed())) {
                        activity.userInfo.setIsfollowed("2");
                        followRecordManager.tryUpdateUserRecord(activity.userInfo.getUserid(), "2", dateFormat.format(new Date()));
                    } else {
                        activity.userInfo.setIsfollowed("0");
                        followRecordManager.tryUpdateUserRecord(activity.userInfo.getUserid(), "0", dateFormat.format(new Date()));
                    }
                }
                // Stores the signed-in user's following count under their own userid, passed
                // through parseInt and back to text (e.g. "12" stays "12").
                followRecordManager.addUserEntry(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowing())));
                ToastUtil2.showToast( "移除粉丝成功");
                // Asks FocusFansListFragment listeners to refresh through RxBus2 with an EventMsg
                // of type 1.
                RxBus2.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
            }
        } else if ( result instanceof AddFollowBean ) {
            // On errno 0 this copies the server's follow state into the activity's userInfo and
            // broadcasts EVENT_CODE_0016 with the followed id and true.
            if ( result.getErrno() == 0 ) {
                AddFollowBean addFollowBean = (AddFollowBean) result;
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if ( activity.userInfo != null &&
                            !TextUtils.isEmpty(activity.userInfo.getUserid()) ) {
                        activity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                    }
                }
                KeyedValue event = new KeyedValue<>("EVENT_CODE_0016",
                        new FocusStatusData(addFollowBean.getFollowUserId(), true));
                EventBusManager.getInstance().sendEvent(event);
            }

            // The server content toast shows whenever it is non-empty, even when errno is not 0.
            if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtils.showToastOnMainThread(result.getContent());
            }
        }
    }

    @Override
    public void onError3(int taskId, Map<String, Object> map2) {

    }

    /**
     * 根据滚动距离更新标题栏
     *
     * @param scrollY
     */
    public void onScrollYChanged(int scrollY) {
        // scale is scrollY / titleFadeStart, clamped to 0..1. Below 0.3 the icons are light and
        // the title layout fades out; above it the icons turn dark and the layout fades back in.
        // titleText must exist, so setPageStyle has to run first.
        this.scrollY = scrollY;
        if (titleFadeStart > 0) {
            float scale = this.scrollY * 1f / titleFadeStart;

            if (scale > 1) {
                scale = 1;
            }
            if (scale < 0) {
                scale = 0;
            }
            // Above 0.3 the alpha is 4/3·(scale−0.3): scale 0.6 gives 0.4, and scale 1 gives about
            // 0.93, so the clamp to 1 is not reached.
            if (scale > 0.3) {
                leftButton.setImageResource(R.drawable.data_bar_return_01);
                rightButton.setImageResource(R.drawable.ms_top_more_icon_selector);
                if (isSelf) {
                    editText.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
                }
                float titleAlpha = 4 / 3f * (scale - 0.3f);

                if (titleAlpha > 1) {
                    titleAlpha = 1;
                }
                titleLayout.setAlpha(titleAlpha);
            } else {
                leftButton.setImageResource(R.drawable.data_bar_return);
                rightButton.setImageResource(R.drawable.ms_top_more_icon_white_selector);
                if (isSelf) {
                    editText.setTextColor(getResources().getColor(R.color.white));
                }
                // At or below 0.3 the alpha is 1−3·scale: scale 0 gives 1, 0.15 gives 0.55, and
                // 0.3 gives about 0.1.
                float titleAlpha = 1 - 3 * scale;

                if (titleAlpha < 0) {
                    titleAlpha = 0;
                }
                titleLayout.setAlpha(titleAlpha);
            }
            // The white background becomes fully opaque once scrollY reaches titleFadeStart.
            bgImage.setAlpha(scale);

            // The title stays hidden until scrollY reaches titleFadeStart, then fades in over
            // titleFadeRange. With start 990 and range 90, scrollY 1035 gives alpha 0.5.
            if (this.scrollY < titleFadeStart) {
                titleText.setVisibility(GONE);
            } else {
                titleText.setVisibility(VISIBLE);
                float titleAlpha = (this.scrollY - titleFadeStart) * 1f / titleFadeRange;

                if (titleAlpha > 1) {
                    titleAlpha = 1;
                }
                titleText.setAlpha(titleAlpha);
            }
        }
        // maxScroll is recomputed while unset or still based on zero heights, so it settles once
        // the bar has been measured.
        if (maxScroll <= 0 || maxScroll >= contentWidth) {
            maxScroll = contentWidth - titleLayout.getHeight() - spaceView.getHeight();
            midScroll = maxScroll / 2;
        }
        AppLogs.logWarningWithTag(TAG, "ApplicationBase.screen_width==" + ApplicationBase.screenWidth +
                " view_space.getHeight()==" + spaceView.getHeight() +
                " rel_title.getHeight()==" + titleLayout.getHeight());
        if (maxScroll > 0) {
            // This branch holds while scrollY is at most 0.8·midScroll. With midScroll 500,
            // scrollY 400 takes it and 450 goes to the else branch.
            if (this.scrollY < midScroll && this.scrollY / midScroll <= 0.8F) {
                textLayout.setVisibility(VISIBLE);
                // Without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR the system draws light icons over the
                // transparent spacer; these flags need API 23, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 状态栏使用浅色图标
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                spaceView.setBackgroundResource(0);
            } else {
                textLayout.setVisibility(VISIBLE);
                // From API 23 the light-status-bar flag darkens the icons. Older versions cannot
                // do that, so the spacer gets a black background instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 状态栏使用深色图标
                    spaceView.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    spaceView.setBackgroundResource(R.color.black);
                }
            }
        }
    }

    /**
     * Anchors the red packet icon left of the edit button when the new-badge is gone, or left of
     * the badge with a 3dp gap. LEFT_OF is replaced on each call, not added twice.
     */
    private void adjustRedPacketLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPacketIcon.getLayoutParams();
        if (redNewIcon.getVisibility() == GONE) {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_edit);
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_red_new);
            layoutParams.rightMargin = DeviceInfoUtils.dpToPx(getContext(), 3);
        }
        redPacketIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onStart2(int taskId, Map<String, Object> map1) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> map2) {

    }

    /**
     * taskId picks the branch: UNFOLLOW_TYPE (2) or BLOCK_TYPE (4). map2 must hold a Boolean under
     * "suc", because it is unboxed directly; "result" holds the raw response for unfollow.
     */
    @Override
    public void onSuccess3(int taskId, Map<String, Object> map2) {
        switch ( taskId ) {
            case UNFOLLOW_TYPE:
                boolean isSuccess = ((Boolean) map2.get("suc")).booleanValue();
                String responseString = (String) map2.get("result");

                if ( isSuccess ) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                        return;
                    }
                    // Uses the server's "content" message if present, otherwise a fixed success
                    // toast.
                    String sc = CommonUtils.getJsonString(responseString, "content");
                    if (!StringUtil.isBlank(sc)) {
                        CommonUtils.showToastOnMainThread(sc);
                    } else {
                        CommonUtils.showToastOnMainThread("成功取消关注");
                    }
                    // State change on unfollow: "1" becomes "3", and any other non-empty value
                    // becomes "0". The record is updated only when userid is non-empty.
                    if (!StringUtils2.isEmptyValue(activity.userInfo.getIsfollowed())) {
                        if ("1".equals(activity.userInfo.getIsfollowed())) {
                            activity.userInfo.setIsfollowed("3");
                            if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())) {
                                followRecordManager.tryUpdateUserRecord(activity.userInfo.getUserid(), "3", dateFormat.format(new Date()));
                            }
                        } else {
                            activity.userInfo.setIsfollowed("0");
                            if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())) {
                                followRecordManager.tryUpdateUserRecord(activity.userInfo.getUserid(), "0", dateFormat.format(new Date()));
                            }
                        }
                    }
                    // Clears the remark, so a later setData titles the bar from the nickname.
                    activity.userInfo.setRemark("");
                    RxBus2.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    // Sends EVENT_CODE_0016 with the value from activity.playNextGiftAnimation()
                    // and false.
                    KeyedValue event = new KeyedValue<>("EVENT_CODE_0016",
                            new FocusStatusData(activity.playNextGiftAnimation(), false));
                    EventBusManager.getInstance().sendEvent(event);
                } else {
                    CommonUtils.showJsonToast(responseString);
                }
                // Runs after both success and failure, but the early return above skips it and the
                // broadcast when the profile is not loaded.
                followRecordManager.addUserEntry(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtils2.parseInt(ApplicationBase.getUserInfo().getFollowing())));
                Intent intent = new Intent(BroadcastActions.followAndFansChange);
                intent.putExtra("type", 1);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            case BLOCK_TYPE:
                // On success the block branch resets the follow state to "0" and sends
                // EVENT_CODE_0057 with a null value.
                boolean success = (Boolean) map2.get("suc");
                if (success) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                        return;
                    }
                    activity.userInfo.setIsfollowed("0");
                    KeyedValue event = new KeyedValue<>("EVENT_CODE_0057", null);
                    EventBusManager.getInstance().sendEvent(event);
                    DialogToast.makeToast(getContext(), "拉黑成功", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Events are delivered on the main thread because the handlers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        switch ( keyedValue.getKey() ) {
            case "EVENT_CODE_0025":
                rightButton.setVisibility(VISIBLE);
                break;
            // Only a String value equal to this profile's userid resets its follow state. A null
            // value, as sent by the block branch above, skips that reset but still re-checks the
            // blacklist.
            case "EVENT_CODE_0057":
                // 拉黑后更新关注状态
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                    return;
                }
                if (keyedValue.getValue() instanceof String) {
                    if (StringUtil.nullToEmpty((String) keyedValue.getValue()).equals(activity.userInfo.getUserid())) {
                        activity.userInfo.setIsfollowed("0");
                    }
                }
                hideIfBlacklisted(activity.userInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Page styles used here: "3" turns off title truncation in setData, and "4" or "5" make
     * setFollowed a no-op. This call also creates the title views.
     */
    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
        inflateTextViews();
    }

    public void setShowGuardAngel(boolean showGuardAngel) {
        this.showGuardAngel = showGuardAngel;
        updateScrollThreshold();
    }

    /**
     * Recomputed only here, so it keeps the maxScroll it saw at call time. Example at 3px per dp:
     * maxScroll 900 + 30 + 72 + status bar 72 − 3 + ofs −3 = 1068. showGuardAngel then gives 1098;
     * otherwise it gives 1023.
     */
    private void updateScrollThreshold() {
        if (maxScroll <= 0 || maxScroll >= contentWidth) {
            maxScroll = contentWidth - titleLayout.getHeight() - spaceView.getHeight();
            midScroll = maxScroll / 2;
        }

        int distancePadding = DeviceInfoUtils.dpToPx(getContext(), 10);
        int distanceHeight = DeviceInfoUtils.dpToPx(getContext(), 24);
        int statusBarHeight = DeviceInfoUtils.getStatusBarHeight();

        int ofs = 0;
        // 按屏幕密度微调偏移
        if (DeviceInfoUtils.getDensityDpi(getContext()) < 480) {
            ofs = DeviceInfoUtils.dpToPx(getContext(), 2);
        } else {
            ofs = -DeviceInfoUtils.dpToPx(getContext(), 1);
        }
        scrollThreshold = (int) maxScroll + distancePadding + distanceHeight + statusBarHeight - DeviceInfoUtils.dpToPx(getContext(), 1) + ofs;

        if (showGuardAngel) {
            scrollThreshold = scrollThreshold + DeviceInfoUtils.dpToPx(getContext(), 10);
        } else {
            scrollThreshold = scrollThreshold - DeviceInfoUtils.dpToPx(getContext(), 15);
        }
    }


    /**
     * 设置标题栏的用户数据
     *
     * @param userInfo
     */
    public void setData(UserInfo userInfo) {
        // Ignores null users and users without userid. The right button and edit button are reset
        // first, then adjusted for the self case below.
        if ( userInfo == null || TextUtils.isEmpty(userInfo.getUserid()) ) {
            return;
        }
        rightButton.setVisibility(VISIBLE);
        editText.setVisibility(GONE);

        String text;
        if (!TextUtils.isEmpty(userInfo.getRemark())) {
            text = userInfo.getRemark();
        } else {
            text = StringUtils2.nullToEmpty(userInfo.getNickname());
        }
        String title = text;

        // Outside page style "3", titles over 10 UTF-16 chars are cut: "abcdefghijkl" becomes
        // "abcdefghij...".
        if ( !"3".equals(pageStyle) &&
                StringUtil.isNotEmpty(title) && title.length() > 10 ) {
            String prefix = title.substring(0, 10);
            StringBuilder sb = new StringBuilder();
            sb.append(prefix).append("...");
            title = sb.toString();
        }
        title = StringUtils2.nullToEmpty(title);
        titleText.setText(title);

        UserInfoDetailActivity activity = (UserInfoDetailActivity)getContext();
        hideIfBlacklisted(userInfo);

        // For the signed-in user, distance and more are hidden and edit is shown. The new-badge
        // shows until "clickedMyselfEdit" is stored, and the red packet anchor follows the badge.
        if ( CommonUtils.isCurrentUser(userInfo.getUserid()) ) {
            isSelf = true;

            distanceLayout.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
            //点击过编辑信息或编辑资料之后 这个标记就取消
            if ( !PrefsStore.getBoolean("clickedMyselfEdit", false) ) {
                redNewIcon.setVisibility(VISIBLE);
            } else {
                redNewIcon.setVisibility(GONE);
            }
            // 根据iv_red_new的隐藏和显示调整其他控件位置
            adjustRedPacketLayout();
        } else {
            // The tip dot is touched only when invite_title is non-empty. It shows when the invite
            // preference is "1" and the more preference is not "1"; tapping more sets the latter
            // to "1".
            if ( StringUtil.isNotEmpty(userInfo.getInvite_title()) ) {
                String inviteRedTips = PreferenceStore.getInstance().getString4("common_KEY_SHOW_USER_INVITE_RED_TIPS");
                String moreRedTips = PreferenceStore.getInstance().getString4("me_ME_USER_MORE_RED_TIPS");
                if ("1".equals(inviteRedTips) && !"1".equals(moreRedTips)) {
                    rightRedTips.setVisibility(View.VISIBLE);
                } else {
                    rightRedTips.setVisibility(View.GONE);
                }
            }
        }

        // Red name needs both the userid check in isAboveTenThousand and is_red_name "1".
        if ( CommonUtils.isAboveTenThousand(userInfo.getUserid())
                && "1".equals(userInfo.getIs_red_name()) ) {
            titleText.setTextColor(Color.RED);
            isRedName = true;
        } else {
            isRedName = false;
        }

        // Both "1" and "2" count as followed.
        setFollowed("2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed()));
    }

    /**
     * 是否自己
     */
    private boolean isSelf = false;

    /**
     * 标题显示渐变范围，固定30dp
     */
    private int titleFadeRange;
    /**
     * 标题显示渐变开始的位置
     */
    private int titleFadeStart;
    /**
     * 已关注
     */
    private boolean followed;
    private String pageStyle;
    /**
     * Minimum scrollY before the follow button may show; set by updateScrollThreshold.
     */
    private int scrollThreshold;

    /**
     * Styles "4" and "5" return before storing the flag. Otherwise the button shows only when
     * scrolled past scrollThreshold, not followed and not self.
     */
    public void setFollowed(boolean followed) {
        if ( "5".equals(pageStyle) ||
                "4".equals(pageStyle) ) {
            return;
        }
        this.followed = followed;

        if ( focusText != null ) {
            if ( scrollY > scrollThreshold &&
                    !this.followed && !isSelf ) {
                focusText.setVisibility(VISIBLE);
            } else {
                focusText.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Uses the clicked view's context, so a host other than UserInfoDetailActivity ignores
        // every click.
        if (view.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
            switch ( view.getId() ) {
                case R.id.tv_focus:
                    // 关注按钮
                    if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                        return;
                    }
                    if (activity.userInfo != null &&
                            StringUtil.isNotEmpty(activity.userInfo.getUserid())) {
                        String fuid = activity.userInfo.getUserid();
                        // This view is the callback, and AddFollowBean results are handled in
                        // doAfterAscTask.
                        AddFollowAsyncTask addFollowAsyncTask = new AddFollowAsyncTask(this);
                        addFollowAsyncTask.executeTask(new String[] {fuid});
                    }
                    break;
                case R.id.iv_right:
                    // 更多按钮
                    if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                        return;
                    }
                    // A "1" flag opens UserInfoMoreActivity with the user info and comeFrom;
                    // otherwise the popup menu from showMoreAction opens.
                    if (activity.userInfo != null &&
                            "1".equals(activity.userInfo.getShow_userinfo_more_page())) {
                        Intent intent = new Intent(activity, UserInfoMoreActivity.class);
                        intent.putExtra("userinfo", activity.userInfo);
                        intent.putExtra("comefrom", activity.comeFrom);
                        activity.startActivitySlideLeft(intent);
                    } else {
                        showMoreAction(view);
                    }
                    // Hides the tip and stores "1" asynchronously, so setData's condition keeps it
                    // hidden afterwards.
                    if (rightRedTips.getVisibility() == View.VISIBLE) {
                        rightRedTips.setVisibility(View.GONE);
                        PreferenceStore.getInstance().putStringAsync("me_ME_USER_MORE_RED_TIPS", "1");
                    }
                    AnalyticsHelper.onEvent(AnalyticsHelper.userMoreClick);
                    break;
                // The red packet icon shares the edit path: the badge is removed, the icon is
                // re-anchored, and the flag is committed so setData keeps the badge hidden.
                case R.id.iv_red_packet:
                case R.id.tv_edit:
                    // 编辑资料
                    if ( com.obdario.common.util.CommonUtils.isUserInfoEmpty(activity) ) {
                        return;
                    }
                    // 资料编辑的新标志
                    redNewIcon.setVisibility(GONE);
                    adjustRedPacketLayout();

                    PrefsStore.commitBoolean("clickedMyselfEdit", true);
                    activity.rightBtnClick("");
                    break;
                case R.id.iv_left:
                    // 返回按钮
                    activity.finish();
                    break;
            }
        }
    }

    /**
     * 设置红包图标是否显示
     *
     * @param flag
     */
    public void setRedPacketVisible(boolean flag) {
        if (redPacketIcon == null) return;

        int visible = flag ? VISIBLE : GONE;
        // Visibility is set only on change; nothing happens before the icon is bound.
        if (redPacketIcon.getVisibility() != visible) {
            redPacketIcon.setVisibility(visible);
        }

    }

    /**
     * 根据编辑按钮的位置，相应的调整红包的位置
     *
     * @param layoutParams
     */
    public void alignRedPacket(RelativeLayout.LayoutParams layoutParams) {
        // Mutates the caller's params in place, and the caller must apply them. The call is
        // skipped before the edit button is measured, e.g. height 0.
        if (editText == null) return;
        // 编辑按钮尚未完成测量时不处理
        if (editText.getHeight() == 0) return;

        int[] xYPonit = new int[2];
        editText.getLocationInWindow(xYPonit);

        layoutParams.rightMargin = DeviceInfoUtils.dpToPx(getContext(), 13);
        // Places the icon just under the edit button: window y 80 + height 60 − 6dp (18px) = 122.
        layoutParams.topMargin = xYPonit[1] + editText.getHeight() - DeviceInfoUtils.dpToPx(getContext(), 6);
    }

    /**
     * 模拟点击编辑按钮
     */
    public void clickEdit() {
        if (editText == null) return;
        // Goes through onClick's tv_edit branch, because initViews set this view as the edit
        // button's listener.
        editText.performClick();
    }

    /**
     * 已拉黑或系统用户时隐藏右侧按钮
     *
     * @param userInfo
     */
    private void hideIfBlacklisted(UserInfo userInfo) {
        // Hides the more button if the target is in the current session user's blacklist or has
        // userid "8000". Nothing here makes it visible again.
        if (BlackUserDao.getInstance(UserSession.getInstance().getUserId()).isBlackUser(StringUtil.nullToEmpty(userInfo.getUserid())) || "8000".equals(userInfo.getUserid())) {
            rightButton.setVisibility(GONE);
        }
    }
}
