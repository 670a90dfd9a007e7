package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolatorAlt2 implements Interpolator
{

    @Override
    public float getInterpolation(float p_sInput)
    {
        // Returns 1 + (x - 1)^5: 0 maps to 0, 1 to 1, 0.5 to 0.96875.
        float t = p_sInput - 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }

}
