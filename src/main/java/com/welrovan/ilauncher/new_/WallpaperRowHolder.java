/*
 * Holds the two image slots of a two-slot grid row and is kept in the row view's tag.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;

class WallpaperRowHolder
{
    ImageView leftImage;
    ImageView rightImage;
    final WallpaperGridAdapter adapter;
    WallpaperRowHolder(WallpaperGridAdapter adapter)
    {
        this.adapter = adapter;
    }
}
