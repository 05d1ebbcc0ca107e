/*
 * Shows a card at the top of the screen for the newest chat message, or a call-refused notice, and
 * hides it after a timed delay, an upward swipe or a tap. setChatMessage and showCallRefuse choose
 * which layout is visible, fill it, slide the view in with showWithAnimation and post
 * hideRunnable. setVisibility(GONE) cancels that pending runnable, and dismiss also clears
 * GlobalMessageManager's pending state and the elapsed-time counter. When no avatar is known, the
 * presenter is asked for the user's info, which comes back through showUserInfo or later through
 * the user-info EventBus event. A tap opens the chat screen and reports an analytics event chosen
 * by the floating and global flags.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.listener.ShowCallback;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RecentMessageFormatter;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.pushlib.RomDetector;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.RecentMessageManager;
import com.obdario.view.gift.GlobalMessageManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近消息提示View
 */
@EventRegister
public class RecentmsgTopView extends FrameLayout implements ChatContract.UserInfoView {

    /**
     * Set only through setPresenter, so every use is null-checked; onDetachedFromWindow detaches
     * it.
     */
    private ChatContract.Presenter   presenter; // View层 P层接口
    /**
     * Local friend data used to fill in a missing avatar before the presenter is asked.
     */
    private FriendDataManager        viewHelper;// 好友数据管理类
    /**
     * Run after the slide-out animation ends, on the immediate EMUI floating hide, and after a
     * tap; the non-animated hide path does not call it.
     */
    private ShowCallback             listener;// 消息关闭回调
    /**
     * 8 dp converted to pixels at construction and passed to the image loader with every avatar
     * load.
     */
    private int                      avatarSize;
    /**
     * 124 dp in pixels; the slide animations move the view between -cardHeight and 0 on the Y
     * axis.
     */
    private int                      cardHeight;// 卡片高度
    /**
     * 40 dp in pixels; a vertical drag must exceed it to count as a swipe rather than a tap.
     */
    private int                      swipeThreshold;// 滑动阈值
    private ImageView                avatarView;// 用户头像
    private TextView                 nicknameView;// 用户昵称
    private TextView                 replyView;// 回复状态
    private RensaVioEmojiTextView      messageView;// 消息内容
    private RecentMessage            recentMessage;// 最近消息
    private ChatMessage              chatMessage;// 聊天消息
    /**
     * Touch coordinates of ACTION_DOWN and of the latest move, compared on ACTION_UP.
     */
    private float                    downX, downY, lastX, lastY;//记录滑动距离
    private boolean                  animateIn = true; // 展示是否启用动画
    private boolean                  animateOut = true; // 隐藏是否启用动画
    private static final String      TAG = "RecentmsgTopView";
    /**
     * Floating mode changes where the hide delay comes from, skips the animations on EMUI, and
     * adds FLAG_ACTIVITY_NEW_TASK when a tap starts a chat.
     */
    private boolean                  floatingMode;// 通知栏消息提示
    /**
     * Milliseconds already shown, supplied by setCurrentShowTime; a non-zero value shortens the
     * next hide delay, and dismiss resets it to 0.
     */
    private long                     currentShowTime = 0;// 已展示时长
    /**
     * In global mode an upward swipe clears GlobalMessageManager's pending state, and a tap logs
     * the non-main-screen analytics event.
     */
    private boolean                  global = false;// 全局
    private View                     cardView;// 最近消息布局
    private View                     callContentView;// 拒接来电布局
    private ImageView                callTipsView,callAvatarView;//拒接来电 提示类型 音频/视频
    private TextView                 callNicknameView,callMessageView;// 拒接来电 对方昵称 提示信息
    /**
     * True while the call-refused layout is showing; a tap then opens NewChatActivity for
     * callUserId instead of the message's chat.
     */
    private boolean                  callMode = false; // 来电模式
    private String                   callUserId = ""; // 对方userid

    public RecentmsgTopView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the constructor: the presenter is detached and the EventBus registration made
        // there is removed, so the view stops receiving events once it leaves the window.
        if (presenter != null){
            presenter.detach();
        }
        if (RecentmsgTopView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 用户信息更新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        // Only the user-info update key is handled, and the avatar is reloaded only when the
        // updated user is the peer of the message currently shown; updates for other users are
        // ignored.
        switch (event.getKey()) {
            case "EVENT_CODE_0161":
                if (event.getValue() instanceof UserInfo) {
                    if (recentMessage != null && StringUtils2.isNotEmpty(recentMessage.getUserid()) && recentMessage.getUserid().equals(((UserInfo) event.getValue()).getUserid())) {
                        loadAvatar((UserInfo) event.getValue());
                    }
                }
                break;
        }
    }

    /**
     * 设置信息内容
     * @param chatMessage
     */
    public void setChatMessage(final ChatMessage chatMessage) {
        // Null messages, messages with comm type 20 and messages whose retract flag is non-zero
        // are dropped before any view state changes, so the card keeps whatever it showed before.
        if (chatMessage == null) {
            return;
        }
        if (chatMessage.getCommType() == 20) {
            return;
        }
        if (chatMessage.getUserExt() != null) {
            if (chatMessage.getUserExt().retract != 0) {
                return;
            }
        }
        int timeOnce = 0;
        // Resets to message mode: a previous call-refused notice is hidden and the message card is
        // shown.
        callMode = false;
        callContentView.setVisibility(View.GONE);
        cardView.setVisibility(View.VISIBLE);
        this.chatMessage = chatMessage;
        // The DAO is opened for the signed-in user and queried by the chat peer's userid; when no
        // recent record exists the whole block is skipped, and nothing is shown or scheduled.
        RecentMessageDao recentMessageDaoLocal = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());
        final String  userid                   = CommonUtils.getChatPeerUserid(this.chatMessage);
        recentMessage = recentMessageDaoLocal.findRecentWithUserInfo(userid);
        if (this.recentMessage != null) {
            // A missing or blank avatar on the stored user info is replaced from local friend
            // data, but only if that data has a non-empty avatar.
            if (this.recentMessage.getUserInfo() == null || StringUtils2.isBlank(this.recentMessage.getUserInfo().getAvatar())) {
                UserInfo userInfo = viewHelper.getUserInfo(this.recentMessage.getUserid());
                if(userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())) {
                    this.recentMessage.setUserInfo(userInfo);
                }
            }

            if(this.recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(this.recentMessage.getUserInfo().getAvatar())) {
                loadAvatar(this.recentMessage.getUserInfo());
            } else {
                // If there is still no avatar, the presenter is asked for the user's info, which
                // arrives in showUserInfo; when chat is available, the manager's userid set limits
                // this to once per userid, otherwise it is requested every time.
                if(RecentMessageManager.getInstance().isChatAvailable()) {
                    if(!RecentMessageManager.getInstance().getUserIds().contains(userid) && presenter != null) {
                        RecentMessageManager.getInstance().getUserIds().add(userid);
                        presenter.showAlert(userid, "top_recent");
                    }
                } else {
                    if(presenter != null) {
                        presenter.showAlert(userid, "top_recent");
                    }
                }
            }
            nicknameView.setText(StringUtil.nullToEmpty(this.recentMessage.getShowName()));
            messageView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_333333));
            MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();
            // A show_detail of "1" renders the real message content through
            // RecentMessageFormatter; any other value shows the configured general text, or a
            // built-in default when that text is empty.
            if ("1".equals(msgPopupConfig.getShow_detail())) {
                RecentMessageFormatter.getInstance().bindRecentMessage(messageView, new TextView(getContext()), recentMessage);
            }else {
                String generalText = StringUtils2.isNullOrEmpty(msgPopupConfig.getGeneral_text()) ? "对方发来一条消息" : msgPopupConfig.getGeneral_text();
                messageView.setText(StringUtils2.nullToEmpty(generalText));
            }
            if ("1".equals(msgPopupConfig.getShow_reply())) {
                replyView.setVisibility(View.VISIBLE);
            }else {
                replyView.setVisibility(View.GONE);
            }
            showWithAnimation();
            // Floating mode takes its delay in milliseconds from the off-site config and falls
            // back to 3000 ms when that config is absent or parses to 0.
            if(floatingMode){
                if (ApplicationBase.getAfterBean().getOff_site_conf() != null){
                    timeOnce = StringUtil.parseInt(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_show_time());
                }
                postDelayed(hideRunnable, timeOnce == 0 ? 3000 : timeOnce );
            } else {
                if(currentShowTime == 0) {//首次展示
                    // stay_time is in seconds, so "5" becomes a 5000 ms delay; an unparseable
                    // value gives 0 and the card hides at once.
                    postDelayed(hideRunnable, StringUtil.parseLongOrZero(msgPopupConfig.getStay_time()) * 1000);
                } else {
                    long time = StringUtil.parseLongOrZero(msgPopupConfig.getStay_time()) * 1000;
                    // A redisplay waits only the remaining time: with 5000 ms configured and
                    // currentShowTime 2000, left is 3000; with currentShowTime 7000, left is -2000
                    // and the hide is posted with 0 delay.
                    long left = time - currentShowTime;
                    if (left < 0) {
                        time = 0;
                    } else if (left <= time) {
                        time = left;
                    }
                    postDelayed(hideRunnable, time);
                }
            }
        }
    }

    /**
     * Elapsed milliseconds of an earlier display; set it before setChatMessage or showCallRefuse
     * so that their delay counts from it.
     */
    public void setCurrentShowTime(long currentShowTime) {
        this.currentShowTime = currentShowTime;
    }

    /**
     * Posted by both show paths and removed in setVisibility when the view becomes GONE, so any
     * hide that makes the view GONE also cancels the timed hide.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideWithAnimation();
        }
    };

    public RecentmsgTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 上滑隐藏，点击进入聊天
    private void initTouchListener() {
        // The listener returns true for every event, which consumes ACTION_DOWN so that the later
        // MOVE and UP events of the gesture reach it.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 滑动距离需超过阈值
                        boolean up = (lastY - downY > 0) && (Math.abs(lastY - downY) > swipeThreshold);
                        // Y grows downward on screen, so up is true when the finger ended lower
                        // than it started and down when it ended higher, each by more than
                        // swipeThreshold; with a 120 px threshold, a drag from y 300 to y 150
                        // gives -150, so down is true and the card hides.
                        boolean down = (lastY - downY < 0) && (Math.abs(lastY - downY) > swipeThreshold);
                        if (up) {
                            // 向下滑动不做处理
                        } else if(down) {
                            hideWithAnimation();
                            // The global pending state is cleared right away; dismiss clears it
                            // again when the slide-out animation ends.
                            if(global) {
                                GlobalMessageManager.getInstance().clearPending();
                                currentShowTime = 0;
                            }
                        } else {
                            // Movement within the threshold counts as a tap.
                            if(callMode) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), NewChatActivity.class);
                                intent.putExtra("userid", callUserId);
                                getContext().startActivity(intent);
                                dismiss();
                                return true;
                            }
                            if (recentMessage == null) {
                                return true;
                            }
                            Intent intent = new Intent();
                            // Userids that CommonUtils.isAboveTenThousand accepts open
                            // NewChatActivity and the rest open ChatActivity; both receive the
                            // userid and display name as extras.
                            if (CommonUtils.isAboveTenThousand(recentMessage.getUserid())) {
                                intent.setClass(getContext(), NewChatActivity.class);
                            } else {
                                intent.setClass(getContext(), ChatActivity.class);
                            }
                            intent.putExtra("userid", recentMessage.getUserid());
                            intent.putExtra("friendShowName", recentMessage.getShowName());

                            try {
                                // Floating mode adds FLAG_ACTIVITY_NEW_TASK, which Android
                                // requires when an activity is started from a context that is not
                                // an Activity.
                                if(floatingMode) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                getContext().startActivity(intent);
                            } catch (Exception e) { }
                            dismiss();
                            if(listener != null){
                                listener.execute();
                            }
                            // Each tap logs one analytics event: the floating event, the global
                            // event (only when hosted in an Activity, tagged with its class name),
                            // or otherwise the main-screen event.
                            if(floatingMode) {
                                AnalyticsHelper.onEvent(AnalyticsHelper.floatingMsgClick);
                            } else if(global) {
                                if(getContext() instanceof Activity) {
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("common_key", getContext().getClass().getSimpleName());
                                    AnalyticsHelper.onEventWithParams(AnalyticsHelper.msgTopClickNotMain, params);
                                }
                            } else {
                                AnalyticsHelper.onEvent(AnalyticsHelper.msgTopClickInMain);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 显示动画
     */
    private void showWithAnimation() {
        // Made visible before animating so the slide is seen.
        setVisibility(View.VISIBLE);
        if(animateIn) {
            String rom = RomDetector.getRomType();
            // In floating mode on EMUI the slide-in is skipped and the current translation is left
            // as it is; otherwise the view moves from one card height above its place down to 0
            // over 600 ms.
            if(!floatingMode || !"sys_emui".equals(rom)) {
                // 实现UI效果，由top外划进
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
                        new float[]{-cardHeight, 0});
                animator.setDuration(600);
                animator.start();
            }
        } else {
            // Without animation, the offset left by an earlier slide-out is cleared so the card
            // appears in place.
            setTranslationY(0);
        }
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public RecentmsgTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewHelper = new FriendDataManager();
        avatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8);
        cardHeight = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 124);
        swipeThreshold = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 40);
        if (RecentmsgTopView.class.isAnnotationPresent(EventRegister.class)) {
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.view_recentmsg_top, this);
        setVisibility(View.GONE);
        initViews();
    }

    private void initViews() {
        // A ChatPresenter is created with this view; the presenter field itself is filled only
        // when setPresenter is called.
        new ChatPresenter(this);
        replyView = findViewById(R.id.tv_replay);
        // The avatar and nickname ids come from another module's R class, so the inflated layout
        // must use those ids.
        avatarView = (ImageView) findViewById(com.zq.ms.R.id.iv_avatar);
        nicknameView = (TextView) findViewById(com.zq.ms.R.id.tv_nickname);
        messageView = (RensaVioEmojiTextView) findViewById(R.id.tv_msg);
        cardView = findViewById(R.id.card_view);
        callContentView = findViewById(R.id.rl_call_content);
        callAvatarView = findViewById(R.id.iv_call_avatar);
        callTipsView = findViewById(R.id.iv_call_tips);
        callMessageView = findViewById(R.id.tv_call_message);
        callNicknameView = findViewById(R.id.tv_call_nickname);
        initTouchListener();
    }

    /**
     * Hides without animation; going GONE also removes the pending hideRunnable through the
     * setVisibility override, and the elapsed time resets so the next show uses the full delay.
     */
    private void dismiss() {
        setVisibility(View.GONE);
        GlobalMessageManager.getInstance().clearPending();
        currentShowTime = 0;
    }

    /**
     * 动画过度处理
     */
    public void hideWithAnimation() {
        // In floating mode on EMUI the view is hidden at once and the listener runs, but dismiss
        // is not called, so GlobalMessageManager's pending state and currentShowTime stay
        // unchanged.
        if (animateOut) {
            String rom = RomDetector.getRomType();
            if(floatingMode && "sys_emui".equals(rom)) {
                setVisibility(View.GONE);
                if(listener != null) {
                    listener.execute();
                }
            } else {
                // Otherwise the view slides up by one card height over 600 ms, and dismiss and the
                // listener run only when the animation ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, -cardHeight});
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dismiss();
                        if(listener != null) {
                            listener.execute();
                        }
                    }
                });
                animator.setDuration(600);
                animator.start();
            }
        } else {
            // With animateOut off only dismiss runs, and the listener is not called on this path.
            dismiss();
        }
    }

    /**
     * 设置 拒接来电 内容
     * @param userid
     * @param isVideo
     */
    public void showCallRefuse(String userid, boolean isVideo){
        // callUserId is stored before the checks, so it changes even when the notice is not shown;
        // a missing call config or no local friend record returns without showing anything.
        callUserId = userid;
        AfterBean.CallConfig callConfig = ApplicationBase.getAfterBean().getCall_config();
        if (callConfig == null) {
            return;
        }
        MsUserInfoBean friendModel = new FriendDataManager().getUserInfo(userid);
        if (friendModel == null) {
            return;
        }
        callMode = true;
        callContentView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.GONE);
        // isVideo chooses both the configured text and the tip icon.
        callMessageView.setText(isVideo ? callConfig.getRefuse_video_text() : callConfig.getRefuse_audio_text());
        callTipsView.setImageResource(isVideo ? R.drawable.popup_call_tip_video : R.drawable.popup_call_tip_voice);
        callNicknameView.setText(StringUtils2.nullToEmpty(friendModel.getNickname()));
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) friendModel.getAvatar(), callAvatarView, 0);
        showWithAnimation();
        if(currentShowTime == 0) {//首次展示
            // Unlike stay_time, refuse_show_time is used directly as milliseconds, with the same
            // remaining-time shortening when currentShowTime is non-zero: 3000 configured and 1000
            // elapsed leaves 2000.
            postDelayed(hideRunnable, StringUtil.parseLongOrZero(callConfig.getRefuse_show_time()));
        } else {
            long time = StringUtil.parseLongOrZero(callConfig.getRefuse_show_time());
            long left = time - currentShowTime;
            if (left < 0){
                time = 0;
            } else if (left <= time){
                time = left;
            }
            postDelayed(hideRunnable, time);
        }
    }

    /**
     * 加载头像
     * @param userInfo
     */
    private void loadAvatar(UserInfo userInfo) {
        // avatarSize is passed to the image loader together with the URL and target view.
        ImageLoadHelper.getInstance().display(getContext(), userInfo.getAvatar(), avatarView, avatarSize);
    }

    /**
     * 设置动画开启状态标识
     * @param animateIn
     * @param animateOut
     */
    public void setAnimationFlags(boolean animateIn, boolean animateOut) {
        this.animateIn = animateIn;
        this.animateOut = animateOut;
    }

    /**
     * 设置界面通知栏显示
     * @param isFloat
     */
    public void setFloatingMode(boolean isFloat) {
        this.floatingMode = isFloat;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Presenter callback for the showAlert request, ignored unless the info has an avatar,
        // which is then shown; when chat is available and the current message's extension has no
        // avatar, the info is also handed to RecentMessageManager with that message.
        if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())){
            loadAvatar(userInfo);
            if (RecentMessageManager.getInstance().isChatAvailable() && chatMessage != null) {
                if (chatMessage.getUserExt() == null || StringUtils2.isBlank(chatMessage.getUserExt().avatar)) {
                    RecentMessageManager.getInstance().handleUserMessage(userInfo, chatMessage);
                }
            }
        }
    }

    @Override
    public void showNetError(ApiError error) {
    }

    public void setFloatMessageViewListener(ShowCallback listener){
        this.listener = listener;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    /**
     * 如果当前视图处于显示状态，按进隐藏动画处理
     */
    public void hideIfShowing() {
        // Uses the same hide path as the timer, but only for a visible card, so a hidden one is
        // not animated or reported again.
        if(getVisibility() == View.VISIBLE) {
            hideWithAnimation();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Each path that makes the view GONE cancels the pending timed hide here, so a runnable
        // left from an earlier display cannot hide the view later.
        super.setVisibility(visibility);
        if(visibility == View.GONE){
            removeCallbacks(hideRunnable);
        }
    }
}
