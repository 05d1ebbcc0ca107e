/*
 * Shows a banner for an incoming chat message with the sender's avatar, display name and formatted
 * message text. showMessage drops null, commType 20 and retracted messages. It then finds the
 * peer's recent-conversation record and fills the avatar from that record, the friend cache, or
 * the presenter. Next it slides the banner in and starts an auto-dismiss timer. A tap opens the
 * chat screen for that peer, while a swipe up, the close button or the timer slides the banner out
 * through the shared dismissRunnable. Setting the view GONE cancels any pending run of that
 * runnable.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.listener.ShowCallback;
import com.obdario.chat.utils.RecentMessageFormatter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.pushlib.RomDetector;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;

/**
 * 浮窗消息显示界面
 */
public class FloatingMessageDialogView extends RelativeLayout implements ChatContract.UserInfoView {

    private ImageView            avatarView;
    private TextView             nicknameView;
    private RensaVioEmojiTextView  messageView;
    private ImageView            closeButton;
    private ShowCallback         messageListener;
    private ChatMessage          chatMessage;
    /**
     * Set on each showMessage past the early filters, even when the lookup returns null; a tap
     * opens a chat only while it is non-null.
     */
    private RecentMessage        recentMessage;
    private ChatContract.Presenter presenter;
    private FriendDataManager    userManager = new FriendDataManager();

    private int avatarSize = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8.0F);

    /** 动画移动距离 */
    private int slideDistance = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 124.0F);
    /**
     * The X positions are recorded but never used; only vertical travel decides the gesture.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchCurrentX;
    private float touchCurrentY;

    /** 滑动距离 */
    private int swipeThreshold = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 40.0F);

    public FloatingMessageDialogView(Context context) {
        this(context, null);
    }

    /**
     * On sys_emui the banner appears at once; elsewhere it slides down over 600 ms.
     */
    private void show() {
        setVisibility(View.VISIBLE);
        if (!"sys_emui".equals(RomDetector.getRomType())) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    this,
                    "translationY",
                    -slideDistance,
                    0
            );
            animator.setDuration(600);
            animator.start();
        }
    }

    public FloatingMessageDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMessageDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A single shared instance, so removeCallbacks can cancel the timer, or a posted close, before
     * it runs.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            hideWithAnimation();
        }
    };

    @Override
    public void showNetError(ApiError error) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null || !StringUtils2.isNotEmpty(userInfo.getAvatar())) {
            return;
        }
        showAvatar(userInfo);
    }

    /**
     * Only GONE cancels the pending dismiss; INVISIBLE leaves the timer running. hide goes through
     * here, so every hide stops the timer.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE) {
            removeCallbacks(dismissRunnable);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.floating_message_dialog, this);

        avatarView = findViewById(com.zq.ms.R.id.iv_avatar);
        nicknameView = findViewById(com.zq.ms.R.id.tv_nickname);
        messageView = findViewById(R.id.tv_message);
        closeButton = findViewById(R.id.iv_close);
        // The close is posted rather than run directly, so a setVisibility(GONE) before the next
        // loop pass cancels it.
        closeButton.setOnClickListener(v -> post(dismissRunnable));
        setupTouchListener();
        new ChatPresenter(this);
    }

    private void showAvatar(UserInfo userInfo) {
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) userInfo.getAvatar(), avatarView, 0);
    }

    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchCurrentX = event.getX();
                        touchCurrentY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchCurrentX = event.getX();
                        touchCurrentY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Same rules as the call banner: a downward swipe beyond the threshold is
                        // ignored, an upward one slides out, and anything shorter is a tap.
                        if (touchCurrentY - touchDownY > 0 && Math.abs(touchCurrentY - touchDownY) > swipeThreshold) {
                            // 向下滑动不处理
                        } else if (touchCurrentY - touchDownY < 0 && Math.abs(touchCurrentY - touchDownY) > swipeThreshold) { // 向上滑
                            hideWithAnimation();
                        } else {
                            if (recentMessage != null) {
                                Intent intent = new Intent();

                                // The peer id picks the screen: ids passing isAboveTenThousand
                                // open NewChatActivity, all others ChatActivity.
                                if (CommonUtils.isAboveTenThousand(recentMessage.getUserid())) {
                                    intent.setClass(getContext(), NewChatActivity.class);
                                } else {
                                    intent.setClass(getContext(), ChatActivity.class);
                                }

                                intent.putExtra("userid", recentMessage.getUserid());
                                intent.putExtra("friendShowName", recentMessage.getShowName());
                                try {
                                    // FLAG_ACTIVITY_NEW_TASK lets Android start an activity from a
                                    // context that is not an Activity. Any failure is swallowed,
                                    // and the banner still hides.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                } catch (Exception e) {

                                }
                                // Hides at once without the slide-out.
                                hide();
                                AnalyticsHelper.onEvent(AnalyticsHelper.floatingMsgClick);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The slide-out here takes 600 ms, twice as long as in the call banners.
     */
    private void hideWithAnimation() {
        if ("sys_emui".equals(RomDetector.getRomType())) {
            hide();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    this,
                    "translationY",
                    0,
                    -slideDistance
            );
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hide();
                }
            });
            animator.setDuration(600);
            animator.start();
        }
    }

    /**
     * Returns false for a rejected or unknown message, leaving what is already shown. chatMessage
     * and recentMessage are overwritten before the lookup can fail.
     */
    public boolean showMessage(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return false;
        }

        if (chatMessage.getCommType() == 20) {
            return false;
        }

        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().retract != 0) {
            return false;
        }
        this.chatMessage = chatMessage;
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(UserSession.getInstance().getUserId());

        String userId = CommonUtils.getChatPeerUserid(chatMessage);
        recentMessage = recentMessageDao.findRecentWithUserInfo(userId);
        if (recentMessage == null) {
            return false;
        }

        // A record with no usable avatar falls back to the friend cache, and the record is updated
        // only when the cache has a non-empty avatar.
        if (recentMessage.getUserInfo() == null || StringUtils2.isBlank(recentMessage.getUserInfo().getAvatar())) {
            UserInfo userInfo = userManager.getUserInfo(recentMessage.getUserid());
            if (userInfo != null && StringUtils2.isNotEmpty(userInfo.getAvatar())) {
                recentMessage.setUserInfo(userInfo);
            }
        }

        if (recentMessage.getUserInfo() != null && StringUtils2.isNotEmpty(recentMessage.getUserInfo().getAvatar())) {
            showAvatar(recentMessage.getUserInfo());
        } else {
            // The avatar is cleared before the presenter lookup; showUserInfo later fills it in if
            // the answer has an avatar.
            avatarView.setImageResource(0);
            if (presenter != null) {
                presenter.showEmotionPanel(userId);
            }
        }
        nicknameView.setText(StringUtil.nullToEmpty(recentMessage.getShowName()));
        // The second target is a new TextView that is never added to the layout.
        RecentMessageFormatter.getInstance().bindRecentMessage(messageView, new TextView(this.getContext()), recentMessage);

        show();

        // Treated as milliseconds by postDelayed. A show time of "5000" gives 5 s, while a missing
        // config or 0 gives 3000 ms.
        int messageInterval = 0;

        if (ApplicationBase.getAfterBean().getOff_site_conf() != null) {
            messageInterval = StringUtil.parseInt(
                    ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_show_time()
            );
        }
        // Drops the earlier timer, so a new message restarts the full countdown. With a message at
        // t=0 and another at t=2 s, the banner closes at t=5 s.
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, messageInterval == 0 ? 3000L : messageInterval);
        return true;
    }



    /**
     * 设置callback回调
     */
    public void setFloatMessageViewListener(ShowCallback callback) {
        this.messageListener = callback;
    }
    
    
    /**
     * 隐藏
     */
    public void hide() {
        // Hides with no animation. The callback runs at most once per setFloatMessageViewListener
        // call, and GONE also cancels the pending timer.
        setVisibility(View.GONE);
        if (messageListener != null) {
            messageListener.execute();
            messageListener = null;
        }
    }

}
