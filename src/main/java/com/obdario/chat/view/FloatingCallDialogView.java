/*
 * Shows an incoming-call banner that slides down from the top of the screen, then vibrates in a
 * loop until it is dismissed. showIncomingCall fills in the caller's avatar and nickname from the
 * cached friend data, or asks the presenter when no avatar is cached, and sets the text and icon
 * by media type. It then stores the call intent, shows the view and starts vibrating. A tap
 * launches that intent for qualifying user ids and slides the banner out. hide runs the one-shot
 * callback and stops vibration, and so does detaching from the window.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.presenter.ChatPresenter;
import com.obdario.chat.listener.ShowCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.pushlib.RomDetector;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;

/**
 * 浮窗
 *
 * @ClassName FloatingCallDialogView
 */
public class FloatingCallDialogView extends RelativeLayout implements ChatContract.UserInfoView {

    private ImageView         avatarView;

    private RensaVioEmojiTextView messageView;
    private ImageView         callTypeView;
    private ChatContract.Presenter presenter;
    private TextView  nicknameView;
    private ShowCallback      messageListener;
    private String            userId;
    /**
     * Local friend cache, checked first so a known caller's avatar appears without waiting for the
     * presenter.
     */
    private FriendDataManager userManager = new FriendDataManager();
    /**
     * 124 dp in pixels; the banner slides in from this far above its resting place and slides back
     * out by the same amount.
     */
    private int               slideDistance = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 124.0F);
    private Vibrator          vibrator = null;

    public FloatingCallDialogView(Context context) {
        this(context,null);
    }

    /**
     * Intent for the call screen, kept until the banner is tapped; dismissCall also treats a
     * non-null value as a sign that ringing may still be playing.
     */
    private Intent callIntent;

    public FloatingCallDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.floating_call_dialog, this);

        avatarView = findViewById(com.zq.ms.R.id.iv_avatar);
        nicknameView = findViewById(com.zq.ms.R.id.tv_nickname);
        messageView = findViewById(R.id.tv_message);
        callTypeView = findViewById(R.id.iv_call_type);
        // Kept in a field so stopVibration can cancel it; once cancelled it is nulled, and
        // startVibration acquires it again for a later showIncomingCall on the same instance.
        vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        new ChatPresenter(this);
        // The fast-click guard drops repeated taps. The banner slides out on every accepted tap,
        // but the intent is started only when userId is non-empty and passes isAboveTenThousand.
        setOnClickListener(view -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (StringUtils2.isNotEmpty(userId) && CommonUtils.isAboveTenThousand(userId)) {
                if (callIntent != null) {
                    getContext().startActivity(callIntent);
                }
                // Nulled after launching, so a later tap cannot start the screen twice; the
                // dismissCall reached through hide then stops vibration but returns before
                // SoundPlayer.stopPlayback.
                callIntent = null;
            }
            hideWithAnimation();
            AnalyticsHelper.onEvent(AnalyticsHelper.floatingCallClick);
        });
    }

    public FloatingCallDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The presenter field is filled only here; the ChatPresenter built in initView is not kept by
     * this class.
     */
    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNetError(ApiError e) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A result with no avatar is ignored, so the cleared avatar set by showIncomingCall stays
        // as it is.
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

    private void startVibration() {
        if (vibrator == null) {
            vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
        }
        if (vibrator != null) {
            // Android reads the pattern as alternating off and on durations in ms, starting with a
            // delay; repeat index 0 loops from the start until cancel is called.
            long[] pattern={700L,250L,700L,250L}; // 停止 开启 停止 开启
            // From API 21 the vibration is tagged with alarm usage attributes; older versions use
            // the plain overload with the same pattern and repeat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                vibrator.vibrate(pattern,0, audioAttributes);
            } else {
                vibrator.vibrate(pattern,0);
            }
        }
    }

    /**
     * Nulling forces startVibration to fetch the service again on the next incoming call.
     */
    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Vibration always stops; SoundPlayer playback is stopped only while callIntent is still set,
     * that is, when the banner closed without a tap launching the call.
     */
    private void dismissCall() {
        stopVibration();
        if (callIntent == null) {
            return;
        }
        SoundPlayer.stopPlayback(getContext());
    }

    private void show() {
        setVisibility(View.VISIBLE);
        // On the sys_emui ROM type the banner appears at once without the 300 ms slide.
        if (!"sys_emui".equals(RomDetector.getRomType())) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, 0);
            animator.setDuration(300);
            animator.start();
        }
        AnalyticsHelper.onEvent(AnalyticsHelper.floatingCallShow);
    }

    /**
     * Releases the presenter and stops vibration and sound so they do not go on after the view is
     * gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detach();
        }
        dismissCall();
    }

    /**
     * 设置callback回调
     *
     * @param callback 所定义的接口
     */
    public void setFloatMessageViewListener(ShowCallback callback) {
        this.messageListener = callback;
    }

    /**
     * Slides up by slideDistance over 300 ms and calls hide when the animation ends; on sys_emui
     * it hides at once.
     */
    private void hideWithAnimation() {
        if ("sys_emui".equals(RomDetector.getRomType())) {
            hide();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -slideDistance);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hide();
                }
            });
            animator.setDuration(300);
            animator.start();
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The callback runs at most once per setFloatMessageViewListener call because it is
        // cleared after use.
        setVisibility(View.GONE);
        if (messageListener != null) {
            messageListener.execute();
            messageListener = null;
        }
        dismissCall();
    }

    /**
     * Any mediaType other than "video", null included, is shown as a voice call; the method always
     * returns true.
     */
    public boolean showIncomingCall(String userId, String mediaType, Intent callIntent) {
        this.userId = userId;
        UserInfo user = userManager.getUserInfo(userId);
        if (user != null && StringUtils2.isNotEmpty(user.getAvatar())) {
            bindUserInfo(user);
        } else {
            // The previous caller's avatar is cleared before the asynchronous presenter lookup, so
            // it never shows against the new call.
            avatarView.setImageResource(0);
            if (presenter != null) {
                presenter.showEmotionPanel(userId);
            }
        }
        if ("video".equals(mediaType)) {
            messageView.setText("邀请你视频通话");
            callTypeView.setImageResource(R.drawable.video_call_icon);
            DorrerelInterface.playVoice(2, false, true);
        } else {
            messageView.setText("邀请你语音通话");
            callTypeView.setImageResource(R.drawable.voice_call_icon);
            DorrerelInterface.playVoice(1, false, true);
        }
        // Stored before show, so a tap during the slide-in can already launch the call.
        this.callIntent = callIntent;
        show();
        startVibration();
        return true;
    }
}
