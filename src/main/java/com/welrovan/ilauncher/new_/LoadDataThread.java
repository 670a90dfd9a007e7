/*
 * Loads the app list on a background thread, then tells the launcher through handler message 1.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.data.AppLoader;

class LoadDataThread extends Thread {
    final Launcher launcher;

    LoadDataThread(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        // Holding loadLock keeps other code using the same lock from seeing appList while it is
        // replaced.
        synchronized(launcher.loadLock){
            launcher.appList = AppLoader.getInstance().loadApps(launcher);
        }
        // Sent after the lock is released, so the handler can take loadLock without waiting on
        // this thread.
        launcher.handler.sendEmptyMessage(1);
    }
}
