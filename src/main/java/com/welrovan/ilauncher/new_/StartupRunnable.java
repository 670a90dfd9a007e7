/*
 * Posted once the apps are loaded. It redraws the workspace, handles first-run setup, then
 * registers receivers and observers and starts background work. Order matters: isLoaded is set
 * only after the receivers are registered.
 */
package com.welrovan.ilauncher.new_;

import android.view.View;

import com.welrovan.ilauncher.new_.utils.NotificationHelper;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

class StartupRunnable implements Runnable {
    final Launcher launcher;

    StartupRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        launcher.workSpace.refreshAllPages();
        launcher.searchView.setVisibility(View.INVISIBLE);
        // The first-run flag is read before it is cleared on the next line; swapping them would
        // stop the promo from ever being scheduled.
        if(PrefUtils.isFirstRun(launcher)) {
            launcher.handler.postDelayed(new ConditionalStartRunnable(this), 2000L);
        }
        PrefUtils.setFirstRun(launcher, false);
        launcher.setupAfterLoad();
        launcher.registerReceivers();
        launcher.registerObservers();
        launcher.updateBadges();
        launcher.checkUpdates();
        // PackageChangeReceiver starts acting on broadcasts only from here on.
        launcher.isLoaded = true;
        NotificationHelper.initNotificationAccess(launcher);
        launcher.reserved();
        launcher.startSyncThread();
    }
}
