/*
 * Background thread that runs UpdateChecker.requestUpgradeInfo with its stored context and
 * listener. This keeps the blocking HTTP request off the caller's thread.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.Context;

class UpgradeThread extends Thread {
    final UpdateChecker checker;
    final Context context;
    final UpgradeListener listener;

    UpgradeThread(UpdateChecker upgradeChecker, Context context, UpgradeListener listener) {
        this.checker = upgradeChecker;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        checker.requestUpgradeInfo(context, listener);
    }
}
