/*
 * Applies the loaded app list on the UI thread for message 1 and decides whether to show the empty
 * view.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideAppHandler extends Handler {
    final HideAppActivity activity;

    HideAppHandler(HideAppActivity topLevel) {
        super();
        activity = topLevel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1: // app list loaded
                // A null apps leaves allApps and the adapter as they were.
                if (activity.apps != null) {
                    activity.allApps.clear();
                    activity.allApps.addAll(activity.apps);
                    activity.adapter.notifyDataSetChanged();
                }

                // The empty view shows only in the hidden-only view when there are no apps, and
                // the break skips hiding it. In every other case it is hidden.
                if (activity.showingHidden) {
                    if (activity.allApps == null || activity.allApps.size() == 0) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                activity.emptyView.setVisibility(View.GONE);
                break;
        }
    }
}
