package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.data.LocationManager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only asks LocationManager for a location through the launcher
 * handler, with argument 5.
 */
class PeriodicRefreshTask extends TimerTask {
    final Launcher launcher;

    PeriodicRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        LocationManager.getInstance().requestLocation(launcher.handler, 5);
    }
}
