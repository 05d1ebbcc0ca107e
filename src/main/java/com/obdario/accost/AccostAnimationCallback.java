/*
 * When the overlay finishes, removes it from the content group, shows the button view again and
 * notifies the finish listener, all through the loader's fields.
 */
package com.obdario.accost;

import android.app.Activity;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

class AccostAnimationCallback implements SVGACallback {
    final AccostAnimationLoader loader;

    AccostAnimationCallback(AccostAnimationLoader accostAnimationLoader) {
        this.loader = accostAnimationLoader;
    }

    public void onRepeat() {
    }

    public void onStep(int i, double d) {
    }

    public void onPause() {
    }

    public void onFinished() {
        // The cast holds because the loader is only built for Activity contexts; a finishing or
        // destroyed activity skips cleanup.
        if (!((Activity) loader.context).isFinishing() && !((Activity) loader.context).isDestroyed()) {
            loader.group.removeView(loader.animView);
            loader.view.setVisibility(View.VISIBLE);
            if (loader.listener != null) {
                loader.listener.onFinish();
            }
        }
    }
}
