/*
 * Holds the three image slots of a three-slot grid row and is stored as the row view's tag for
 * reuse.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;

class WallpaperTripleRowHolder {
    ImageView leftImage;
    ImageView centerImage;
    ImageView rightImage;
    final WallpaperGridAdapter adapter;

    WallpaperTripleRowHolder(WallpaperGridAdapter adapter) {
        this.adapter = adapter;
    }
}
