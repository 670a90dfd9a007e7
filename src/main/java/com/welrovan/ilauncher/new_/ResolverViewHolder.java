/*
 * Caches the title, subtitle and icon views of a resolver row so each row looks them up only once.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ResolverViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;

	public ResolverViewHolder(View target) {
        // The icon id is found by name in the android package at runtime through getIdentifier,
        // not taken from an R constant.
        int iconId = ResolverActivity.resources.getIdentifier("icon", "id",
                "android");
        titleView = ((TextView) target.findViewById(android.R.id.text1));
        subtitleView = ((TextView) target.findViewById(android.R.id.text2));
        iconView = ((ImageView) target.findViewById(iconId));
	}
}
