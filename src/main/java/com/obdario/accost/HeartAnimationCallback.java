/*
 * When the heart overlay finishes, removes it from the content group, makes the user-info image
 * visible again and notifies the finish listener.
 */
package com.obdario.accost;

import android.app.Activity;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

class HeartAnimationCallback implements SVGACallback {
    final HeartAnimationLoader loader;

    HeartAnimationCallback(HeartAnimationLoader heartAnimationLoader) {
        this.loader = heartAnimationLoader;
    }

    public void onRepeat() {
    }

    public void onStep(int i, double d) {
    }

    public void onPause() {
    }

    public void onFinished() {
        // The cast holds because HeartAnimationLoader is only built for Activity contexts; a
        // finishing or destroyed activity skips cleanup.
        if (!((Activity) loader.context).isFinishing() && !((Activity) loader.context).isDestroyed()) {
            loader.group.removeView(loader.animView);
            loader.view.setVisibility(View.VISIBLE);
            if (loader.listener != null) {
                loader.listener.onFinish();
            }
        }
    }
}
