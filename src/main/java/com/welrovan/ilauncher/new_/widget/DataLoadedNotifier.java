/*
 * Runs on owner.handler's thread after the background clean and sends message 4, one of the two
 * signals BoostPageHandler waits for.
 */
package com.welrovan.ilauncher.new_.widget;

class DataLoadedNotifier implements Runnable {
    final DataLoadThread loader;

    DataLoadedNotifier(DataLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.owner.handler.sendEmptyMessage(4);
    }
}
