/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served on Maven Central; an animation
 * renderer, not rebuilt here: told which named area of a playing
 * animation was tapped.
 */
package com.opensource.svgaplayer;

import androidx.annotation.NonNull;

public interface SVGAClickAreaListener {
    void onClick(@NonNull String clickKey);
}
