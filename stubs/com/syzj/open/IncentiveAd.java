/*
 * Stand-in for an incentive-ad SDK (com.syzj), which no registry serves; an ad network, not
 * rebuilt: a loaded incentive ad. None is ever loaded here (see JjSdk).
 */
package com.syzj.open;

import android.app.Activity;

public interface IncentiveAd {

    void setInteractionListener(InteractionListener listener);

    void showAd(Activity activity);

    boolean isAdEnable();

    void destroy();

    interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onAdComplete();

        void onAdSkipped();

        void onAdVerify();

        void onAdError();
    }
}
