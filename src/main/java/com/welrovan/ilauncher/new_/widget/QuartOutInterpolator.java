package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

/**
 * Computes t^5 + 1 with t = x - 1. f(0) = 0, f(0.5) = 0.96875, f(1) = 1.
 */
final class QuartOutInterpolator implements Interpolator{
	@Override
	public float getInterpolation(float source) {
		float t = source - 1.0F;
		return t * (t * t * t * t) + 1.0F;
	}
}
