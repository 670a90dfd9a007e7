/*
 * Abstract image source: subclasses supply a Drawable, a scale factor and a Uri.
 */
package com.welrovan.ilauncher.new_;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class ImageResource {
    public abstract Drawable getDrawable();

    public abstract double getScale();

    public abstract Uri getUri();
}
