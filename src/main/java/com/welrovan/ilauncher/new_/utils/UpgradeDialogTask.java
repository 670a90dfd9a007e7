/*
 * Runnable posted to UpdateChecker's handler. It makes showUpgradeDialog build and show the dialog
 * on the handler's thread instead of the network thread.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.Context;

class UpgradeDialogTask implements Runnable {
    final UpdateChecker checker;
    final Context context;

    UpgradeDialogTask(UpdateChecker upgradeChecker, Context context) {
        this.checker = upgradeChecker;
        this.context = context;
    }

    @Override
    public void run() {
        checker.showUpgradeDialog(context);
    }
}
