/*
 * Shows an incoming-call banner with hang-up and answer buttons plus swipe and tap gestures on the
 * body. setCallData fills it from a FloatingCallData and slides it in. Hang-up rejects the call
 * through DorrerelInterface. Answer checks runtime permissions, then launches the call intent
 * marked as answered. A swipe up hands the call to a small floating window when the call managers
 * allow one, and otherwise opens the call screen. A plain tap opens the call screen. Every exit
 * goes through endCall, which clears the intent and slides the banner out. At the end of that
 * animation the floating views are dismissed and hide runs the one-shot callback.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.chat.listener.ShowCallback;
import com.obdario.chat.message.CallFloatingHelper;
import com.obdario.chat.message.FloatingWindowManager;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.model.bean.FloatingCallData;
import com.obdario.common.manager.AudioCallManager;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.gift.GlobalMessageManager;
import com.dorrerel.interfaces.DorrerelInterface;

/**
 * 浮窗
 *
 * @ClassName FloatingCallView
 */
@EventRegister
public class FloatingCallView extends RelativeLayout implements ChatContract.UserInfoView {

    private FriendDataManager userManager = new FriendDataManager();
    private ChatContract.Presenter presenter;
    private ShowCallback           messageListener;
    private String                 userId;
    private ImageView              avatarView;
    private TextView               nicknameView;
    private RensaVioEmojiTextView    messageView;
    private ImageView              hangupButton;
    private ImageView              answerButton;
    /**
     * Cleared by endCall; the buttons and connectCall stop when it is null, so a second action
     * started while the banner is sliding out does nothing.
     */
    private Intent                 callIntent;
    /**
     * Holds the call type ("audio" or "video") and the caller id; only setCallData assigns it, and
     * only with a non-null value.
     */
    private FloatingCallData       callData;

    /** 动画移动距离 */
    private int   slideDistance = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 124.0F);
    /**
     * Y of ACTION_DOWN, compared on ACTION_UP with touchCurrentY, which holds the last ACTION_MOVE
     * position.
     */
    private float touchDownY;
    private float touchCurrentY;

    /** 滑动距离 */
    private int swipeThreshold = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 40.0F);

    public FloatingCallView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the other banners there is no ROM check here; the slide-in always plays and takes 600
     * ms.
     */
    private void show() {
        setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                this,
                "translationY",
                -slideDistance,
                0
        );
        animator.setDuration(600);
        animator.start();
    }

    public FloatingCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.floating_call, this);

        avatarView = findViewById(com.zq.ms.R.id.iv_avatar);
        hangupButton = findViewById(R.id.iv_hangup);
        answerButton = findViewById(R.id.iv_answer);
        nicknameView = findViewById(com.zq.ms.R.id.tv_nickname);
        messageView = findViewById(R.id.tv_message);
        new ChatPresenter(this);
        // Needs both callData and an intent. Any type other than "audio" is rejected as a video
        // call, and the toast text follows the same split. endCall(true) dismisses the floating
        // views at once.
        hangupButton.setOnClickListener(v -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (callData == null || callIntent == null) {
                return;
            }
            if ("audio".equals(callData.getType())) {
                DorrerelInterface.answerCall(486, 1);
                ToastUtil.show("已拒绝语音通话");
                GlobalMessageManager.getInstance().showFloatingText(callData.getUserId(), false);
            } else {
                DorrerelInterface.answerCall(486, 2);
                ToastUtil.show("已拒绝视频通话");
                GlobalMessageManager.getInstance().showFloatingText(callData.getUserId(), false);
            }
            endCall(true);
        });
        // Without callData the banner just closes. Without an intent nothing happens, because the
        // call has already been handled.
        answerButton.setOnClickListener(v -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (callData == null) {
                endCall(true);
                return;
            }
            if (callIntent == null) {
                return;
            }
            if ("audio".equals(callData.getType())) {
                // On API 23 and above a missing permission opens PermissionsActivity and returns
                // without endCall, so the banner stays up for another try. Types other than
                // "audio" or "video" skip the permission check.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO")
                                .navigation();
                        return;
                    }
                }
            } else if ("video".equals(callData.getType())) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // The permission string joins two names with "-" and is passed to both
                    // PermissionUtils and the router unchanged.
                    if (!PermissionUtils.hasPermission(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                                .navigation();
                        return;
                    }
                }
            }
            // The banner closes whether or not the intent is started. Only this path adds
            // KEY_CALL_OPERATE; the tap and swipe paths launch the intent without it.
            if (StringUtils2.isNotEmpty(userId) && CommonUtils.isAboveTenThousand(userId)) {
                if (callIntent != null) {
                    callIntent.putExtra("KEY_CALL_OPERATE", "answer");
                    getContext().startActivity(callIntent);
                }
            }
            endCall(true);
        });
        // Returning true consumes every event that reaches this listener, and ACTION_CANCEL is not
        // handled. The Y values are read with getY, in the view's own coordinates.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    touchCurrentY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchCurrentY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only vertical travel beyond swipeThreshold counts as a swipe. At density 3
                    // the threshold is 120 px. A touch from y=100 to y=40 moves -60, so it counts
                    // as a tap. A touch from y=100 to y=-50 moves -150, so it counts as a swipe
                    // up. A downward swipe leaves the banner untouched.
                    if (touchCurrentY - touchDownY > 0 && Math.abs(touchCurrentY - touchDownY) > swipeThreshold) {
                        // 向下滑动不处理
                    } else if (touchCurrentY - touchDownY < 0 && Math.abs(touchCurrentY - touchDownY) > swipeThreshold) {    // 向上滑动
                        // connectCall must run first because endCall nulls callIntent. Passing
                        // false skips the immediate dismissFloatingViews, but the end of the
                        // slide-out still calls it.
                        connectCall();
                        endCall(false);
                    } else {
                        // A tap opens the full call screen only for qualifying user ids, and
                        // always closes the banner.
                        if (StringUtils2.isNotEmpty(userId) && CommonUtils.isAboveTenThousand(userId)) {
                            if (callIntent != null) {
                                getContext().startActivity(callIntent);
                            }
                        }
                        endCall(true);
                    }
                    break;
            }
            return true;
        });
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNetError(ApiError e) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo == null || !StringUtils2.isNotEmpty(userInfo.getAvatar())) {
            return;
        }
        bindUserInfo(userInfo);
    }

    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(getContext(), (Object) userInfo.getAvatar(), avatarView, 0);
        nicknameView.setText(StringUtils2.nullToEmpty(userInfo.getNickname()));
    }

    private void releaseResources() {
    }

    /**
     * Nothing happens without callData and an intent. The overlay check passes below API 23 or
     * when drawing over other apps is allowed. For audio, when AudioCallManager allows a small
     * window, EVENT_CODE_0182 is sent and FloatingAudioChatService starts with a bean built from
     * callIntent. Video sends the same event, then ChatCallVideoManager.sendEventStart. Otherwise,
     * and for other types, the call screen is started as on a tap.
     */
    private void connectCall() {
        if (callData == null) {
            return;
        }
        if (callIntent == null) {
            return;
        }

        boolean floatPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext());
        if ("audio".equals(callData.getType())) {
            if (floatPermission) {
                if (AudioCallManager.getInstance().shouldShowSmallWindow(false, false, false)) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0182"));
                    Intent intent = new Intent(getContext(), FloatingAudioChatService.class);
                    intent.putExtra("intentBean", CallFloatingHelper.getInstance().getIntentBean(callIntent));
                    getContext().startService(intent);
                    return;
                }
            }
        } else if ("video".equals(callData.getType())) {
            if (floatPermission) {
                if (ChatCallVideoManager.getInstance().shouldShowSmallWindow(false, false, false)) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0182"));
                    ChatCallVideoManager.getInstance().sendEventStart();
                    return;
                }
            }
        }
        if (StringUtils2.isNotEmpty(userId) && CommonUtils.isAboveTenThousand(userId)) {
            if (callIntent != null) {
                getContext().startActivity(callIntent);
            }
        }

    }

    /**
     * Only the presenter is detached here; the hide callback does not run on detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
        releaseResources();
    }

    /**
     * A null argument is ignored and the previous call stays on screen. A type that is neither
     * video nor audio keeps whatever message text was shown before. Each call slides the banner in
     * again.
     */
    public void setCallData(FloatingCallData callData) {
        if (callData == null) {
            return;
        }
        this.callData = callData;
        this.userId = callData.getUserId();
        UserInfo user = userManager.getUserInfo(userId);
        if (user != null && StringUtils2.isNotEmpty(user.getAvatar())) {
            bindUserInfo(user);
        } else {
            avatarView.setImageResource(0);
            if (presenter != null) {
                presenter.showEmotionPanel(userId);
            }
        }
        if ("video".equals(callData.getType())) {
            messageView.setText("邀请你视频通话");
        } else if ("audio".equals(callData.getType())) {
            messageView.setText("邀请你语音通话");
        }
        // May be null; then the hang-up, answer and swipe actions do nothing beyond closing.
        callIntent = callData.getIntent();
        show();
    }

    public void setFloatMessageViewListener(ShowCallback callback) {
        this.messageListener = callback;
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(View.GONE);
        if (messageListener != null) {
            messageListener.execute();
            messageListener = null;
        }
        releaseResources();
    }

    /**
     * showNext only moves dismissFloatingViews earlier, since the end of hideWithAnimation always
     * calls it as well.
     */
    private void endCall(boolean showNext) {
        this.callIntent = null;
        if (showNext) {
            FloatingWindowManager.getInstance().dismissFloatingViews();
        }
        hideWithAnimation();
    }

    /**
     * Always animated, with no sys_emui shortcut; after 300 ms the floating views are dismissed
     * and hide runs.
     */
    public void hideWithAnimation() {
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
                FloatingWindowManager.getInstance().dismissFloatingViews();
                hide();
            }
        });
        animator.setDuration(300);
        animator.start();
    }


}
