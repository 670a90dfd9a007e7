/*
 * Closes the feedback screen when its close control is clicked.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
