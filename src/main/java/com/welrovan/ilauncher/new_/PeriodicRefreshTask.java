package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.data.DataUpdater;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so it only asks DataUpdater for an update through the launcher
 * handler, with argument 5.
 */
class PeriodicRefreshTask extends TimerTask {
    final Launcher launcher;

    PeriodicRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        DataUpdater.getInstance().requestUpdate(launcher.handler, 5);
    }
}
