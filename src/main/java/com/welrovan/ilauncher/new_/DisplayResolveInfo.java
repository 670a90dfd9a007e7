/*
 * Holds one resolved activity entry for ResolverActivity: its ResolveInfo, labels, intent and
 * icon.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

final class DisplayResolveInfo {
    final ResolverActivity resolver;
    ResolveInfo resolveInfo;
    CharSequence label;
    CharSequence extendedLabel;
    /**
     * Left null by the constructor; LoadIconTask fills it in later and refreshes the list.
     */
    Drawable icon;
    Intent intent;

    DisplayResolveInfo(ResolverActivity activity, ResolveInfo ri, CharSequence label, CharSequence extendedInfo, Intent intent) {
        resolver = activity;
        resolveInfo = ri;
        this.label = label;
        extendedLabel = extendedInfo;
        this.intent = intent;
    }
}
