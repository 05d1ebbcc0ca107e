/*
 * Maps animation progress onto a decaying oscillation that settles around 1.
 */
package com.rensavio.obdario.module.match.animation;

import android.view.animation.Interpolator;

/**
 * Elastic Interpolator
 */
public class ElasticInterpolator implements Interpolator {

	private float period;

	public ElasticInterpolator(float period) {
		this.period = period;
	}

	@Override
	public float getInterpolation(float x) {
		float p = period;
		// At x = 0 the sine term is -1, so the result is 0.
		return (float) (Math.pow(2, -10 * x) * Math.sin(2 * Math.PI * (x - p / 4) / p) + 1);
	}


}
