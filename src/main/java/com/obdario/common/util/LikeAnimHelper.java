/*
 * Plays a short "like" effect on a view: a scale pulse on both axes and a rotation wobble, all
 * started together from one AnimatorSet. Both effects turn around a fixed pivot near the view's
 * left edge.
 */
package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class LikeAnimHelper {

    public static void showLikeAnim(View likeButton) {
        Animator likeScaleAnim, likeRotateAnim;
        List<Animator> animators = new ArrayList<>();

        // The pivot sits 60 px down the left edge, so the pulse and wobble swing around that point
        // instead of the centre.
        likeButton.setPivotX(0);
        likeButton.setPivotY(60);

        for (int i = 0; i < animators.size(); i++) {

        }
        // Each axis grows by 6%, dips to 96%, then settles at normal size.
        likeScaleAnim = ObjectAnimator.ofFloat(likeButton, "scaleX", 1f, 1.06f, 0.96f, 1.0f);
        Animator likeScaleAnimY = ObjectAnimator.ofFloat(likeButton, "scaleY", 1f, 1.06f, 0.96f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.play(likeScaleAnim).with(likeScaleAnimY);
        set.setDuration(225);

        // Create rotate animator
        likeRotateAnim = ObjectAnimator.ofPropertyValuesHolder(likeButton,

                PropertyValuesHolder.ofKeyframe("rotation",
                        Keyframe.ofFloat(0.0f, 0.0f),
                        Keyframe.ofFloat(0.3f, -10.0f),
                        Keyframe.ofFloat(0.7f, 10.0f),
                        Keyframe.ofFloat(1.0f, 0.0f)))
                .setDuration(300);

        // The rotation is added with no ordering link, so it starts at the same moment as the
        // scale pair: 0°, then -10° at 30% of its run, +10° at 70%, back to 0°.
        set.play(likeRotateAnim);
        set.start();
    }
}
