/*
 * Bottom action bar of the user detail screen, with accost (greeting plus gift), chat and
 * remove-from-blacklist buttons, and a tip bubble that invites the viewer to accost. The
 * constructor registers with the greenrobot EventBus, inflates the layout, binds views and starts
 * the icon bounce. release() undoes the registration and pending tip work, so the host must call
 * it when the view goes away. Blacklist events, setData and onSuccess3 decide which buttons are
 * visible. accostInfo must be filled by getAccost() or an ACCOST_INFO_CODE result before an accost
 * click does anything; the async tasks report back through the ResultListener2 methods.
 */
package com.obdario.nearby.view.userinfoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.cache.UserLocalDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.RemoveUserBroadcastTask;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.cache2.BlackUserDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.dorrerel.http.NetState;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class UserinfoBottomView2 extends FrameLayout implements
        View.OnClickListener, ResultListener2 {

 private LinearLayout removeBlackLayout;
 private LinearLayout chatLayout;
 private LinearLayout accostLayout;

 /**
  * Result code matched in onSuccess3; a result carrying an AccostInfo under this code replaces
  * accostInfo.
  */
 public static final int ACCOST_INFO_CODE = 15; // 搭讪信息
 /**
  * Result code matched in onSuccess3 for the blacklist removal started from the remove button.
  */
 public static final int REMOVE_BLACK_LIST_CODE = 6; // 移除黑名单

 /**
  * Both ids are overwritten on every sendAccost call and then passed to AccostTask.
  */
 private String giftId = "";
 private String msgId = "";
 private FriendDataManager fdm = new FriendDataManager();
    private ImageView accostIcon;
    private TextView tipsView;
    /**
     * Created with the view on the thread that builds it, normally the UI thread; it only runs
     * hideTipsRunnable.
     */
    private Handler handler = new Handler();
    /**
     * Stays null unless the inflating context is itself a UserInfoDetailActivity; in that case
     * hasTargetUser() is false and every button does nothing.
     */
    private UserInfoDetailActivity userInfoActivity;
 public UserinfoBottomView2(Context context) {
  this(context, null);
 }

 public UserinfoBottomView2(Context context, AttributeSet attrs) {
  this(context, attrs, 0);
 }

 public UserinfoBottomView2(Context context, AttributeSet attrs, int defStyleAttr) {
  super(context, attrs, defStyleAttr);
  // release() runs the same annotation check, so a register here is always paired with an
  // unregister there.
  if (UserinfoBottomView2.class.isAnnotationPresent(EventRegister.class)) {
   EventBus.getDefault().register(this);
  }
  // Must come before initViews(), because findViewById only finds children once the layout is
  // inflated; startIconBounce() must follow initViews() because that is where accostIcon is set.
  LayoutInflater.from(context).inflate(com.obdario.R.layout.userinfo_bottom_view2, this);
  initViews();
  startIconBounce();
 }

 private boolean hasTargetUser() {
  // Guard used by every user-facing action: it needs the host activity, its loaded user bean and a
  // non-empty target user id.
  return userInfoActivity != null && userInfoActivity.userInfoBean != null && !StringUtil.isEmpty(this.userInfoActivity.userInfoBean.getUserid());
 }

 // 打开聊天界面
 private void openNewChat() {
  if (hasTargetUser()) {
   Intent intent = new Intent(userInfoActivity, NewChatActivity.class);
   intent.putExtra("userid", userInfoActivity.userInfoBean.getUserid());
   intent.putExtra("distance", userInfoActivity.userInfoBean.getDistance());
   // A fixed flag for the chat screen; the secretary path in onClick opens ChatActivity without
   // it.
   intent.putExtra("KEY_USERINFO_BASE", 1);
   userInfoActivity.startActivity(intent);
  }
 }

 private void checkNetAndAccost() {
  // The analytics event is logged before the network check, so offline taps are counted as well.
  AnalyticsHelper.onEvent(AnalyticsHelper.grzyDs);
  if (!NetState.checkNetConnection()) {
   DialogToast.makeToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
   return;
  }
  confirmAccost();
 }

    /** 搭讪相关信息 */
    private AccostInfo accostInfo;

    // 播放搭讪提示动画
    private void playAccostTipsAnimation() {
        // The bubble appears on every creation until the user taps accost or the tip once, which
        // sets accost_tips_clicked in onClick. Only the very first appearance is animated.
        if (!PrefsStore.getBoolean("accost_tips_clicked", false)) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setOnClickListener(this);
            boolean animationShowed = "1".equals(PreferenceStore.getInstance().getStringValue("ACCOST_TIPS_ANIMATION_SHOWED", "0"));
            if (!animationShowed) { // 首次显示
                ObjectAnimator invisibleAnim = ObjectAnimator.ofFloat(tipsView,
                        "alpha", 0f, 0f);
                invisibleAnim.setDuration(600);

                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipsView,
                        "scaleX", 0f, 1f);
                scaleXAnim.setDuration(1000);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipsView,
                        "scaleY", 0f, 1f);
                scaleYAnim.setDuration(1000);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipsView,
                        "alpha", 0f, 1f);
                alphaAnim.setDuration(1000);
                AnimatorSet animatorSet = new AnimatorSet();
                // Timeline: alpha held at 0 for 600 ms, then scale and fade in together over 1000
                // ms, finishing at 1600 ms.
                animatorSet.play(scaleXAnim).after(invisibleAnim);
                animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
                animatorSet.start();
                // The listener is added before any frame runs, so the end callback still fires. It
                // marks the entrance as played, and later bubbles appear without animation.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PreferenceStore.getInstance().putString("ACCOST_TIPS_ANIMATION_SHOWED", "1");
                    }
                });
            }
        }
    }

    // 每个用户只显示一次的搭讪提示动画
    private void playRepeatingAccostTips() {
        if (userInfoActivity == null) {
            return;
        }
        // The returned string is used as the target user id; null becomes "" and is then used as a
        // cache key like any other id.
        String userId = StringUtils2.nullToEmpty(userInfoActivity.playNextGiftAnimation());
        UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(userId);
        // The flag is saved before the bubble shows, so each user id gets the animation once. A
        // missing cache entry is created instead of skipping the tip.
        if (userCacheExtEntity == null || !userCacheExtEntity.isShowAccostTips()) {
            if (userCacheExtEntity == null) {
                userCacheExtEntity = new UserCacheExtEntity();
            }
            userCacheExtEntity.setShowAccostTips(true);
            CacheManager.getInstance().saveUserCacheExt(userId, userCacheExtEntity);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setOnClickListener(this);
            // Pivot at the bottom centre, so the bubble grows upward from the point it refers to.
            tipsView.setPivotX(DeviceInfoUtils.measureWidth(tipsView) / 2);
            tipsView.setPivotY(DeviceInfoUtils.measureHeight(tipsView));
            ObjectAnimator invisibleAnim = ObjectAnimator.ofFloat(tipsView,
                    "alpha", 0f, 0f);
            invisibleAnim.setDuration(600);

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(tipsView,
                    "scaleX", 0f, 1f);
            scaleXAnim.setDuration(1500);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(tipsView,
                    "scaleY", 0f, 1f);
            scaleYAnim.setDuration(1500);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tipsView,
                    "alpha", 0f, 1f);
            alphaAnim.setDuration(1500);

            ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(tipsView,
                    "scaleX", 1f, 0.95f);
            scaleXAnim2.setDuration(500);
            ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(tipsView,
                    "scaleY", 1f, 0.95f);
            scaleYAnim2.setDuration(500);

            ObjectAnimator scaleXAnim3 = ObjectAnimator.ofFloat(tipsView,
                    "scaleX", 0.95f, 1f);
            scaleXAnim3.setDuration(500);
            ObjectAnimator scaleYAnim3 = ObjectAnimator.ofFloat(tipsView,
                    "scaleY", 0.95f, 1f);
            scaleYAnim3.setDuration(500);

            ObjectAnimator scaleXAnim4 = ObjectAnimator.ofFloat(tipsView,
                    "scaleX", 1f, 0.97f);
            scaleXAnim4.setDuration(500);
            ObjectAnimator scaleYAnim4 = ObjectAnimator.ofFloat(tipsView,
                    "scaleY", 1f, 0.97f);
            scaleYAnim4.setDuration(500);

            ObjectAnimator scaleXAnim5 = ObjectAnimator.ofFloat(tipsView,
                    "scaleX", 0.97f, 1f);
            scaleXAnim5.setDuration(500);
            ObjectAnimator scaleYAnim5 = ObjectAnimator.ofFloat(tipsView,
                    "scaleY", 0.97f, 1f);
            scaleYAnim5.setDuration(500);

            AnimatorSet animatorSet = new AnimatorSet();
            // Timeline: 0–600 ms hidden, 600–2100 ms grow and fade in, 2100–2600 shrink to 0.95,
            // 2600–3100 back to 1, 3100–3600 to 0.97, 3600–4100 back to 1. The bubble then rests
            // for about 2.4 s before hideTipsRunnable runs at 6500 ms.
            animatorSet.play(scaleXAnim).after(invisibleAnim);
            animatorSet.play(scaleXAnim).with(scaleYAnim).with(alphaAnim);
            animatorSet.play(scaleXAnim2).after(alphaAnim);
            animatorSet.play(scaleXAnim2).with(scaleYAnim2);
            animatorSet.play(scaleXAnim3).after(scaleXAnim2);
            animatorSet.play(scaleXAnim3).with(scaleYAnim3);
            animatorSet.play(scaleXAnim4).after(scaleXAnim3);
            animatorSet.play(scaleXAnim4).with(scaleYAnim4);
            animatorSet.play(scaleXAnim5).after(scaleXAnim4);
            animatorSet.play(scaleXAnim5).with(scaleYAnim5);
            animatorSet.start();
            // 6.5秒后隐藏
            if (userInfoActivity != null && !userInfoActivity.isDestroyed()) {
                // The posted runnable is cancelled on a tip/accost tap and in release(). Otherwise
                // it would still run after the screen closes.
                handler.postDelayed(hideTipsRunnable, 6500);
            }
        }
    }

    /**
     * Only posted by playRepeatingAccostTips; the null check keeps it harmless if it runs before
     * views are bound.
     */
    Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
        }
    };

    private void initViews() {
        if (getContext() instanceof UserInfoDetailActivity) {
            userInfoActivity = (UserInfoDetailActivity) getContext();
        }
        tipsView = findViewById(R.id.tv_tips);
        tipsView.setVisibility(View.GONE);
        tipsView.setOnClickListener(this);
        boolean isBlackUser = false;
        // When the viewer has blacklisted the target, no tip is shown at all. The lookup uses the
        // logged-in user's blacklist.
        if (userInfoActivity != null && !StringUtils2.isNullOrEmpty(userInfoActivity.playNextGiftAnimation())) {
            isBlackUser = BlackUserDao.getInstance(UserSession.getInstance().getUserId()).isBlackUser(StringUtils2.nullToEmpty(userInfoActivity.playNextGiftAnimation()));
        }
        // Server switch: "1" enables tips. Type "2" picks the once-per-target variant, and any
        // other type picks the variant shown until first tap.
        if ("1".equals(ApplicationBase.getAfterBean().getUser_accost_animation()) && !isBlackUser) {
            if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
                playRepeatingAccostTips();
            } else {
                playAccostTipsAnimation();
            }
        }
        removeBlackLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_remove_black_list);
        removeBlackLayout.setOnClickListener(this);
        chatLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        accostLayout = (LinearLayout) findViewById(com.obdario.R.id.ll_accost);
        accostLayout.setOnClickListener(this);
        accostIcon = (ImageView) findViewById(com.obdario.R.id.iv_accost);
    }

    // 搭讪提示
    private void confirmAccost() {
        // Does nothing silently until accostInfo has been loaded; the later null check in the
        // message line is therefore never the deciding branch.
        if (hasTargetUser() && accostInfo != null) {
            // The confirmation dialog is remembered per logged-in account, so switching accounts
            // shows it again.
            if (!PrefsStore.getBoolean("popedAccostTips"
                    + UserSession.getInstance().getUserId(), false)) {
                final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                dialog.setHeaderBackground(0);
                dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                dialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm(String tag) {
                        dialog.dismiss();
                        PrefsStore.commitBoolean("popedAccostTips"
                                        + UserSession.getInstance().getUserId(),
                                true);
                        sendAccost(accostInfo);
                    }
                });
                dialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(),
                        "ChatTipsFragmentDialog");
            } else {
                sendAccost(accostInfo);
            }
        }
    }

    // / 获取搭讪内容
    public void getAccost() {
        // One of two ways accostInfo gets filled; the other is an ACCOST_INFO_CODE result in
        // onSuccess3.
        accostInfo = CommonUtils.getAccostInfo();
    }

    @Override
    public void onClick(View v) {
        if (!hasTargetUser()) {
            return;
        }
        switch (v.getId()) {
            case com.obdario.R.id.ll_accost:
            // Tapping the tip bubble behaves exactly like tapping the accost button.
            case R.id.tv_tips:
                checkNetAndAccost();
                // For type "2" the pending auto-hide is cancelled; otherwise the tip is marked
                // clicked so playAccostTipsAnimation never shows it again.
                if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
                    handler.removeCallbacks(hideTipsRunnable);
                } else {
                    PrefsStore.commitBoolean("accost_tips_clicked", true);
                }
                // 防止提示滞留屏幕
                if (tipsView.getVisibility() == View.VISIBLE) {
                    tipsView.setVisibility(View.GONE);
                }
                break;
            case com.obdario.R.id.ll_chat:
                AnalyticsHelper.onEvent(AnalyticsHelper.grzySx);
                if (!hasTargetUser()) return;
                AnalyticsHelper.trackEventById(13);
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
                    return;
                }
                // Ids in the secretary list open the plain chat screen directly, skipping the
                // local record and popup logic.
                if (UserConstants.secretaryID.contains(userInfoActivity.userInfoBean.getUserid())) {
                    Intent intent = new Intent(userInfoActivity, ChatActivity.class);
                    intent.putExtra("userid", userInfoActivity.userInfoBean.getUserid());
                    intent.putExtra("distance", userInfoActivity.userInfoBean.getDistance());
                    userInfoActivity.startActivity(intent);
                } else {
                    try {
                        final UserLocalEntity userLocal = UserLocalDao.getInstance().findOneById(userInfoActivity.userInfoBean.getUserid());
                        // A target with no local record gets a fresh entity with the popup flag
                        // "0"; it is only saved if the popup is actually shown.
                        UserLocalEntity userLocalEntity = userLocal == null ? new UserLocalEntity() : userLocal;
                        if (userLocal == null) {
                            userLocalEntity.setUserid(userInfoActivity.userInfoBean.getUserid());
                            userLocalEntity.setIsShowMessagePopup("0");
                        }
                        // The popup shows only when the viewer does not follow the target ("1"
                        // means followed) and the server sent a non-empty button text. It is
                        // rebuilt on every such tap; the saved flag is not read here.
                        if (!"1".equals(userInfoActivity.userInfoBean.getIsfollowed()) && userInfoActivity.userInfoBean.getSend_message_popup() != null && StringUtils2.isNotEmpty(userInfoActivity.userInfoBean.getSend_message_popup().getButton())) {
                            ArrayList<TipsItem> shareMiniProgramTipsData = new ArrayList<>();
                            String button = StringUtils2.nullToEmpty(userInfoActivity.userInfoBean.getSend_message_popup().getButton());
                            shareMiniProgramTipsData.add(new TipsItem(1, button, 0, 1));
                            final DataTipsFragmentDialog dataTipsFragmentDialog = new DataTipsFragmentDialog();
                            dataTipsFragmentDialog.setItems(shareMiniProgramTipsData);
                            dataTipsFragmentDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dataTipsFragmentDialog.dismiss();
                                    TipsItem tipsItem = (TipsItem) parent.getItemAtPosition(position);
                                    if (tipsItem != null) {//按钮行为判断
                                        switch (tipsItem.getType()) {
                                            // The single item added above is the only choice.
                                            // Picking it records the first-chat time and opens the
                                            // chat, while dismissing the dialog opens nothing.
                                            case 1:
                                                // ShareTime is written only while it is still 0, so
                                                // it keeps the time of the first chat opened from
                                                // here.
                                                if (0 == Long.valueOf(PrefsStore.getLong("ShareTime", 0))) {
                                                    PrefsStore.commitLong("ShareTime", System.currentTimeMillis());
                                                }
                                                openNewChat();
                                                break;
                                        }
                                    }
                                }
                            });
                            dataTipsFragmentDialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
                            userLocalEntity.setIsShowMessagePopup("1");
                            // Records that the popup was shown for this target in the local user
                            // table.
                            UserLocalDao.getInstance().save(userLocalEntity);
                        } else {
                            if (0 == Long.valueOf(PrefsStore.getLong("ShareTime", 0))) {
                                PrefsStore.commitLong("ShareTime", System.currentTimeMillis());
                            }
                            openNewChat();
                        }
                    } catch (Exception e) {
                        if (0 == Long.valueOf(PrefsStore.getLong("ShareTime", 0))) {
                            PrefsStore.commitLong("ShareTime", System.currentTimeMillis());
                        }
                        openNewChat();
                    }
                }
                break;
            case com.obdario.R.id.ll_remove_black_list:
                if (hasTargetUser()) {
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    // This view is passed as the listener, so the task's outcome comes back
                    // through the ResultListener2 methods below.
                    RemoveUserBroadcastTask removeUserBroadcastTask = new RemoveUserBroadcastTask(UserinfoBottomView2.this);
                    removeUserBroadcastTask.executeTask(new String[]{userInfoActivity.userInfoBean.getUserid()});
                }
                break;

            default:
                break;
        }
    }

    // 更新底部按钮显示
    private void refreshBottomButtons(UserInfo userInfo) {
        // Whether the target is on the logged-in user's blacklist decides the layout. Blacklisted
        // targets show only the remove button; all others show accost and chat.
        boolean isInBack = BlackUserDao.getInstance(UserSession.getInstance().getUserId()).isBlackUser(StringUtils2.nullToEmpty(userInfo.getUserid()));
        // The blacklist check reads the userInfo argument, but hasTargetUser() also requires the
        // activity's bean. Without it, all targets get the normal buttons.
        if (hasTargetUser() && isInBack) {
            accostLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            removeBlackLayout.setVisibility(View.VISIBLE);
        } else {
            accostLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
            removeBlackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        switch (keyedValue.getKey()) {
            case "EVENT_CODE_0057":
            case "EVENT_CODE_0025": // 退出黑名单
                if (hasTargetUser()) {
                    // Both events re-read the blacklist for the activity's current bean, rather
                    // than trusting the event payload.
                    refreshBottomButtons(userInfoActivity.userInfoBean);
                }
                break;
            default:
                break;
        }
    }

    public void setData(UserInfo bean) {
        // A null bean leaves the buttons as they are.
        if (bean != null) {
            refreshBottomButtons(bean);
        }
    }

    // 图标弹跳缩放动画
    private void startIconBounce() {
        // release() changes this tag to -1; the tag is the only link this class keeps to the
        // repeating animation.
        accostIcon.setTag(0);
        ViewAnimations.scaleRepeated(accostIcon, 1000, 1000, false, new BounceInterpolator(), 1, 1.3f, 1f);
    }

    public void release() {
        if (UserinfoBottomView2.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
        accostIcon.setTag(-1);
        // Only type "2" ever posts hideTipsRunnable, so other types have nothing to cancel.
        if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
            handler.removeCallbacks(hideTipsRunnable);
        }
    }

    @Override
    public void onSuccess3(int paramInt, Map<String, Object> paramMap) {
        switch (paramInt) {
            case REMOVE_BLACK_LIST_CODE: // 移除黑名单
                // A successful removal updates the buttons directly without a blacklist lookup. It
                // clears the user's FriendDataManager entry and broadcasts EVENT_CODE_0025 with
                // the user id so other screens can refresh.
                if (hasTargetUser() && (Boolean) paramMap.get("suc")) {
                    removeBlackLayout.setVisibility(View.GONE);
                    accostLayout.setVisibility(View.VISIBLE);
                    chatLayout.setVisibility(View.VISIBLE);
                    String userId = userInfoActivity.userInfoBean.getUserid();
                    fdm.clearUserEntry(userId);
                    DialogToast.makeToast(userInfoActivity, "已移出黑名单", Toast.LENGTH_SHORT);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<Object>(
                            "EVENT_CODE_0025", userId));
                }
                break;
            case ACCOST_INFO_CODE:
                Object object = paramMap.get("accostInfo");
                // Any other payload type is ignored, so an earlier accostInfo is kept.
                if (object instanceof AccostInfo) {
                    accostInfo = (AccostInfo) object;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Task failures and progress are ignored, so on an error the buttons and accostInfo stay
     * unchanged.
     */
    @Override
    public void onError3(int paramInt, Map<String, Object> paramMap) {

    }

    @Override
    public void onStart2(int paramInt, Map<String, Object> paramMap) {

    }

    @Override
    public void onProgress(int paramInt, Map<String, Object> paramMap) {

    }

    public void onPause() {

    }

    // 发送搭讪消息[文字消息，礼物消息]
    public void sendAccost(AccostInfo accostInfo) {
        if (!hasTargetUser()) {
            return;
        }
// 礼物id获取
        giftId = accostInfo.getGift_info().getId();
// 消息id获取
        msgId = accostInfo.getMsg_info().getId();
        String goldCoin = PrefsStore.getString("goldcoin", "0");

        // The price is multiplied by one gift, matching gift_number "1" in sendGiftMessage.
        // Example: balance "30" and price "50" give 30 < 50, so the coin screen opens and nothing
        // is sent.
        if (StringUtil.parseInt(goldCoin) < StringUtil.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.startCoinActivity(userInfoActivity, "");
            return;
        }

        // The gift service starts even when the target is the current user; only the AccostTask
        // below is skipped for self.
        sendGiftMessage(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());

        if (!CommonUtils.isCurrentUser(userInfoActivity.userInfoBean.getUserid())) {
            AccostTask accostTask = new AccostTask(UserinfoBottomView2.this);
            // Task arguments in order: target id, gift id, message id, the source tag "userinfo"
            // and "1".
            accostTask.executeTask(new String[]{userInfoActivity.userInfoBean.getUserid(), giftId, msgId, "userinfo", "1"});
            AnalyticsHelper.trackEventById(105);
        }
        // After an accost attempt, the nearby list gets event 1002 through RxBus2, and
        // "me_EVENT_CODE_007" goes out through EventBusManager.
        RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007", null));
    }


    // 发送搭讪礼物
    public void sendGiftMessage(String accostText, Gift selectedGift) {
        try {
            if (!hasTargetUser()) return;
            // The gift is sent by SendGiftIntentService; the extras carry the gift, target, fixed
            // blog id 0, greeting text and a count of "1".
            userInfoActivity.startService(
                    new Intent(userInfoActivity, SendGiftIntentService.class)
                            .putExtra("gift", selectedGift)
                            .putExtra("userId", userInfoActivity.userInfoBean.getUserid())
                            .putExtra("mBlog_id", 0)
                            .putExtra("accostText", accostText)
                            .putExtra("gift_number", "1"));
        } catch (Exception e) {
        }
    }
 }
