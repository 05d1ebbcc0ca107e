/*
 * Plays a looping publish animation. A root view pops in, three overlay views pulse outward and
 * fade out in staggered turns, and the root shrinks back. startAnimation builds a new Handler and
 * AnimatorSet on each call. When the set ends, its listener posts restartAnimation to the handler,
 * which starts the same set again unless it was cleared or is still running. stopAnimation cancels
 * the set and clears both fields.
 */
package com.obdario.starwish.view.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.obdario.R;

public class StarWishPublishAnimView extends RelativeLayout {

    private View anim1View;
    private View anim2View;
    private View anim3View;

    private View animRoot;

    private Handler handler;
    private AnimatorSet animatorSet;

    public StarWishPublishAnimView(Context context) {
        this(context, null);
    }

    public StarWishPublishAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarWishPublishAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_star_wish_publish_anim,this);
        anim1View = findViewById(R.id.iv_anim_1);
        anim2View = findViewById(R.id.iv_anim_2);
        anim3View = findViewById(R.id.iv_anim_3);
        animRoot = findViewById(R.id.rl_anim);
    }


    public void startAnimation(){

        handler = new Handler();
        animatorSet = new AnimatorSet();

        // The root pops from 0.8 to 1.04 in 290 ms, then anim03 and anim04 settle it to 1 over 125
        // ms, finishing at 415 ms.
        ObjectAnimator anim01 = ObjectAnimator.ofFloat(animRoot,"scaleX",0.8f,1.04f);
        anim01.setInterpolator(new DecelerateInterpolator());
        anim01.setDuration(290);

        ObjectAnimator anim02 = ObjectAnimator.ofFloat(animRoot,"scaleY",0.8f,1.04f);
        anim02.setInterpolator(new DecelerateInterpolator());
        anim02.setDuration(290);

        ObjectAnimator anim03 = ObjectAnimator.ofFloat(animRoot,"scaleX",1.04f,1f);
        anim03.setInterpolator(new DecelerateInterpolator());
        anim03.setDuration(125);

        ObjectAnimator anim04 = ObjectAnimator.ofFloat(animRoot,"scaleY",1.04f,1f);
        anim04.setInterpolator(new DecelerateInterpolator());
        anim04.setDuration(125);

        ObjectAnimator anim05 = ObjectAnimator.ofFloat(anim1View,"scaleX",0.8f,1.14f);
        anim05.setInterpolator(new DecelerateInterpolator());
        anim05.setDuration(1000);

        ObjectAnimator anim06 = ObjectAnimator.ofFloat(anim1View,"scaleY",0.8f,1.14f);
        anim06.setInterpolator(new DecelerateInterpolator());
        anim06.setDuration(1000);

        // Going from 0.25 to 0.25 holds the view at alpha 0.25 for 540 ms, until anim08 fades it
        // out.
        ObjectAnimator anim07 = ObjectAnimator.ofFloat(anim1View,"alpha",0.25f,0.25f);
        anim07.setInterpolator(new DecelerateInterpolator());
        anim07.setDuration(540);

        ObjectAnimator anim08 = ObjectAnimator.ofFloat(anim1View,"alpha",0.25f,0f);
        anim08.setInterpolator(new DecelerateInterpolator());
        anim08.setDuration(460);

        ObjectAnimator anim09 = ObjectAnimator.ofFloat(anim2View,"scaleX",0.8f,1.14f);
        anim09.setInterpolator(new DecelerateInterpolator());
        anim09.setDuration(1000);

        ObjectAnimator anim10 = ObjectAnimator.ofFloat(anim2View,"scaleY",0.8f,1.14f);
        anim10.setInterpolator(new DecelerateInterpolator());
        anim10.setDuration(1000);

        ObjectAnimator anim11 = ObjectAnimator.ofFloat(anim2View,"alpha",0.25f,0.25f);
        anim11.setInterpolator(new DecelerateInterpolator());
        anim11.setDuration(540);

        ObjectAnimator anim12 = ObjectAnimator.ofFloat(anim2View,"alpha",0.25f,0f);
        anim12.setInterpolator(new DecelerateInterpolator());
        anim12.setDuration(460);

        ObjectAnimator anim13 = ObjectAnimator.ofFloat(anim3View,"scaleX",0.8f,1.14f);
        anim13.setInterpolator(new DecelerateInterpolator());
        anim13.setDuration(1000);

        ObjectAnimator anim14 = ObjectAnimator.ofFloat(anim3View,"scaleY",0.8f,1.14f);
        anim14.setInterpolator(new DecelerateInterpolator());
        anim14.setDuration(1000);

        ObjectAnimator anim15 = ObjectAnimator.ofFloat(anim3View,"alpha",0.25f,0.25f);
        anim15.setInterpolator(new DecelerateInterpolator());
        anim15.setDuration(540);

        ObjectAnimator anim16 = ObjectAnimator.ofFloat(anim3View,"alpha",0.25f,0f);
        anim16.setInterpolator(new DecelerateInterpolator());
        anim16.setDuration(460);


        ObjectAnimator anim17 = ObjectAnimator.ofFloat(animRoot,"scaleX",1f,0.8f);
        anim17.setInterpolator(new DecelerateInterpolator());
        anim17.setDuration(415);

        ObjectAnimator anim18 = ObjectAnimator.ofFloat(animRoot,"scaleY",1f,0.8f);
        anim18.setInterpolator(new DecelerateInterpolator());
        anim18.setDuration(415);

        // Timeline: root pop 0 to 290 ms, settle 290 to 415. View 1 scales from 415 to 1415, holds
        // alpha until 955 and fades from 955 to 1415. Views 2 and 3 follow at 875 and 1335 ms, 460
        // ms apart. The root shrinks from 2585 to 3000 ms.
        animatorSet.play(anim01).with(anim02);
        animatorSet.play(anim03).with(anim04).after(anim01);
        animatorSet.play(anim05).with(anim06).with(anim07).after(anim03);
        // after(long) counts from the start of the set, so these offsets are absolute; for
        // example, 955 = 415 + 540.
        animatorSet.play(anim08).after(955);
        animatorSet.play(anim09).with(anim10).with(anim11).after(875);
        animatorSet.play(anim12).after(1415);
        animatorSet.play(anim13).with(anim14).with(anim15).after(1335);
        animatorSet.play(anim16).after(1875);
        // The root ends at 0.8, the value anim01 starts from, so a restarted loop begins without a
        // jump.
        animatorSet.play(anim17).with(anim18).after(2585);

        animatorSet.start();
        // Only the end callback that takes the boolean argument does anything; the others are
        // empty.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation, boolean b) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean b) {
                // The handler is null after stopAnimation. Posting instead of restarting inline
                // lets the current end notification finish before start is called again.
                if(handler != null){
                    handler.post(() -> restartAnimation());
                }
            }
        });
    }

    private void restartAnimation(){
        if(animatorSet == null){
            return;
        }
        if(animatorSet.isRunning()){
            return;
        }
        animatorSet.end();
        animatorSet.start();
    }

    public void stopAnimation(){
        if(animatorSet != null){
            // cancel fires the end callback, which can post a restart. removeCallbacksAndMessages
            // afterwards drops that post, and restartAnimation also returns early once the set is
            // null.
            animatorSet.cancel();
            animatorSet = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /** 同 startAnimation */
    public void startAnim() {
        startAnimation();
    }

    /** 同 stopAnimation */
    public void stopAnim() {
        stopAnimation();
    }
}
