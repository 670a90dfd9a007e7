package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

/**
 * Same curve as QuartOutInterpolator: t^5 + 1 with t = x - 1, so f(0.5) = 0.96875.
 */
final class QuartOutInterpolatorAlt implements Interpolator{
	@Override
	public float getInterpolation(float source) {
		float t = source - 1.0F;
		return t * (t * t * t * t) + 1.0F;
	}
}
