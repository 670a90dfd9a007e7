/*
 * Positive-button handler for the upgrade dialog. On click it asks the UpdateChecker to open its
 * stored APK link with the given Context. The dialog itself is not dismissed here.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.Context;
import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateChecker checker;
    final Context context;

    PositiveClickListener(UpdateChecker upgradeChecker, Context context) {
        this.checker = upgradeChecker;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checker.openApkUrl(context);
    }
}
