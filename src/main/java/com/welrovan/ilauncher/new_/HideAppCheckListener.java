package com.welrovan.ilauncher.new_;

import android.view.View;
import android.widget.CompoundButton;

import com.welrovan.ilauncher.new_.data.HiddenAppManager;

class HideAppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HideAppActivity activity;

    HideAppCheckListener(HideAppActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // listenToChecks is false while HideAppAdapter sets checkboxes during binding. That
        // keeps those programmatic changes from hiding or showing apps. Checked hides the app.
        // Unchecked shows it and, in the hidden-only view, reloads so it leaves the list.
        if (activity.listenToChecks) {
            HideAppViewHolder holder = (HideAppViewHolder) buttonView.getTag();
            if (isChecked) {
                HiddenAppManager.getInstance().addHiddenApp(holder.app);
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                HiddenAppManager.getInstance().removeHiddenApp(holder.app);
                if (activity.showingHidden) {
                    activity.loadHiddenApps();
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }

            // Records that the hidden set changed.
            activity.appsChanged = true;
        }
    }
}
