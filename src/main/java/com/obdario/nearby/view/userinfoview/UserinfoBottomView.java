/*
 * Bottom action bar of the user profile screen; it reads the viewed user from the hosting
 * UserInfoDetailActivity's userInfo field and starts chat, accost (a greeting sent with a gift),
 * follow, gift shop, share, unblock and voice or video call flows. Clicks go through onClick,
 * which first checks canOperate and then starts an activity or a background task. Task results
 * come back through doAfterAscTask (follow) or onSuccess3, which branches on the request code, and
 * EventBus events keep the follow and blacklist state in step with other screens. The constructor
 * registers the view with EventBus and reset is the only place that unregisters it. Accost clicks
 * do nothing until accostInfo has been filled by getAccost or by the CODE_ACCOST_INFO result.
 */
package com.obdario.nearby.view.userinfoview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.data.db.cache.UserLocalDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.DialogButtonTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.ChatInfoTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.RxBus2;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.RemoveUserBroadcastTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.cache2.BlackUserDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.http.NetState;
import com.zq.ms.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户信息界面底部view
 */
@EventRegister
public class UserinfoBottomView extends FrameLayout implements View.OnClickListener, ResultListener2, AscTaskCallback {
    //移除黑名单
    public static final int CODE_REMOVE_BLACKLIST = 6;

    //获取搭讪信息
    public static final int CODE_ACCOST_INFO = 15;
    /**
     * 音视频呼叫提示对话框
     */
    public static final int CODE_CALL_BUTTON = 16;
    /**
     * 音视频呼叫
     */
    public static final int CODE_VOIP_CALL = 18;


    /**
     * Set only when the inflating Context is a UserInfoDetailActivity; otherwise it stays null,
     * canOperate returns false and every click in onClick returns at its first check.
     */
    private UserInfoDetailActivity userInfoActivity;
    /**
     * Row of normal action buttons; refreshBlackListState and the unblock result show either this
     * row or removeBlackLayout, never both.
     */
    private LinearLayout bottomLayout;
    /**
     * Single unblock button, shown instead of bottomLayout when the viewed user is on the current
     * user's blacklist.
     */
    private LinearLayout removeBlackLayout;
    private LinearLayout chatLayout;
    private LinearLayout accostLayout;
    /**
     * focusLayout and giftLayout are shown alternately by setFocusVisibility: while the follow
     * button is visible the gift button is hidden, and the reverse.
     */
    private LinearLayout focusLayout;
    private LinearLayout giftLayout;
    /**
     * videoChatLayout and recommendLayout are swapped by toggleVideoRecommend so that exactly one
     * of them is visible.
     */
    private LinearLayout videoChatLayout;
    private LinearLayout recommendLayout;
    /**
     * Its tag is set to 0 when the bounce animation starts and to -1 by reset.
     */
    private ImageView accostImage;
    private TextView tipsText;
    /**
     * Filled by getAccost or by the CODE_ACCOST_INFO branch of onSuccess3; while it is null
     * showAccostTips returns without doing anything.
     */
    private AccostInfo accostInfo;
    // 用户到其他人赠送的礼物的ID
    private String giftId = "";
    // 用户到其他人的搭讪语消息id
    private String accostMsgId = "";
    /**
     * Written by requestCall just before the VoIP request so that the CODE_VOIP_CALL branch of
     * onSuccess3 knows which permission flow to start; at -1 neither branch runs.
     */
    private int callType = -1;  // 呼叫的类型；0语言；1视频
    /**
     * Used here only to clear the removed user's entry after a successful unblock.
     */
    private FriendDataManager blackListManager = new FriendDataManager();
    /**
     * Built from the Context cast to Activity, so constructing this view with a non-Activity
     * context throws ClassCastException.
     */
    private RxPermissions rxPermissions;


    /**
     * Code-side constructor; delegates through the chain to the three-argument constructor with
     * null attributes and style 0.
     */
    public UserinfoBottomView(Context context) {
        this(context, null);
    }

    public UserinfoBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registration depends on the @EventRegister annotation on this class; reset uses the same
        // check, so registering and unregistering stay paired.
        if (UserinfoBottomView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        rxPermissions = new RxPermissions((Activity) context);

        // Inflation has to come before initViews, because findViewById looks up children of this
        // layout; startBounceAnimation then uses accostImage, which initViews assigns.
        LayoutInflater.from(context).inflate(com.obdario.R.layout.userinfo_bottom_view, this);
        initViews();
        startBounceAnimation();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // The tip above the accost button is shown only when the app config flag equals "1" and
        // the user has never tapped the tip or the accost button; the entrance animation
        // additionally plays only until the stored ACCOST_TIPS_ANIMATION_SHOWED value becomes "1".
        if (getContext() instanceof UserInfoDetailActivity) {
            userInfoActivity = (UserInfoDetailActivity) getContext();
        }
        tipsText = (TextView) findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.GONE);
        tipsText.setOnClickListener(this);
        if ("1".equals(ApplicationBase.getAppConfig().getUser_accost_animation())
                && !PrefsStore.getBoolean("accost_tips_clicked", false)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setOnClickListener(this);
            if (!"1".equals(PreferenceStore.getInstance().getStringValue("ACCOST_TIPS_ANIMATION_SHOWED", "0"))) {
                // Animates alpha from 0 to 0 over 600 ms, so it only keeps the tip invisible; the
                // set plays the 1000 ms scale and fade-in after it, about 1600 ms in total.
                ObjectAnimator animator7 = ObjectAnimator.ofFloat(tipsText, "alpha", 0, 0);
                animator7.setDuration(600);
                ObjectAnimator animator = ObjectAnimator.ofFloat(tipsText, "scaleX", 0, 1);
                animator.setDuration(1000);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(tipsText, "scaleY", 0, 1);
                animator2.setDuration(1000);
                ObjectAnimator animator3 = ObjectAnimator.ofFloat(tipsText, "alpha", 0, 1);
                animator3.setDuration(1000);
                AnimatorSet set = new AnimatorSet();
                set.play(animator).after(animator7);
                set.play(animator).with(animator2).with(animator3);
                set.start();
                // The preference is written only when the set ends, so later instances still show
                // the tip but without the animation.
                set.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PreferenceStore.getInstance().putString("ACCOST_TIPS_ANIMATION_SHOWED", "1");
                    }
                });
            }
        }
        // Every button below sends its clicks to this view's onClick, which tells them apart by
        // view id.
        bottomLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_bottom);
        removeBlackLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_remove_black_list);
        removeBlackLayout.setOnClickListener(this);
        chatLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        accostLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_accost);
        accostLayout.setOnClickListener(this);
        focusLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_focus);
        focusLayout.setOnClickListener(this);
        giftLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_gift);
        giftLayout.setOnClickListener(this);
        videoChatLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_video_chat);
        videoChatLayout.setOnClickListener(this);
        recommendLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_recommend);
        recommendLayout.setOnClickListener(this);
        accostImage = (ImageView) findViewById(com.obdario.R.id.iv_accost);
    }


    /**
     * Has an empty body; calling it changes nothing.
     */
    public void refresh() {

    }

    @Override
    public void onClick(View view) {
        // All buttons depend on the activity and a viewed user with a non-empty id, so without
        // them no click has any effect.
        if (!canOperate()) {
            return;
        }
        switch (view.getId()) {
            case com.obdario.R.id.ll_accost:
            // The accost button and its tip share one path; the stored accost_tips_clicked flag
            // makes initViews keep the tip hidden in later views, and it is stored even when the
            // network check inside accostWithNetCheck fails.
            case R.id.tv_tips:// 点击搭讪或者搭讪提示
                accostWithNetCheck();
                PrefsStore.commitBoolean("accost_tips_clicked", true);
                if (tipsText.getVisibility() == View.VISIBLE) {
                    tipsText.setVisibility(View.GONE);
                }
                break;
            case com.obdario.R.id.ll_chat: // 私聊
                AnalyticsHelper.onEvent(AnalyticsHelper.grzySx);
                if (!canOperate()) {
                    return;
                }
                AnalyticsHelper.trackEventById(13);
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    return;
                }
                // Ids listed in UserConstants.secretaryID open ChatActivity directly, skipping the
                // popup, the ShareTime record and NewChatActivity.
                if (UserConstants.secretaryID.contains(userInfoActivity.userInfo.getUserid())) {
                    Intent intent = new Intent(userInfoActivity, ChatActivity.class); // 合理化建议聊天对象 小秘书
                    intent.putExtra("userid", userInfoActivity.userInfo.getUserid());
                    intent.putExtra("distance", userInfoActivity.userInfo.getDistance());
                    userInfoActivity.startActivity(intent);

                } else {

                    try {
                        // 查询当前种子用户是否提示过发送消息提示
                        UserLocalEntity userLocalEntity = UserLocalDao.getInstance().findOneByUserId(userInfoActivity.userInfo.getUserid());
                        if (userLocalEntity == null) {
                            userLocalEntity = new UserLocalEntity();
                            userLocalEntity.setUserid(userInfoActivity.userInfo.getUserid());
                            userLocalEntity.setIsShowMessagePopup("0");
                        }

                        // 发送消息入口, 种子用户且包含每天一次的控制
                        if (!"1".equals(userInfoActivity.userInfo.getIsfollowed())
                                && userInfoActivity.userInfo.getSend_message_popup() != null
                                && StringUtils2.isNotEmpty(userInfoActivity.userInfo.getSend_message_popup().getButton())) {

                            //弹出分享提示, 次数控制在请求接口中
                            ArrayList<TipsItem> items = new ArrayList<>();
                            String button = StringUtils2.nullToEmpty(userInfoActivity.userInfo.getSend_message_popup().getButton());
                            // Type 1 is the value the click listener below matches; the popup
                            // holds this single item.
                            items.add(new TipsItem(1, button,
                                    0,
                                    1));

                            final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
                            dialog.setItems(items);
                            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dialog.dismiss();
                                    TipsItem item = (TipsItem) parent.getItemAtPosition(position);
                                    if (item != null) {
                                        switch (item.getType()) {
                                            case 1:
                                                // ShareTime is written only while the stored value
                                                // is 0, so it keeps the time of the first chat start
                                                // and later starts leave it unchanged; the same step
                                                // is repeated in the direct and fallback branches.
                                                if (Long.valueOf(PrefsStore.getLong("ShareTime",
                                                        0L)) == 0) {
                                                    PrefsStore.commitLong(
                                                            "ShareTime",
                                                            System.currentTimeMillis());
                                                }
                                                startChat();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                            // The chat starts only if the user taps the item; closing the dialog
                            // another way starts no chat, yet the record below still marks the
                            // popup as shown.
                            dialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);


                            // 记录弹出提示UI
                            userLocalEntity.setIsShowMessagePopup("1");
                            // Saves "1" so the popup state for this user is kept locally.
                            UserLocalDao.getInstance().insertOrReplace(userLocalEntity);
                        } else {
                            // 不是种子用户 或者 种子用户, 今日已经显示提示UI

                            if (Long.valueOf(PrefsStore.getLong("ShareTime",
                                    0L)) == 0) {
                                PrefsStore.commitLong(
                                        "ShareTime",
                                        System.currentTimeMillis());
                            }
                            startChat();
                        }

                    } catch (Exception e) {
                        // Any exception in the lookup or dialog path falls back to recording
                        // ShareTime and opening the chat directly.
                        if (Long.valueOf(PrefsStore.getLong("ShareTime",
                                0L)) == 0) {
                            PrefsStore.commitLong(
                                    "ShareTime",
                                    System.currentTimeMillis());
                        }
                        startChat();
                    }
                }

                break;
            case com.obdario.R.id.ll_focus: // 关注
                // The follow task receives this view as its AscTaskCallback; its result is handled
                // in doAfterAscTask.
                if (userInfoActivity.userInfo != null && !TextUtils.isEmpty(userInfoActivity.userInfo.getUserid())) {
                    AddFollowAsyncTask asyncTask = new AddFollowAsyncTask(this);
                    asyncTask.executeParallel(userInfoActivity.userInfo.getUserid());
                }
                break;
            case com.obdario.R.id.ll_gift: // 礼物
                if (canOperate()) {
                    Intent giftShopIntent = new Intent(getContext(), GiftShopActivity.class);
                    giftShopIntent.putExtra("userId", userInfoActivity.userInfo.getUserid());
                    userInfoActivity.startActivity(giftShopIntent);
                }
                break;
            case com.obdario.R.id.ll_recommend: // 推交友宣言给朋友
                AnalyticsHelper.onEvent(AnalyticsHelper.grzyTuigeipengyou);
                // shareRecommend reads the activity on its own and needs only a non-null userInfo.
                shareRecommend();
                break;

            case com.obdario.R.id.ll_remove_black_list: // 从黑名单中移除
                if (!canOperate()) {
                    return;
                }
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    return;
                }
                // Runs only with a network connection; the task receives this view as its
                // listener, and the CODE_REMOVE_BLACKLIST branch of onSuccess3 handles a result by
                // reading its "suc" flag.
                new RemoveUserBroadcastTask(this).executeParallel(userInfoActivity.userInfo.getUserid());
                break;
            case com.obdario.R.id.ll_video_chat:
                AnalyticsHelper.trackEventById(108);
                // Returns when checkCallInProgress reports a call in progress; otherwise the info
                // request is tagged CODE_CALL_BUTTON, the request code whose onSuccess3 branch
                // builds the call menu.
                if (CommonUtils.checkCallInProgress("2")) {
                    return;
                }
                ChatInfoTask asyncTask = new ChatInfoTask(this, "info", CODE_CALL_BUTTON);
                asyncTask.executeParallel(ApplicationBase.getCurrentUser().getUserid(), userInfoActivity.userInfo.getUserid());
                break;
        }
    }


    /**
     * Delivered on the main thread, so the branches may change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        switch (event.getKey()) {
            // 关注成功，取消关注成功
            case "EVENT_CODE_0016":
                // doAfterAscTask also posts EVENT_CODE_0016, so this view receives its own follow
                // result here; the event is ignored when the activity's playNextGiftAnimation()
                // value is non-null and differs from the event's user id.
                if (event.getValue() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) event.getValue();
                    if (userInfoActivity != null && userInfoActivity.playNextGiftAnimation() != null
                            && !userInfoActivity.playNextGiftAnimation().equals(data.getUserId())
                            ) {
                        return;
                    }
                    boolean isFocused = data.isFollowed();
                    setFocusVisibility(isFocused ? View.GONE : View.VISIBLE);
                    updateFollowStatus(isFocused);
                }
                break;
            case "EVENT_CODE_0057":
                if (canOperate()) {
                    // EVENT_CODE_0057 and EVENT_CODE_0025 both recheck the blacklist for the
                    // current profile; onSuccess3 posts 0025 after its own unblock, so that path
                    // runs here as well.
                    refreshBlackListState(userInfoActivity.userInfo);
                }
                break;
            // 移出黑名单
            case "EVENT_CODE_0025":
                if (canOperate()) {
                    refreshBlackListState(userInfoActivity.userInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null userInfo changes nothing. An isfollowed of "1" or "2" hides the follow button and shows
     * gifts; any other value, null included, shows follow. An empty user id skips the follow step
     * but still sets the tip text and blacklist state.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getUserid())) {
                if ("2".equals(userInfo.getIsfollowed()) || "1".equals(userInfo.getIsfollowed())) {
                    setFocusVisibility(View.GONE);
                } else {
                    setFocusVisibility(View.VISIBLE);
                }
            }
            tipsText.setText("开启一段缘分");
            refreshBlackListState(userInfo);
        }
    }

    private void refreshBlackListState(UserInfo info) {
        // The blacklist is looked up per logged-in user, and a null viewed id is checked as an
        // empty string; the blocked layout appears only when canOperate also holds, otherwise the
        // normal row is shown.
        String currentUserId = UserSession.getInstance().getUserId();
        boolean isBlackUser = BlackUserDao.getInstance(currentUserId).isBlackUser(StringUtils2.nullToEmpty(info.getUserid()));
        if (canOperate() && isBlackUser) {
            bottomLayout.setVisibility(GONE);
            removeBlackLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(VISIBLE);
            removeBlackLayout.setVisibility(GONE);
        }
    }

    /**
     * Undoes the constructor's EventBus registration; without it the bus keeps a reference to this
     * view and keeps calling onMessageEvent.
     */
    public void reset() {
        if (UserinfoBottomView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
        accostImage.setTag(-1);
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, shows the gift button; for example GONE
     * hides follow and shows gift, VISIBLE shows follow and hides gift.
     */
    private void setFocusVisibility(int visibility) {
        focusLayout.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens NewChatActivity with the viewed user's id and distance and KEY_USERINFO_BASE set to 1;
     * the canOperate check covers the popup callback, which can fire later.
     */
    private void startChat() {
        if (!canOperate()) {
            return;
        }
        Intent intent = new Intent(userInfoActivity, NewChatActivity.class);
        intent.putExtra("userid", userInfoActivity.userInfo.getUserid());
        intent.putExtra("distance", userInfoActivity.userInfo.getDistance());
        intent.putExtra("KEY_USERINFO_BASE", 1);
        userInfoActivity.startActivity(intent);
    }

    /**
     * 搭讪按钮点击事件，先校验网络
     */
    private void accostWithNetCheck() {
        // The analytics event is recorded before the network check, so taps are counted even when
        // offline.
        AnalyticsHelper.onEvent(AnalyticsHelper.grzyDs);
        if (!NetState.checkNetConnection()) {
            DialogToast.makeToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        } else {
            showAccostTips();
        }
    }

    public void setButtonBackground(int backgroundId) {
        // Null check guards the field before it is assigned.
        if (accostLayout != null) {
            accostLayout.setBackgroundResource(backgroundId);
        }
    }

    private void startBounceAnimation() {
        // Repeats a scale from 1 to 1.3 and back to 1 with a BounceInterpolator on the accost
        // icon.
        accostImage.setTag(0);
        ViewAnimations.scaleRepeated(accostImage, 1000L, 1000, false, new BounceInterpolator(), 1f, 1.3f, 1f);
    }

    /**
     * 分享推荐
     */
    private void shareRecommend() {
        // Opens BlogShareView with fromView "userinfo" and the whole userInfo object; unlike most
        // actions it does not go through canOperate.
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (activity.userInfo != null) {
                Intent intent = new Intent(getContext(), BlogShareView.class);
                intent.putExtra("fromView", "userinfo");
                intent.putExtra("userInfo", activity.userInfo);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 获取搭讪信息
     */
    public void getAccost() {
        // Reads the accost info synchronously from CommonUtils; if that yields null, accost clicks
        // stay no-ops until the CODE_ACCOST_INFO result arrives.
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * 显示搭讪提示
     */
    private void showAccostTips() {
        if (!canOperate()) {
            return;
        }
        if (accostInfo == null) {
            return;
        }

        // The first-accost notice is keyed per logged-in user, for example "popedAccostTips42" for
        // id 42. Confirming stores the flag and sends; cancel does nothing, so the notice appears
        // again on the next tap.
        if (!PrefsStore.getBoolean(
                "popedAccostTips" + UserSession.getInstance().getUserId(), // 第一次搭讪显示提示
                false)) {
            final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setHeaderBackground(0);
            tipsDialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            tipsDialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {

                @Override
                public void onConfirm(String confirmCode) {
                    tipsDialog.dismiss();
                    PrefsStore.commitBoolean("popedAccostTips" + UserSession
                            .getInstance().getUserId(), true);
                    sendAccost(accostInfo);
                }

                @Override
                public void cancel() {

                }
            });
            tipsDialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccost(accostInfo);
        }
    }

    /**
     * 搭讪请求
     */
    public void sendAccost(AccostInfo accostInfo) {
        if (!canOperate()) {
            return;
        }
        // The gift and message ids are kept in fields and passed to AccostTask below.
        giftId = accostInfo.getGift_info().getId();
        accostMsgId = accostInfo.getMsg_info().getId();
        String coin = PrefsStore.getString("goldcoin", "0"); //获取账户金币数量

        // Balance check against one gift: with coins "30" and price "50", 30 < 50 opens the charge
        // dialog and nothing is sent; with "50" or more the accost proceeds.
        int goldcoin = StringUtil.parseInt(coin);
        int gifts_price = StringUtil.parseInt(accostInfo.getGift_info().getPrice());
        if (goldcoin < (1 * gifts_price)) { //如果余额不足
            CommonUtils.showChargeDialog(userInfoActivity, "");
        } else {
            // The gift service is started even when the viewed user is the current user; only
            // AccostTask and its analytics event are skipped in that case.
            sendGiftAccost(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());

            if (!CommonUtils.isCurrentUser(userInfoActivity.userInfo.getUserid())) {
                AccostTask accostTask = new AccostTask(this);
                accostTask.executeParallel(userInfoActivity.userInfo.getUserid(), giftId, accostMsgId, "userinfo", "1");
                AnalyticsHelper.trackEventById(105);
            }
            // After sending, NearByUserFragment is notified through RxBus2 with EventMsg 1002, and
            // me_EVENT_CODE_007 is posted on the EventBus.
            RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007", null));
        }
    }

    private boolean canOperate() {
        // Gate used by almost every action: the host activity, its userInfo and a non-empty user
        // id must all be present.
        return userInfoActivity != null && userInfoActivity.userInfo != null && !StringUtil.isEmptyValue(userInfoActivity.userInfo.getUserid());
    }

    /**
     * 更新用户的关注状态
     */
    private void updateFollowStatus(boolean isFocused) {
        // Keeps isfollowed in step with a follow change: following maps "0" to "2" and "3" to "1",
        // unfollowing maps "2" to "0" and "1" to "3", and other values stay as they are. setData
        // treats "1" and "2" as followed.
        if (!canOperate()) {
            return;
        }
        if (isFocused) {
            if ("0".equals(userInfoActivity.userInfo.getIsfollowed())) {
                userInfoActivity.userInfo.setIsfollowed("2");
            } else if ("3".equals(userInfoActivity.userInfo.getIsfollowed())) {
                userInfoActivity.userInfo.setIsfollowed("1");
            }
        } else {
            if ("2".equals(userInfoActivity.userInfo.getIsfollowed())) {
                userInfoActivity.userInfo.setIsfollowed("0");
            } else if ("1".equals(userInfoActivity.userInfo.getIsfollowed())) {
                userInfoActivity.userInfo.setIsfollowed("3");
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only AddFollowBean results are handled. On errno 0 the server's isfollowed is stored,
        // the follow button is hidden and EVENT_CODE_0016 is posted; when onMessageEvent gets it
        // back, a stored "2" with isFocused true matches no branch of updateFollowStatus and stays
        // "2".
        if (baseBean instanceof AddFollowBean) {
            if (baseBean.getErrno() == 0) {
                AddFollowBean followBean = (AddFollowBean) baseBean;
                if (userInfoActivity.userInfo != null && !TextUtils.isEmpty(userInfoActivity.userInfo.getUserid())) {
                    userInfoActivity.userInfo.setIsfollowed(followBean.getIsfollowed());
                }

                setFocusVisibility(View.GONE);
                // 发送关注事件
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0016",
                                new FocusStatusData(followBean.getFollowUserId(), true)));
            }
            // The server message is shown whether the follow succeeded or failed, as long as it is
            // non-empty.
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                CommonUtils.showToastOnMainThread(baseBean.getContent());
            }

        }
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onStart2(int reqCode, Map<String, Object> objectMap) {

    }

    @Override
    public void onSuccess3(int reqCode, Map<String, Object> objectMap) {
        // Branches on the request code; the four codes are the public constants at the top of the
        // class.
        if (reqCode == CODE_ACCOST_INFO) {
            Object o = objectMap.get("accostInfo");
            if (o instanceof AccostInfo) {
                accostInfo = (AccostInfo) o;
            }
        } else if (reqCode == CODE_REMOVE_BLACKLIST) {
            // Swaps the layouts back, clears the user from blackListManager and posts
            // EVENT_CODE_0025 with the removed id, which this view's onMessageEvent also handles
            // by rechecking the blacklist.
            if (canOperate() && (boolean) objectMap.get("suc")) {
                removeBlackLayout.setVisibility(GONE);
                bottomLayout.setVisibility(VISIBLE);
                String removeUserId = userInfoActivity.userInfo.getUserid();
                blackListManager.clearUserEntry(removeUserId);
                DialogToast.makeToast(userInfoActivity, "已移出黑名单", Toast.LENGTH_SHORT);
                EventBusManager.getInstance().sendEvent(
                        new KeyedValue<>("EVENT_CODE_0025", removeUserId));
            }
        } else if (reqCode == CODE_CALL_BUTTON) {
            // Builds the call menu only from a non-empty reply whose errno is 0 and which has a
            // data object; a non-zero errno or any parse or Gson failure ends here without any
            // message to the user.
            String value = (String) objectMap.get("resultStr");
            if (!StringUtil.isEmptyValue(value)) {
                JSONObject job = JsonUtils.parseJsonObject(value, false);
                if (job.has("errno")) {
                    try {
                        int errno = job.getInt("errno");
                        if (errno == 0) {
                            if (job.has("data")) {
                                JSONObject dataJob = job.getJSONObject("data");
                                CallButton callButton = new Gson().fromJson(dataJob.toString(), CallButton.class);
                                showCallOptions(callButton);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (reqCode == CODE_VOIP_CALL) {
            if (canOperate()) {
                // errno -1 shows a network toast. errno 0 stores voip_switch unless it is -1 and
                // starts the permission flow chosen by callType. Any other errno uses the returned
                // DialogButton: 502 opens the offline dialog with the user's avatar, other codes
                // go to DialogHelper.
                int errno = (int) objectMap.get("errno");
                if (errno == -1) {
                    // 网络错误
                    ToastUtil2.showToast("呼叫失败，请检查网络");
                } else if (errno == 0) {
                    int voipSwitch = (int) objectMap.get("voip_switch");
                    if (voipSwitch != -1) {
                        userInfoActivity.userInfo.setVoip_switch(voipSwitch);
                    }
                    if (callType == 0) {
                        requestRecordAudioAndCall();
                    } else if (callType == 1) {
                        requestCameraAndCall();
                    }

                } else {
                    Object dialogButtonObject = objectMap.get("dialogButton");
                    if (dialogButtonObject instanceof DialogButton) {
                        if (errno == 502) {
                            String avatar = "";
                            if (userInfoActivity != null && userInfoActivity.userInfo != null) {
                                avatar = userInfoActivity.userInfo.getAvatar();
                            }
                            CommonUtils.showOfflineDialog(getContext(), (DialogButton) dialogButtonObject, avatar);
                        } else {
                            DialogButton initiativeButton = (DialogButton) dialogButtonObject;
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.handleButtonClick(getContext(), 5, "", initiativeButton);
                        }
                    }

                }
            }
        }
    }

    /**
     * 发送礼物或搭讪
     */
    public void sendGiftAccost(String msgContent, Gift gift) {
        // Starts SendGiftIntentService with the gift, the viewed user id, mBlog_id 0, the accost
        // text and a gift count of "1".
        if (!canOperate()) {
            return;
        }
        userInfoActivity.startService(new Intent(userInfoActivity, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", userInfoActivity.userInfo.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", msgContent)
                .putExtra("gift_number", "1"));
    }

    /**
     * 显示音视频呼叫选项
     */
    private void showCallOptions(final CallButton button) {
        // The menu appears only when both button descriptions exist and the activity's dialogMenu
        // flag is true. Empty descriptions fall back to default labels, and a button whose is_call
        // is not 1 gets the locked icon.
        if (!canOperate()) {
            return;
        }
        if (button == null) {
            return;
        }

        if (button.getVideo_button() != null && button.getVoice_button() != null) {
            if (!userInfoActivity.dialogMenu) {
                return;
            }
            ArrayList<TipsItem> items = new ArrayList<TipsItem>();
            String video_button = StringUtil.isEmptyValue(button.getVideo_button().getDesc()) ? "视频通话" : button
                    .getVideo_button().getDesc();
            String voice_button = StringUtil.isEmptyValue(button.getVoice_button().getDesc()) ? "语音通话" : button
                    .getVoice_button().getDesc();

            items.add(new TipsItem(1, video_button, button.getVideo_button().getIs_call() == 1 ? com.obdario.R.drawable
                    .video_call_icon : com.obdario.R.drawable.list_locked_icon,
                    button.getVideo_button().getIs_call()));
            items.add(new TipsItem(2, voice_button, button.getVoice_button().getIs_call() == 1 ? com.obdario.R.drawable
                    .voice_call_icon : com.obdario.R.drawable.list_locked_icon,
                    button.getVoice_button().getIs_call()));
            final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
            dialog.setItems(items);
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    TipsItem item = (TipsItem) parent.getItemAtPosition(position);
                    if (item != null) {
                        switch (item.getType()) {
                            case 1:  // 视频通话
                                // A callable button (is_call 1) starts the request; otherwise the
                                // server-provided DialogButton is handed to DialogHelper instead
                                // of calling.
                                if (button.getVideo_button().getIs_call() == 1) {
                                    requestCall(1, "video");
                                } else {
                                    DialogButton initiativeButton = button.getVideo_button().getButton();
                                    DialogHelper dialogHelper = new DialogHelper();
                                    dialogHelper.handleButtonClick(getContext(), 5, "", initiativeButton);
                                }
                                break;
                            case 2:  // 实时语音
                                if (button.getVoice_button().getIs_call() == 1) {
                                    requestCall(0, "call");
                                } else {
                                    DialogButton initiativeButton = button.getVoice_button().getButton();
                                    DialogHelper dialogHelper = new DialogHelper();
                                    dialogHelper.handleButtonClick(getContext(), 5, "", initiativeButton);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            dialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
        }
    }

    /**
     * 发起音视频呼叫
     *
     * @param call_type 0 语言 1视频
     * @param type      call video
     */
    private void requestCall(int call_type, String type) {
        if (!canOperate()) {
            return;
        }
        // callType must be set before the task runs, because the CODE_VOIP_CALL branch of
        // onSuccess3 reads it to pick audio or video.
        callType = call_type;
        DialogButtonTask asyncTask = new DialogButtonTask(this);
        asyncTask.execute(ApplicationBase.getCurrentUser().getUserid(), userInfoActivity.userInfo.getUserid(), type);
    }

    @Override
    public void onError3(int reqCode, Map<String, Object> objectMap) {

    }

    @Override
    public void onProgress(int reqCode, Map<String, Object> objectMap) {

    }

    /**
     * 请求录音权限，拨打语音电话
     */
    private void requestRecordAudioAndCall() {
        // Checks run in order: network, an active quick accost in NewChatActivity, then the stored
        // RECORD_AUDIO permission. A missing permission routes to PermissionsActivity through
        // ARouter; otherwise RxPermissions confirms it and a grant opens the audio call.
        AnalyticsHelper.trackEventById(17);
        if (!NetState.checkNetConnection()) {
            DialogToast.makeToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }
        if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isQuickAccostShown()) {
            DialogToast.makeToast(getContext(), "通话中，请结束后再试", Toast.LENGTH_LONG);
            return;
        }
        //缺少权限时, 进入权限配置页面
        if (!com.rensavio.obdario.commonlibrary.utils.PermissionUtils.hasPermission(GlobalConfig.appContext, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
            return;
        }
        rxPermissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            startAudioChat();
                        } else {
                            // Oups permission denied
                            PermissionUtils.showPermissionDialog(getContext(), 1, "陌生需要获取麦克风权限，才能打电话。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]
                                    {Manifest.permission.RECORD_AUDIO});
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求录音，视频权限后，拨打视频电话
     */
    private void requestCameraAndCall() {
        // Both permission names are joined with "-" into one string for the check and for
        // KEY_PERMISSION. RxPermissions request emits a single Boolean that is true only when
        // every requested permission is granted, and on denial the camera state picks which
        // explanation is shown.
        if (!com.rensavio.obdario.commonlibrary.utils.PermissionUtils.hasPermission(GlobalConfig.appContext,
                Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO).navigation();
            return;
        }
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            startVideoChat();
                        } else {
                            if (PermissionUtils.checkPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                PermissionUtils.showPermissionDialog(getContext(), 1, "陌生需要获取照相机权限。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]
                                        {Manifest.permission.RECORD_AUDIO});
                            } else {
                                PermissionUtils.showPermissionDialog(getContext(), 1, "陌生需要获取麦克风权限，才能录音。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[]
                                        {Manifest.permission.RECORD_AUDIO});
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 开始语音电话
     */
    private void startAudioChat() {
        // An empty avatar ends the call attempt silently; otherwise the IntentBean carries the
        // user's details, the voip_switch possibly updated by onSuccess3, and callOut true.
        if (canOperate()) {
            if (TextUtils.isEmpty(userInfoActivity.userInfo.getAvatar())) {
                return;
            }
            Intent intent = new Intent(getContext(), AudioChatActivity.class);
            AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
            intentBean.setUserid(userInfoActivity.userInfo.getUserid());
            intentBean.setAvatar(userInfoActivity.userInfo.getAvatar());
            intentBean.setNickname(userInfoActivity.userInfo.getNickname());
            intentBean.setVoip_switch(userInfoActivity.userInfo.getVoip_switch());
            intentBean.setCallOut(true);

            intent.putExtra("intentBean", intentBean);
            userInfoActivity.startActivity(intent);
        }

    }

    /**
     * 开始视频电话
     */
    private void startVideoChat() {
        if (canOperate()) {
            // While AuthStateManager reports an upload in progress, UpLoadingActivity is opened
            // with index 2; otherwise the call activity class chosen by ChatCallVideoManager is
            // opened with role 2. Both carry userinfo and call_out.
            if (!AuthStateManager.getInstance().isUploading()) {
                Intent intent = new Intent(getContext(), ChatCallVideoManager
                        .getCallActivityClass());
                intent.putExtra("role", 2);
                intent.putExtra("userinfo", userInfoActivity.userInfo);
                intent.putExtra("call_out", true);
                userInfoActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), UpLoadingActivity.class);
                intent.putExtra("userinfo", userInfoActivity.userInfo);
                intent.putExtra("call_out", true);
                intent.putExtra("index", 2);
                userInfoActivity.startActivity(intent);
            }
        }
    }


    /**
     * 切换视频聊天与推荐控件的显示
     * @param isHidden 是否隐藏视频聊天控件
     */
    public void toggleVideoRecommend(boolean isHidden) {
        // Does nothing when either layout is missing; otherwise exactly one of the two is visible
        // afterwards.
        if (videoChatLayout != null && recommendLayout != null) {
            if (isHidden) {
                videoChatLayout.setVisibility(GONE);
                recommendLayout.setVisibility(VISIBLE);
            } else {

                videoChatLayout.setVisibility(VISIBLE);
                recommendLayout.setVisibility(GONE);
            }
        }
    }
}
