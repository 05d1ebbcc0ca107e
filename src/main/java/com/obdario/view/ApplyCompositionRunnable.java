/*
 * Applies a downloaded Lottie composition to the callback's view on the main thread. It then
 * starts playback or jumps to the last frame, depending on the callback's autoPlay flag.
 */
package com.obdario.view;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;

class ApplyCompositionRunnable implements Runnable {
    final LottieResponseCallback callback;
    final LottieResult<LottieComposition> result;

    ApplyCompositionRunnable(LottieResponseCallback callback, LottieResult<LottieComposition> result){
        this.callback=callback;
        this.result=result;
    }
    @Override
    public void run() {
        // A null value keeps the view's current composition, but the play-or-last-frame step below
        // still runs.
        if (result.getValue() != null) {
            callback.imageView.setComposition(result.getValue());
        }
        if (callback.autoPlay) {
            callback.imageView.playAnimation();
        } else {
            callback.imageView.setProgress(1f);
        }
    }
}
