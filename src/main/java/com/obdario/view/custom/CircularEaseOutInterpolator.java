/*
 * Maps animation progress t to sqrt(1 − (t − 1)²), a quarter-circle curve that starts fast and
 * slows into the end.
 */
package com.obdario.view.custom;

import android.view.animation.Interpolator;

public class CircularEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sqrt(1.0 - Math.pow(input - 1, 2));
    }
}
