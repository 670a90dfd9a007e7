/*
 * Negative-button handler for the upgrade dialog. It only dismisses the dialog, leaving the
 * checker's stored upgrade data as it is.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {
    final UpdateChecker checker;

    NegativeClickListener(UpdateChecker upgradeChecker) {
        this.checker = upgradeChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
