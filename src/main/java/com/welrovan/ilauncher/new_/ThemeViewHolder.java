/*
 * Caches a theme row's title, subtitle, count and icon views plus its ThemeInfo; ThemeListAdapter
 * keeps it in the row's tag.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.ThemeInfo;

class ThemeViewHolder
{
    final ThemeActivity activity;

    public TextView title;
    public TextView subtitle;
    public TextView count;
    public ImageView icon;
    public ThemeInfo item;

    ThemeViewHolder(ThemeActivity activity)
    {
        this.activity = activity;
    }
}
