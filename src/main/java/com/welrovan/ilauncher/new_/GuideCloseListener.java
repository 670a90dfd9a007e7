/*
 * Closes the touch guide screen when its close control is clicked.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
    final GuideTouchActivity activity;

    GuideCloseListener(GuideTouchActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
