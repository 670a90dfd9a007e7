package com.welrovan.ilauncher.new_;

import android.content.DialogInterface;

class LauncherDismissListener implements android.content.DialogInterface.OnDismissListener {
    final Launcher launcher;

    LauncherDismissListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Clears the launcher's reference so a dismissed dialog is not reused.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        launcher.locationDialog = null;
    }
}
