package com.welrovan.ilauncher.new_;

import android.content.DialogInterface;

class LocationDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    final Launcher launcher;

    LocationDialogDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Clears the launcher's reference so a dismissed dialog is not reused.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        launcher.locationDialog = null;
    }
}
