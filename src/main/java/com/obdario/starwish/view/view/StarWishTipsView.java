/*
 * Shows a pull-down hint once. A finger animation slides a layout from translateStart to
 * translateEnd and repeats until dismissed. showTips reads a stored flag and either hides the view
 * or starts the loop. dismissTips stops the looping and stores the flag, so later showTips calls
 * hide the view. Each run creates a new AnimatorSet held in fingerSet, and the end listener chains
 * another run only while looping is true and the finished set is still the current one. Detaching
 * cancels the run and records whether to resume on the next attach.
 */
package com.obdario.starwish.view.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

public class StarWishTipsView extends RelativeLayout {

    private View animLayout;
    private ImageView anim1View;
    private ImageView fingerView;

    /**
     * Pixel values from dp. translateEnd is smaller than translateStart, so the slide moves
     * upward, from 200 dp to 150 dp.
     */
    private int translateEnd = DensityUtils.dp2px(ApplicationBase.instance, 150);
    private int translateStart = DensityUtils.dp2px(ApplicationBase.instance, 200);
    private boolean looping = true;
    private AnimatorSet fingerSet;
    private boolean resumeOnAttach;

    public StarWishTipsView(Context context) {
        super(context);
        initView(context);
    }

    public StarWishTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StarWishTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_star_wish_tips,this);
        animLayout = findViewById(R.id.rl_anim);
        fingerView = findViewById(R.id.iv_finger);
        anim1View = findViewById(R.id.iv_anim1);

    }

    public void showTips(){
        // The key must match the one written in dismissTips. The default false shows the hint on
        // first use.
        if (PreferenceStore.getInstance().getBoolean4("star_wish_STAR_WISH_TIPS_SHOW", false)) {
            setVisibility(View.GONE);
        }else {
            startFingerAnimation();
        }
    }

    private void startFingerAnimation(){
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(1f, 4f);
        animator.setDuration(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int gap = translateEnd - translateStart;
                // Maps values 1 to 4 onto translateStart to translateEnd; gap is negative. At
                // value 2.5, which is 350 ms in, density 3 gives 600 + (-150) * 1.5 / 3 = 525 px.
                animLayout.setTranslationY(translateStart + gap * (value - 1) / 3);
            }
        });
        final AnimatorSet set = new AnimatorSet();
        set.play(animator);
        // Stored before start so the end listener and onDetachedFromWindow can tell whether a set
        // is the current run.
        fingerSet = set;
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each run starts a new animator while looping is true and the run was not
                // cancelled on detach. After dismissTips, the
                // current run still finishes, and the layout stays where it ended.
                if (looping && fingerSet == set) {
                    animLayout.setTranslationY(translateStart);
                    startFingerAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes from translateStart only when a detach interrupted a loop that was not
        // dismissed.
        if (resumeOnAttach && looping) {
            resumeOnAttach = false;
            animLayout.setTranslationY(translateStart);
            startFingerAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resumeOnAttach = fingerSet != null && looping;
        if (fingerSet != null) {
            // The field is cleared before cancel so that the end callback cancel fires finds a
            // different set and does not chain another run.
            AnimatorSet set = fingerSet;
            fingerSet = null;
            set.cancel();
        }
    }

    public void dismissTips(){
        looping = false;
        // Written asynchronously under the same key that showTips reads.
        PreferenceStore.getInstance().putBooleanAsync("star_wish_STAR_WISH_TIPS_SHOW", true);
    }
}
