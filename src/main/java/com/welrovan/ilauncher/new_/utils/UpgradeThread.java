package com.welrovan.ilauncher.new_.utils;

import android.content.Context;

class UpgradeThread extends Thread {
    final UpdateChecker checker;
    final Context context;

    UpgradeThread(UpdateChecker upgradeChecker, Context context) {
        this.checker = upgradeChecker;
        this.context = context;
    }

    @Override
    public void run() {
        checker.requestUpgradeInfo(context);
    }
}
