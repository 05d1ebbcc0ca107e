/*
 * Removes a bubble avatar from its GameMatchAvatarView once its fade animation ends, so faded
 * bubbles leave the layout instead of piling up; the start and repeat callbacks do nothing.
 */
package com.obdario.game.view;

import android.view.animation.Animation;

import com.rensavio.obdario.commonlibrary.view.RoundImageView;

class AvatarFadeListener implements Animation.AnimationListener {

    final GameMatchAvatarView parent;

    final RoundImageView avatar;

    AvatarFadeListener(GameMatchAvatarView parent, RoundImageView avatar) {
        this.parent = parent;
        this.avatar = avatar;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.removeView(avatar);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
