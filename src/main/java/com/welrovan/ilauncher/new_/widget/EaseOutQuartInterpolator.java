package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		// Computes 1 + (t - 1)^5, so 0 maps to 0 and 1 maps to 1. For example, t = 0.5 gives
		// 0.96875.
		t -= 1.0f;
		return t * (t * t * t * t) + 1.0f;
	}
}
