/*
 * Calls TaskUtil.cleanMemory off the handler's thread, stores the result in owner.utilHelper, then
 * posts DataLoadedNotifier to owner.handler.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.utils.TaskUtil;

class DataLoadThread extends Thread {
    final BoostPageView owner;

    DataLoadThread(BoostPageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.utilHelper = TaskUtil.cleanMemory(owner.context);
        owner.handler.post(new DataLoadedNotifier(this));
    }
}
