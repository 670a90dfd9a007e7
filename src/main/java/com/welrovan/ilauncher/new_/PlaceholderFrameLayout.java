/*
 * FrameLayout subclass with only a protected no-argument constructor.
 */
package com.welrovan.ilauncher.new_;

import android.widget.FrameLayout;

public class PlaceholderFrameLayout extends FrameLayout {
    protected PlaceholderFrameLayout() {
        super(null);
    }
}
