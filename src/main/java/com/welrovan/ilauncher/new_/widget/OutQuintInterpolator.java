/*
 * Eases out with (input - 1)^5 + 1. For example, 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Interpolator;

final class OutQuintInterpolator
  implements Interpolator
{
  public float getInterpolation(float input)
  {
    float t = input - 1.0F;
    return t * (t * (t * (t * t))) + 1.0F;
  }
}
