/*
 * Caches a theme ad row's icon and title views; ThemeListAdapter stores it as that row's view tag.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeAdHolder
{
    final ThemeActivity activity;

    ImageView icon;
    TextView title;

    ThemeAdHolder(ThemeActivity activity)
    {
        this.activity = activity;
    }
}
