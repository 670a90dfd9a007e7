package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

/**
 * Ease-out curve f(t) = (t - 1)^5 + 1. f(0) = 0, f(1) = 1, and f(0.5) = 0.96875.
 */
final class OutQuintInterpolator
  implements Interpolator
{
  public float getInterpolation(float paramFloat)
  {
    float f1 = paramFloat - 1.0F;
    float f2 = f1 * (f1 * (f1 * (f1 * f1)));
    return f2 + 1.0F;
  }
}
