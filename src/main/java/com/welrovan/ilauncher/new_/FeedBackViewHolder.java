/*
 * Caches the views of one feedback row, found once per inflated row, so recycled rows skip the
 * lookups.
 */
package com.welrovan.ilauncher.new_;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class FeedBackViewHolder {
    TextView title;
    TextView subtitle;
    ImageView icon;
    ProgressBar progress;
    final FeedBackAdapter adapter;

    FeedBackViewHolder(FeedBackAdapter topLevel) {
        adapter = topLevel;
    }
}
