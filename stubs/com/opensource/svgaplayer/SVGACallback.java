/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central; an animation
 * renderer, not rebuilt here: told as an SVGAImageView plays.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
