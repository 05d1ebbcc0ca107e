/*
 * Floating call widget with two states: an invite state, where a phone icon wiggles and cycles
 * frames in a self-restarting loop, and an in-call state showing an avatar, a time string and a
 * two-stream frame animation. bindIntent stores the call data and picks the state, and
 * setCalling(true) reads that stored data. The call animation passes through AnimStarter,
 * LoopAnimTask, AnimCallback and ShowAnimTask, which call back into startCallAnimation to repeat
 * it. The detached flag ends the invite loop once the view leaves the window or markDetached is
 * called.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.live.utils.RegionAnimationLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

public class FloatingAudioChatView extends FrameLayout {

    private RelativeLayout callingLayout;
    private RelativeLayout inviteLayout;
    private ImageView headerImage;
    /**
     * Package-private so LoopAnimTask and ShowAnimTask can draw into it and set its tag.
     */
    ImageView callImage;
    private TextView timeText;
    private ImageView inviteImage;

    private AudioChatActivity.IntentBean intentBean;

    public FloatingAudioChatView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Lets callers update the time text after setCalling has filled it once.
     */
    public TextView getTv_time() {
        return timeText;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching clears the flag, so invite loops started afterwards keep repeating.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The invite loop stops at its next end; the current 3000 ms pass still finishes.
        detached = true;
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.floating_audio_chat_view, this);
        initViews();

    }

    private void initViews() {
        callingLayout = findViewById(R.id.rl_calling);
        inviteLayout = findViewById(R.id.rl_invite);
        headerImage = findViewById(R.id.iv_header);
        callImage = findViewById(R.id.iv_call);
        timeText = findViewById(R.id.tv_time);
        inviteImage = findViewById(R.id.iv_invite);
    }

    /**
     * One pass lasts 3000 ms: scale up to 1.08 from 0 to 240 ms, scale back to 1 from 560 to 1000
     * ms, rotation through the listed angles from 0 to 1000 ms, then the frame animator from 1000
     * ms for two 1000 ms passes.
     */
    private void startInviteAnimation() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();

        ObjectAnimator scaleXAnimation1 = ObjectAnimator.ofFloat(inviteImage, "scaleX", 1.0f, 1.08f);
        ObjectAnimator scaleYAnimation1 = ObjectAnimator.ofFloat(inviteImage, "scaleY", 1.0f, 1.08f);
        scaleXAnimation1.setDuration(240);
        scaleYAnimation1.setDuration(240);

        ObjectAnimator scaleXAnimation2 = ObjectAnimator.ofFloat(inviteImage, "scaleX", 1.08f, 1.0f);
        ObjectAnimator scaleYAnimation2 = ObjectAnimator.ofFloat(inviteImage, "scaleY", 1.08f, 1.0f);
        scaleXAnimation2.setDuration(440);
        scaleYAnimation2.setDuration(440);

        ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(inviteImage, "rotation", 0.0f, -18f, 15f, -10f, 8f, -7f, 0f);
        rotationAnimation.setInterpolator(linearInterpolator);
        rotationAnimation.setDuration(1000);

        // Each pass maps 0 to 1 onto frames: phone_1 below 0.25, phone_2 below 0.5, phone_3 below
        // 0.75, then no image, about 250 ms each; e.g. 0.6 shows phone_3.
        ValueAnimator phoneAnimation = ObjectAnimator.ofFloat(0.0f, 1.0f);
        phoneAnimation.setInterpolator(linearInterpolator);
        phoneAnimation.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (value < 0.25f) {
                inviteImage.setImageResource(R.drawable.phone_1);
            } else if (value < 0.5f) {
                inviteImage.setImageResource(R.drawable.phone_2);
            } else if (value < 0.75f) {
                inviteImage.setImageResource(R.drawable.phone_3);
            } else {
                inviteImage.setImageResource(0);
            }
        });
        phoneAnimation.setDuration(1000);
        // A repeat count of 1 means two passes, 2000 ms in all.
        phoneAnimation.setRepeatCount(1);

        AnimatorSet animation = new AnimatorSet();
        animation.play(scaleXAnimation1).with(scaleYAnimation1);
        // after(560) is a start delay for this pair, not a dependency on another animator.
        animation.play(scaleXAnimation2).with(scaleYAnimation2).after(560);
        // Rotation starts together with the first scale-up, at time 0.
        animation.play(rotationAnimation).with(scaleXAnimation1);
        animation.play(phoneAnimation).after(1000);
        animation.start();
        // Each end builds a fresh set, unless detached is true; the loop is never stopped by
        // cancel.
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detached) {
                    return;
                }
                startInviteAnimation();
            }
        });
    }

    /**
     * intentBean must be non-null; it is dereferenced here and read again by setCalling(true).
     */
    public void bindIntent(AudioChatActivity.IntentBean intentBean) {
        this.intentBean = intentBean;
        if (intentBean.isCalling()) {
            setCalling(true);
        } else {
            setCalling(false);
        }
    }

    public void setCalling(boolean calling) {
        if (calling) {
            inviteLayout.setVisibility(GONE);
            callingLayout.setVisibility(VISIBLE);
            // An empty or null time string shows as empty text.
            timeText.setText(TextUtils.isEmpty(intentBean.getTimeStr()) ? "" : intentBean.getTimeStr());
            ImageLoader.getInstance().displayImage(intentBean.getAvatar(),headerImage, AppConstants.ROUNDED_CIRCLE_OPTIONS);
            // Both raw resources are opened anew on each call and passed in order: first stream,
            // then second.
            startCallAnimation(getResources().openRawResource(R.raw.audio_call_1), getResources().openRawResource(R.raw.audio_call_2));
        } else {
            inviteLayout.setVisibility(VISIBLE);
            callingLayout.setVisibility(GONE);

            // Each call starts its own self-restarting animation chain.
            startInviteAnimation();
        }
    }

   // 先播放第一段通话动画，结束后接着播放第二段
   final void startCallAnimation(InputStream ismain, InputStream isinto) {
       // AnimStarter receives isinto as its second stream and ismain as its first, so a restart
       // from ShowAnimTask replays them in the same order.
       RegionAnimationLoader.playStreamRegions(ismain, 9, 2, 15, 100, 0, callImage,
               null, new AnimStarter(this, isinto, ismain));
    }

    /**
     * Read only by the invite loop's end listener; restarting the call animation depends on
     * FloatingAudioChatService.running instead.
     */
    private boolean detached;

    /**
     * Lets owners stop the invite loop without detaching the view.
     */
    public void markDetached() {
        this.detached = true;
    }
}
