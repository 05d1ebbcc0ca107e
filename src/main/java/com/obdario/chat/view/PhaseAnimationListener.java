/*
 * Moves the gift overlay through its phases: when a set ends, state 1 starts the bounce and state
 * 2 the exit, and state 0 hides the overlay, clears animating and reports 1.
 */
package com.obdario.chat.view;

import android.view.View;
import android.view.animation.Animation;

import com.obdario.control.tools.AppLogs;
import com.dorrerel.contants.Constants;

class PhaseAnimationListener extends ChatGiftAnimation.AnimationStateListener {

    final ChatGiftAnimation giftAnimation;

    PhaseAnimationListener(ChatGiftAnimation giftAnimation) {
        giftAnimation.super();
        this.giftAnimation = giftAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AppLogs.log("onAnimationEnd==");
        if (this.state == 1) {
            this.giftAnimation.playBounceAnimation();
        } else if (this.state == 2) {
            this.giftAnimation.playStartAnimation();
        } else if (this.state == 0) {
            this.giftAnimation.giftImage.setVisibility(View.GONE);
            this.giftAnimation.animating = false;
            this.giftAnimation.setVisibility(View.GONE);
            //通知完成动画
            this.giftAnimation.notifyCallback(1);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The gift sound plays only as the entry phase starts, and only when the SIP helper
        // reports no call in progress.
        if (this.state == 1 && !Constants.getM_pjSipHelper().isEngagedInCall()) {
            this.giftAnimation.reportGiftShown();
        }
    }
}
