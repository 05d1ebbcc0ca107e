/*
 * Builds and sequences property animations for views, and sets a frame-by-frame drawable as an
 * image background. Most helpers return an animator that has not been started. playSequence starts
 * its set itself, while a set from playBefore runs only once it is passed to startSet.
 */
package com.obdario.live.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

public class AnimatorHelper {

    /**
     * Moves the view along translationX from start to end; the caller must start the animator.
     */
    public static ObjectAnimator translateXAnimator(View view, float start, float end, int duration, TimeInterpolator timeInterpolator) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", start, end);
        transX.setInterpolator(timeInterpolator);
        transX.setDuration(duration);
        return transX;
    }

    /**
     * setBackground exists from API 16 onward, so older platforms fall back to
     * setBackgroundDrawable; the annotation keeps the newer call allowed inside the version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundCompat(ImageView img, AnimationDrawable animation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            img.setBackground(animation);
        } else {
            img.setBackgroundDrawable(animation);
        }
    }

    public static ObjectAnimator scaleBounceAnimator(final View view, float start) {
        // The property name is passed as it stands. The view actually changes through the update
        // listener below, which writes each animated value (from start up to 1.0, over 100 ms,
        // with a bounce) to both scale axes so the view grows evenly.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "Alden", start, 1.0f).setDuration(100);
        anim.setInterpolator(new BounceInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) (animation.getAnimatedValue());
                view.setScaleX(s);
                view.setScaleY(s);
            }
        });
        return anim;
    }

    public static ObjectAnimator startTransTopAndFadeAnimator(View view, float start, float top, int duration, int delay) {
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", start, top);
        PropertyValuesHolder holderA = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, holderY, holderA);
        anim.setStartDelay(delay);
        anim.setDuration(duration);
        return anim;
    }

    /**
     * Plays as first, then as1, then as2: as is set to run before as1, and as2 after as1. The set
     * is started here, so callers should not start it again.
     */
    public static AnimatorSet playSequence(ObjectAnimator as, ObjectAnimator as1, ObjectAnimator as2) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(as).before(as1);
        animatorSet.play(as2).after(as1);
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Returns an unstarted set in which as finishes before as2 begins; hand it to startSet or
     * start it directly.
     */
    public static AnimatorSet playBefore(ValueAnimator as, ValueAnimator as2) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(as).before(as2);
        return animatorSet;
    }

    public static AnimatorSet startSet(AnimatorSet set) {
        set.start();
        return set;
    }
}
