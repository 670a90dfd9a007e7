package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolatorAlt implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		// Same formula as EaseOutQuartInterpolator, 1 + (t - 1)^5, so t = 0.5 gives 0.96875.
		t -= 1.0f;
		return t * (t * t * t * t) + 1.0f;
	}
}
