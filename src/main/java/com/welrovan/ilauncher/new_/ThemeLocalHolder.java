/*
 * Caches one local-theme cell's views and the ThemeInfo it shows; the adapter sets it as the
 * cell's tag and the detail click listener reads item from it.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrovan.ilauncher.new_.data.ThemeInfo;

class ThemeLocalHolder
{
    final ThemeLocalDownloadActivity activity;

    public ImageView icon;
    public ThemeInfo item;
    public RelativeLayout leftItem;
    public RelativeLayout rightItem;

    public RelativeLayout leftAction;
    public RelativeLayout leftApplied;

    ThemeLocalHolder(ThemeLocalDownloadActivity activity)
    {
        this.activity = activity;
    }
}
