/*
 * Draws the title bar over a user profile page and runs that bar's "more" actions: follow, report,
 * blacklist, share, alias and fan removal. The host must be a UserInfoDetailActivity, whose
 * userInfo the click handlers and callbacks read and update. setData fills the bar from a user
 * record, and onScrollChanged fades the bar from a clear style with white icons to an opaque style
 * with dark icons as the page scrolls. Network tasks report back through AscTaskCallback and
 * ResultListener2, which update the cached follow status, refresh the follow lists and post
 * events. The constructor registers the view with EventBus, and release() must be called to undo
 * that.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.adapter.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache2.BlackUserDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppTools;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.asynctask.DelFunsTask;
import com.obdario.nearby.asynctask.FocusTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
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

@EventRegister
public class UserinfoTitleView extends FrameLayout implements View.OnClickListener , AscTaskCallback, ResultListener2 {
    private static final String TAG = "UserinfoTitleView";
    /**
     * Request type passed to FocusTask when unfollowing; onSuccess3 switches on it to choose the
     * unfollow branch.
     */
    public static final int REQUEST_CANCEL_FOLLOW = 2;
    /**
     * Request type for the blacklist branch of onSuccess3.
     */
    public static final int REQUEST_BLACKLIST = 4;
    private ImageView   bgImage, leftImage, rightImage, locationImage, redNewImage;
    private TextView    titleText, distanceText, editText;
    private LinearLayout distanceLayout;
    private View        spaceView;
    RelativeLayout titleLayout;
    /**
     * Local store of friend records; the success callbacks write the new follow status and the
     * follow count into it.
     */
    private FriendDataManager dataHelper = new FriendDataManager();
    /**
     * Timestamp pattern for unfollow records only; doAfterAscTask uses its own shorter "MM-dd
     * HH:mm" pattern.
     */
    private SimpleDateFormat  dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Last scroll position passed to onScrollChanged, in pixels.
     */
    private int scrollOffset;
    /**
     * Scroll distance over which the background fades fully in; worked out lazily from the bar's
     * measured height.
     */
    private float scrollRange;
    /**
     * Half of scrollRange; the title's fade and the swap of the icon set are measured against it.
     */
    private float midScrollOffset;
    /**
     * Set by setData so that onScrollChanged does not paint over the red title colour with white
     * or the default colour.
     */
    private boolean isRedName;
    /**
     * Screen width less 15dp in pixels, read once when the view is built; it is the upper bound on
     * scrollRange. At 1080 px wide and a density of 3 it is 1080 - 45 = 1035.
     */
    int scrollThreshold = ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 15.0F);
    int lastState = 0;
    public UserinfoTitleView(Context context) {
        this(context, null);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (UserinfoTitleView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_title_view, this);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        redNewImage = (ImageView) findViewById(R.id.iv_red_new);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        spaceView = findViewById(R.id.view_space);
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title);
        // Sizes the spacer to the status bar height so that the title row sits below the status
        // bar.
        StatusBarUtils.setBarHeight(spaceView);

        locationImage = (ImageView) findViewById(R.id.iv_location);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        rightImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        editText = (TextView) findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        distanceLayout = (LinearLayout) findViewById(R.id.ll_distance);
        distanceText = (TextView) findViewById(R.id.tv_distance);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the view sits in a UserInfoDetailActivity, since every branch
        // needs that activity.
        if(v.getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
            switch (v.getId()) {
                case R.id.iv_left:
                    activity.finish();
                    break;

                case R.id.iv_right://更多
                    // The menu reads activity.userInfo, so it is not opened while no user record
                    // is loaded.
                    if (CommonUtils.isUserInfoEmpty(activity)) return;
                    showMoreMenu();
                    break;

                case R.id.tv_edit:
                    if (CommonUtils.isUserInfoEmpty(activity)) return;
                    // Hides the red "new" dot and saves the clicked flag, so setData does not show
                    // the dot again for the user's own profile.
                    redNewImage.setVisibility(View.GONE);
                    PrefsStore.commitBoolean("clickedMyselfEdit", true);
                    activity.rightBtnClick("");
                    break;

                default:
                    break;
            }
        }
    }

    public void setData(UserInfo userInfo) {
        // A null record or an empty user id leaves the bar as it was.
        if(userInfo == null || TextUtils.isEmpty(userInfo.getUserid()))
            return;
        // Resets the bar to the state for another user's profile before the own-profile branch
        // below may override it.
        distanceLayout.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        String title;
        // A remark (alias) set by the viewer wins over the user's nickname.
        if (!TextUtils.isEmpty(userInfo.getRemark())) {
            title = userInfo.getRemark();
        } else {
            title = StringUtils2.nullToEmpty(userInfo.getNickname());
        }
        titleText.setText(StringUtils2.nullToEmpty(title));
        if (!TextUtils.isEmpty(userInfo.getDistance())) {
            distanceLayout.setVisibility(View.VISIBLE);
            distanceText.setText(userInfo.getDistance());
        } else {
            // INVISIBLE rather than GONE keeps the distance row's space, so the title does not
            // move when there is no distance.
            distanceLayout.setVisibility(View.INVISIBLE);
        }
        final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        // Can only hide the more button; it has to run after the reset above, and the own-profile
        // branch may hide the button again.
        updateMoreButton(userInfo);
        // On the viewer's own profile the distance and more button are dropped for an edit button,
        // and the dot shows until the edit button has been clicked once.
        if (CommonUtils.isCurrentUser(userInfo.getUserid())) {
            distanceLayout.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            if(!PrefsStore.getBoolean("clickedMyselfEdit", false)) {
                redNewImage.setVisibility(View.VISIBLE);
            } else{
                redNewImage.setVisibility(View.GONE);
            }
        }

        // 处理红名
        if(CommonUtils.isAboveTenThousand(userInfo.getUserid())&&"1".equals(userInfo.getIs_red_name())) {
            titleText.setTextColor(Color.RED);
            isRedName = true;
        } else {
            isRedName = false;
        }
    }

    private void updateMoreButton(UserInfo userInfo) {
        // Looks the user up in the blacklist kept for the logged-in account, and also hides the
        // button for the user id "8000". The method never sets the button visible; EVENT_CODE_0025
        // or a new setData call does that.
        if(BlackUserDao.getInstance(UserSession.getInstance().getUserId()).isBlackUser(com.rensavio.android.sdk.util.StringUtil.nullToEmpty(userInfo.getUserid()))
                || "8000".equals(userInfo.getUserid())) {
            // 黑名单用户或 8000 号用户隐藏更多按钮
            rightImage.setVisibility(View.GONE);
        }
    }

    /**
     * The background alpha is y / scrollRange, and the title alpha follows y / midScrollOffset.
     * Example: threshold 1035, title row 144 px and spacer 72 px give scrollRange 819 and
     * midScrollOffset 409.5. At y = 200, alpha2 is 0.488, so the title alpha is 0.512 with white
     * icons; at y = 500, alpha2 is 1.221, so the title alpha is 0.621 with dark icons.
     */
    public void onScrollChanged(int y) {
        scrollOffset = y;
        // Recomputes until the result is positive and below the threshold. Before layout the
        // heights are 0, so the range equals the threshold and is worked out again on the next
        // call.
        if(scrollRange <= 0 || scrollRange >= scrollThreshold) {
            // 范围无效时按当前布局高度重新计算
            scrollRange = scrollThreshold - titleLayout.getHeight() - spaceView.getHeight();
            midScrollOffset = scrollRange / 2;
        }

        AppLogs.logWarningWithTag(TAG,"ApplicationBase.screen_width==" + ApplicationBase.screenWidth + " view_space.getHeight()==" + spaceView.getHeight() + " rel_title.getHeight()==" + titleLayout.getHeight());

        // With no positive range nothing is drawn, which also avoids dividing by a zero
        // midScrollOffset.
        if(scrollRange>0) {
            float alpha =  scrollOffset / scrollRange;
            bgImage.setAlpha(alpha);
            bgImage.setBackgroundResource(R.color.white);

            float alpha2 = scrollOffset / midScrollOffset;
            // alpha2 <= 0.8 already means scrollOffset < midScrollOffset when midScrollOffset is
            // positive, so the style switches at 0.8 × midScrollOffset. At that point both
            // branches give the title an alpha of 0.2 (1 - 0.8 and 0.8 - 0.6), so the fade does
            // not jump.
            if (scrollOffset < midScrollOffset && ((alpha2 <= 0.8f))) {
                titleLayout.setAlpha(1-alpha2);
                // From API 23 the content is laid out under the status bar and the
                // light-status-bar flag is cleared, so the status bar icons stay light over the
                // image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
                spaceView.setBackgroundResource(0);
                leftImage.setImageResource(R.drawable.common_selector_return_icon_white);
                rightImage.setImageResource(R.drawable.ms_top_more_icon_white_selector); //右边more按钮
                if (!isRedName){
                    this.titleText.setTextColor(getResources().getColor(R.color.white));
                }
                this.distanceText.setTextColor(getResources().getColor(R.color.white));
                locationImage.setImageResource(R.drawable.ms_top_location_icon);
                editText.setTextColor(getResources().getColor(R.color.white));
            } else {
                // Restarts the title fade at 0.2 once the opaque style takes over, and reaches 1
                // when alpha2 is 1.6, that is at 0.8 × scrollRange.
                float alphaRet = alpha2-0.6f;
                // The second test reads this view's own alpha, not titleLayout's; when neither
                // test holds, the title is pinned at 1, and the check avoids setting the same
                // value again.
                if((alphaRet<1) || (getAlpha()< 1)) {
                    titleLayout.setAlpha(alphaRet);
                } else {
                    if (titleLayout.getAlpha() != 1)
                        titleLayout.setAlpha(1);
                }

                // The light-status-bar flag needs API 23; below that the spacer is painted black
                // so that the light status bar icons still show against it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    spaceView.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    spaceView.setBackgroundResource(R.color.black);
                }
                if (!isRedName){
                    this.titleText.setTextColor(getResources().getColor(R.color.dynamic_name_defualtcolor));
                }
                this.distanceText.setTextColor(getResources().getColor(R.color.defaultcolor));
                leftImage.setImageResource(R.drawable.common_selector_return_icon);
                rightImage.setImageResource(R.drawable.ms_top_more_icon_selector); //右边more按钮
                locationImage.setImageResource(R.drawable.ms_top_location_icon1);
                editText.setTextColor(getResources().getColor(R.color.skin_Default_title_leftright_color));
            }
        }
    }

    /**
     * Must be called by the owner to balance the registration made in the constructor; otherwise
     * EventBus keeps a reference to this view.
     */
    public void release() {
        if (UserinfoTitleView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because both branches change view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            case "EVENT_CODE_0025":
                // 显示更多按钮
                rightImage.setVisibility(View.VISIBLE);
                break;
            case "EVENT_CODE_0057":
                // 按拉黑状态更新更多按钮
                final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                if(CommonUtils.isUserInfoEmpty(activity)) return;
                updateMoreButton(activity.userInfo);
                break;
        }
    }

    /**
     * Left empty: this view does nothing when a request starts.
     */
    @Override
    public void onStart2(int requestType, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int requestType, Map<String, Object> map) {
        switch (requestType) {
            case REQUEST_CANCEL_FOLLOW://取消关注
                boolean suc = (boolean) map.get("suc");
                String result = (String) map.get("result");
                if (suc) {
                    final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    // When the record is empty this returns early, so the follow-count update and
                    // the broadcast below are skipped as well.
                    if(CommonUtils.isUserInfoEmpty(activity)) return;
                    String msgStr = CommonUtils.getJsonString(result, "content");
                    if (com.rensavio.android.sdk.util.StringUtil.isBlank(msgStr)) {
                        CommonUtils.showToastOnMainThread("成功取消关注");
                    } else {
                        CommonUtils.showToastOnMainThread(msgStr);
                    }

                    // Moves the local status from "1" to "3" and from any other non-empty value to
                    // "0", and stores the same value in the friend cache with the current time.
                    if (!StringUtils2.isEmptyValue(activity.userInfo.getIsfollowed())) {
                        if ("1".equals(activity.userInfo.getIsfollowed())) {
                            activity.userInfo.setIsfollowed("3");
                            if(StringUtils2.isNotEmptyValue(activity.userInfo.getUserid()))
                                dataHelper.tryUpdateUserRecord(activity.userInfo.getUserid(), "3", dateFormat.format(new Date()));
                        }
                        else {
                            activity.userInfo.setIsfollowed("0");
                            if(StringUtils2.isNotEmptyValue(activity.userInfo.getUserid()))
                                dataHelper.tryUpdateUserRecord(activity.userInfo.getUserid(), "0", dateFormat.format(new Date()));
                        }
                    }
                    // Clears the alias, so the profile shows the nickname on the next setData.
                    activity.userInfo.setRemark("");

                    RxBus2.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                    // Tells listeners the user is no longer followed; the first argument comes
                    // from the activity's playNextGiftAnimation().
                    KeyedValue<Object> eventMessage = new KeyedValue<>("EVENT_CODE_0016", new FocusStatusData(activity.playNextGiftAnimation(), false));
                    EventBusManager.getInstance().sendEvent(eventMessage);
                } else {
                    CommonUtils.showJsonToast(result);
                }
                // Runs whether or not the unfollow succeeded: it writes the logged-in user's
                // follow count to the cache and broadcasts a follow/fans change of type 1.
                dataHelper.addUserEntry(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtils2.parseInt(ApplicationBase.getCurrentUser().getFollowing())));
                //发送广播
                Intent intent = new Intent(BroadcastActions.followAndFansChange);
                intent.putExtra("type", 1);
                ApplicationBase.instance.sendBroadcast(intent);
                break;
            case REQUEST_BLACKLIST://拉黑
                // Only success is handled; a failed blacklist request shows nothing here.
                if ((boolean) map.get("suc")) {
                    final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                    if(CommonUtils.isUserInfoEmpty(activity)) return;
                    // A blacklisted user is no longer followed either way, so the status drops to
                    // "0" before EVENT_CODE_0057 hides the more button.
                    activity.userInfo.setIsfollowed("0");
                    EventBusManager.getInstance().sendEvent(new KeyedValue<Object>("EVENT_CODE_0057", null));
                    DialogToast.makeToast(getContext(),"拉黑成功", Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Left empty, so request errors passed to this callback give the user no message.
     */
    @Override
    public void onError3(int requestType, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestType, Map<String, Object> map) {

    }

    @Override
    public void dobeforeAscTask() {

    }

    /**
     * Only a BaseBean with errno 0 counts as success. Any other result is ignored without a
     * message.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // Reached after DelFunsTask, which is built with this view as its callback. A null result
        // fails the instanceof test and is ignored.
        if(result instanceof BaseBean
                && result.getErrno() == 0){
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if(CommonUtils.isUserInfoEmpty(activity)) return;
            // Removing a fan moves the status from "1" to "2" and from any other non-empty value
            // to "0", and the cache gets the same status with a "MM-dd HH:mm" time.
            if(!TextUtils.isEmpty(activity.userInfo.getIsfollowed())) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                if ("1".equals(activity.userInfo.getIsfollowed())) {
                    activity.userInfo.setIsfollowed("2");
                    dataHelper.tryUpdateUserRecord(activity.userInfo.getUserid(), "2", format.format(new Date()));
                } else {
                    activity.userInfo.setIsfollowed("0");
                    dataHelper.tryUpdateUserRecord(activity.userInfo.getUserid(),"0",format.format(new Date()));
                }
            }
            // Saves the logged-in user's follow count to the cache, then refreshes the follow and
            // fans list through RxBus2.
            dataHelper.addUserEntry(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtils2.parseInt(ApplicationBase.getCurrentUser().getFollowing())));
            ToastUtil2.showToast("移除粉丝成功");
            RxBus2.getInstance().post(FocusFansListFragment.class.getName(),
                    new EventMsg(1, null));
        }
    }

    /**
     * 更多按钮操作
     */
    public void showMoreMenu() {
        if(getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if(CommonUtils.isUserInfoEmpty(activity)) return;
            // Any status other than "1" or "2" (null and "3" included) gets the first menu; "1"
            // and "2" get the second. Each menu numbers its items in its own way, so an id means a
            // different action in each listener.
            if (!"2".equals(activity.userInfo.getIsfollowed()) && !"1".equals(activity.userInfo.getIsfollowed())) {
                CustomObdarioListDialogs listDialogs = new CustomObdarioListDialogs(getContext());
                List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
                ListDialogBinder.ListDialogBean reportBean = new ListDialogBinder.ListDialogBean(1, "举报");
                ListDialogBinder.ListDialogBean cancelBean = new ListDialogBinder.ListDialogBean(2, "拉黑");
                ListDialogBinder.ListDialogBean share = new ListDialogBinder.ListDialogBean(3, "推荐给好友");
                ListDialogBinder.ListDialogBean removeFunBean = new ListDialogBinder.ListDialogBean(4, "移除粉丝");
                ListDialogBinder.ListDialogBean setAlias = new ListDialogBinder.ListDialogBean(5, "设置备注名");

                // The alias item always comes first; the share item is added only when the app's
                // package name matches one set value.
                items.add(setAlias);
                if ("com.zq.ms".equals(AppTools.getPackageName())) {
                    items.add(share);
                }
                items.add(reportBean);
                items.add(cancelBean);
                // Remove-fan is offered in this menu only for status "3".
                if ("3".equals(activity.userInfo.getIsfollowed())) {
                    items.add(removeFunBean);
                }
                listDialogs.setItems(items);

                listDialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean obj) {
                        switch (obj.getMenuId()) {
                            case 1://举报
                                AnalyticsHelper.trackEventById(27);
                                reportUser();
                                break;
                            case 2://拉黑
                                AnalyticsHelper.trackEventById(28);
                                showBlacklistDialog();
                                break;
                            case 3://推荐给好友
                                shareUserInfo();
                                break;
                            case 4://移除粉丝
                                // The removal result comes back through doAfterAscTask.
                                if(!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    //调用删除粉丝接口
                                    new DelFunsTask(UserinfoTitleView.this).executeTask(new String[]{activity.userInfo.getUserid()});
                                }
                                break;
                            case 5://设置备注名
                                if(getContext() instanceof UserInfoDetailActivity) {
                                    CommonUtils.openUserProfile(activity.userInfo.getUserid(), (UserInfoDetailActivity) getContext(),activity.userInfo, "userinfo");
                                }
                                break;
                        }
                    }
                });
                listDialogs.show();

            } else if ("1".equals(activity.userInfo.getIsfollowed()) || "2".equals(activity.userInfo.getIsfollowed()) || "3".equals(activity.userInfo.getIsfollowed())) {
                CustomObdarioListDialogs listDialogs = new CustomObdarioListDialogs(getContext());
                List<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
                ListDialogBinder.ListDialogBean attentionBean = new ListDialogBinder.ListDialogBean(1, "取消关注");
                ListDialogBinder.ListDialogBean reportBean = new ListDialogBinder.ListDialogBean(2, "举报");
                ListDialogBinder.ListDialogBean cancelBean = new ListDialogBinder.ListDialogBean(3, "拉黑");
                ListDialogBinder.ListDialogBean shareBean = new ListDialogBinder.ListDialogBean(4, "分享");
                ListDialogBinder.ListDialogBean setAlias = new ListDialogBinder.ListDialogBean(5, "设置备注名");
                ListDialogBinder.ListDialogBean removeFunBean = new ListDialogBinder.ListDialogBean(6, "移除粉丝");

                items.add(setAlias);
                items.add(attentionBean);
                items.add(reportBean);
                items.add(cancelBean);
                items.add(shareBean);
                // Of the values that reach this branch, only "1" adds the remove-fan item.
                if ("3".equals(activity.userInfo.getIsfollowed()) || "1".equals(activity.userInfo.getIsfollowed())) {
                    items.add(removeFunBean);
                }
                listDialogs.setItems(items);

                listDialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean obj) {
                        switch (obj.getMenuId()) {
                            case 1://取消关注
                                // 统计
                                AnalyticsHelper.trackEventById(26);
                                // Checks the network before sending the unfollow, so offline taps
                                // only show a toast.
                                if (!NetState.checkNetConnection()) {
                                    DialogToast.makeToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                                    return;
                                }
                                if(!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    // Passes REQUEST_CANCEL_FOLLOW as the request type, which
                                    // onSuccess3 uses to pick the unfollow branch.
                                    new FocusTask(UserinfoTitleView.this, REQUEST_CANCEL_FOLLOW).executeTask(new String[]{activity.userInfo.getUserid()});
                                }
                                break;
                            case 2://举报
                                // 统计
                                AnalyticsHelper.trackEventById(27);
                                reportUser();
                                break;
                            case 3://拉黑
                                // 统计
                                AnalyticsHelper.trackEventById(28);
                                showBlacklistDialog();
                                break;
                            case 4://分享
                                shareUserInfo();
                                break;
                            case 5://设置备注名
                                if(getContext() instanceof UserInfoDetailActivity) {
                                    CommonUtils.openUserProfile(activity.userInfo.getUserid(), (UserInfoDetailActivity) getContext(),activity.userInfo, "userinfo");
                                }
                                break;
                            case 6://移除粉丝
                                if(!TextUtils.isEmpty(activity.userInfo.getUserid())) {
                                    //调用单个删除粉丝接口
                                    new DelFunsTask(UserinfoTitleView.this).executeTask(new String[]{activity.userInfo.getUserid()});
                                }
                                break;

                            default:
                                break;
                        }
                    }
                });
                listDialogs.show();
            }
        }
    }

    /**
     * 分享用户信息
     */
    private void shareUserInfo() {
        if(getContext() instanceof UserInfoDetailActivity) {
            final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            // Opens the share screen with the whole user record as an extra, tagged with
            // "userinfo" as its source.
            if(activity.userInfo != null){
                Intent intent = new Intent(getContext(), BlogShareView.class);
                intent.putExtra("fromView", "userinfo");
                intent.putExtra("userInfo", activity.userInfo);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * 举报对方
     */
    public void reportUser() {
        // Casts without checking, so this must only be called while the view is hosted by
        // UserInfoDetailActivity.
        final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        if(CommonUtils.isUserInfoEmpty(activity)) return;
        ReportParamsBean reportBean = new ReportParamsBean(activity);
        // Marks the report as being about a user, with the profile's user id as the target.
        reportBean.setReportScene("user");
        reportBean.setUserid(activity.userInfo.getUserid());
        CommonUtils.openReportDialog(reportBean);
    }

    /**
     * 拉黑对方
     */
    public void showBlacklistDialog() {
        final UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
        if(CommonUtils.isUserInfoEmpty(activity)) return;
        // Returns without showing the dialog when CommonUtils.isCallInterceptOn() is true.
        if(CommonUtils.isCallInterceptOn()) {
            return;
        }

        CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(getContext());
        customObdarioDialogs.setTitle("确定要拉黑TA吗?");
        customObdarioDialogs.setMessageText("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        customObdarioDialogs.setCancelable(true);
        customObdarioDialogs.setButtonTexts("确认", "取消", null);
        customObdarioDialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object data0, Object data1) {
                if (pick.equals(DialogEnum.DialogPick.ok)){
                    // The network is checked only after the user confirms, and a failed check
                    // leaves the dialog's confirm step without sending anything.
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }

                    if(getContext() instanceof UserInfoDetailActivity) {
                        UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                        // Sends the current follow status with the request, and the user id and
                        // activity.comeFrom as arguments; String.valueOf turns a null id into the
                        // text "null".
                        new BlacklistTask(UserinfoTitleView.this, activity.userInfo.getIsfollowed())
                                .executeTask(new String[]{String.valueOf(activity.userInfo.getUserid()), activity.comeFrom});
                    }
                }
            }
        });
        customObdarioDialogs.show();
    }
}
