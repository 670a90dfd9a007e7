/*
 * Caches one app row's views and the LauncherItem bound to it. The check listener reads app and
 * divider through the checkbox tag.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class HideAppViewHolder {
    public TextView title;
    public ImageView icon;
    public View divider;
    public com.welrovan.ilauncher.new_.data.LauncherItem app;
    public CheckBox checkBox;
    final HideAppActivity activity;

    HideAppViewHolder(HideAppActivity topLevel) {
        activity = topLevel;
    }
}
