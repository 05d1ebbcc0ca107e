/*
 * Hosts a publish button and plays a repeating pulse on it: the publish layout pops in by scale,
 * two background rings expand and fade in turn, and then the layout shrinks back.
 * startAnimationLoop reads the pass count from the application's release-button config, builds one
 * AnimatorSet and starts it. Its end listener counts passes and restarts the same set until the
 * count is reached, then resetViews restores the resting look. animatorSet, playedCount and
 * repeatLimit are shared by these calls, and clearAnimation ends the loop from outside.
 */
package com.obdario.cp.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;

public class FloatButton extends LinearLayout {

    private LinearLayout publishLayout;
    private RelativeLayout relButton;
    private ImageView animationBg1;
    private ImageView animationBg2;

    /**
     * Built anew by each startAnimationLoop. It is null before the first call and after
     * clearAnimation, and playAnimation and resetViews both check for that.
     */
    private AnimatorSet animatorSet;

    /**
     * playedCount is reset to zero at each start, and each reported end adds one to it.
     */
    private int playedCount = 0;
    private int repeatLimit = 0;

    /**
     * Created in startAnimationLoop on the calling thread, which must have a Looper;
     * clearAnimation drops anything queued on it.
     */
    private Handler handler;

    public FloatButton(Context context) {
        this(context,null);
    }

    public FloatButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public FloatButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        //inflate layout file
        View v = LayoutInflater.from(getContext()).inflate(R.layout.float_button, this);
        relButton = v.findViewById(R.id.rel_btn);

        publishLayout = v.findViewById(R.id.ll_publish);
        animationBg1 = v.findViewById(R.id.iv_animation_bg1);
        animationBg2 = v.findViewById(R.id.iv_animation_bg2);
    }

    /**
     * Restarts the existing set for another pass. A null set means the loop was cleared, and the
     * running check stops a start from restarting a pass that is already playing.
     */
    private void playAnimation() {
        if(null == animatorSet){
            return;
        }
        if(animatorSet.isRunning()){
            return;
        }
        animatorSet.start();
    }

    /**
     * 重置所有状态
     */
    private void resetViews(){
        if(null != animatorSet){
            // The animators leave the last pass's values on the views, so after cancelling, the
            // publish layout is set back to opaque at full scale and both rings to alpha 0.
            animatorSet.cancel();
            publishLayout.setAlpha(1.0f);
            animationBg1.setAlpha(0.0f);
            animationBg2.setAlpha(0.0f);
            publishLayout.setScaleX(1.0f);
            publishLayout.setScaleY(1.0f);
        }
    }

    public void startAnimationLoop(){
        // Nothing plays while the button is hidden, or when the config has no release_button_conf
        // or no blog entry under it.
        if(relButton.getVisibility() != View.VISIBLE){
            return;
        }

        if(null == ApplicationBase.getAfterBean().getRelease_button_conf() || null == ApplicationBase.getAfterBean().getRelease_button_conf().getBlog()){
            return;
        }

        repeatLimit = StringUtil.parseInt(ApplicationBase.getAfterBean().getRelease_button_conf().getBlog().getRepeat_num());

        // A count of 0 means no animation. Otherwise it counts passes: with 3, the set restarts
        // after ends 1 and 2 and resets after end 3, and a negative count plays a single pass.
        if(repeatLimit == 0){
            return;
        }

        playedCount = 0;

        handler = new Handler();

        //setup 主视图动画效果
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimatorPublishIn = ObjectAnimator.ofFloat(publishLayout, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleYAnimatorPublishIn = ObjectAnimator.ofFloat(publishLayout, "scaleY", 0.5f, 1.0f);

        scaleXAnimatorPublishIn.setInterpolator(new DecelerateInterpolator());
        scaleXAnimatorPublishIn.setDuration(300);
        scaleYAnimatorPublishIn.setInterpolator(new DecelerateInterpolator());
        scaleYAnimatorPublishIn.setDuration(300);

        ObjectAnimator scaleXAnimatorPublishOut = ObjectAnimator.ofFloat(publishLayout, "scaleX", 1.0f, 0.5f);
        ObjectAnimator scaleYAnimatorPublishOut = ObjectAnimator.ofFloat(publishLayout, "scaleY", 1.0f, 0.5f);
        scaleXAnimatorPublishOut.setInterpolator(new DecelerateInterpolator());
        scaleXAnimatorPublishOut.setDuration(250);
        scaleYAnimatorPublishOut.setInterpolator(new DecelerateInterpolator());
        scaleYAnimatorPublishOut.setDuration(250);

        animatorSet.play(scaleXAnimatorPublishIn).with(scaleYAnimatorPublishIn);
        // The shrink waits for both the 300 ms pop-in and a 2550 ms delay, so it runs from 2550 to
        // 2800 ms and marks the end of a pass.
        animatorSet.play(scaleXAnimatorPublishOut).with(scaleYAnimatorPublishOut).after(2550).after(scaleXAnimatorPublishIn);

        //第一个扩散背景动画效果
        ObjectAnimator alphaAnimatorFirst = ObjectAnimator.ofFloat(animationBg1, "alpha", 0.45f, 0f);
        alphaAnimatorFirst.setDuration(1000);
        alphaAnimatorFirst.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleXAnimatorFirst = ObjectAnimator.ofFloat(animationBg1, "scaleX", 1.0f, 1.35f);
        ObjectAnimator scaleYAnimatorFirst = ObjectAnimator.ofFloat(animationBg1, "scaleY", 1.0f, 1.35f);

        scaleXAnimatorFirst.setInterpolator(new DecelerateInterpolator());
        scaleXAnimatorFirst.setDuration(1000);
        scaleYAnimatorFirst.setInterpolator(new DecelerateInterpolator());
        scaleYAnimatorFirst.setDuration(1000);

        // Ring 1 grows from 666 to 1666 ms and fades from 0.45 to 0 between 1000 and 2000 ms.
        animatorSet.play(scaleXAnimatorFirst).with(scaleYAnimatorFirst).after(666);
        animatorSet.play(alphaAnimatorFirst).after(1000);

        //第二个扩散背景动画效果
        ObjectAnimator alphaAnimatorSecond = ObjectAnimator.ofFloat(animationBg2, "alpha", 0.45f, 0f);
        alphaAnimatorSecond.setDuration(1000);
        alphaAnimatorSecond.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleXAnimatorSecond = ObjectAnimator.ofFloat(animationBg2, "scaleX", 1.0f, 1.35f);
        ObjectAnimator scaleYAnimatorSecond = ObjectAnimator.ofFloat(animationBg2, "scaleY", 1.0f, 1.35f);

        scaleXAnimatorSecond.setInterpolator(new DecelerateInterpolator());
        scaleXAnimatorSecond.setDuration(1000);
        scaleYAnimatorSecond.setInterpolator(new DecelerateInterpolator());
        scaleYAnimatorSecond.setDuration(1000);

        // Ring 2 repeats ring 1 later in the pass, growing from 1333 to 2333 ms and fading from
        // 1666 to 2666 ms, so the two rings pulse one after the other.
        animatorSet.play(scaleXAnimatorSecond).with(scaleYAnimatorSecond).after(1333);
        animatorSet.play(alphaAnimatorSecond).after(1666);

        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator, boolean b) {

            }

            @Override
            public void onAnimationEnd(Animator animator, boolean b) {
                playedCount ++;

                if(playedCount < repeatLimit){
                    //继续播放
                    playAnimation();
                }else{
                    //停止播放
                    resetViews();
                }

            }
        });
    }

    @Override
    public void clearAnimation(){
        if(null != animatorSet){
            // The field is set to null before cancel because cancel fires the end listener; with
            // the field already null, that callback can neither restart the set nor reset the
            // views.
            AnimatorSet set = animatorSet;
            animatorSet = null;
            set.cancel();
        }

        if(null != handler){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
