/*
 * Ties one avatar to the container it sits in, so that an Animation carrying this listener takes
 * that avatar out of the container when it ends.
 */
package com.obdario.match.view;

import android.view.animation.Animation;

import com.rensavio.obdario.commonlibrary.view.RoundImageView;

/**
 * Listener that removes a View from its parent when an animation is finished.
 */
class RemoveViewOnAnimationEnd implements Animation.AnimationListener {
    final MatchMatchAvatarView parentView;
    final RoundImageView avatarView;

    RemoveViewOnAnimationEnd(MatchMatchAvatarView parentView, RoundImageView avatarView) {
        this.parentView = parentView;
        this.avatarView = avatarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A repeating animation calls this only after its final repeat, so the avatar stays in the
        // container until then.
        parentView.removeView(avatarView);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
