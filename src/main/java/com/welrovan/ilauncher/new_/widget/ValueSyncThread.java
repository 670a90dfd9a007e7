/*
 * Copies TaskUtil's usedPercent into owner.progress on a background thread. When the value changed
 * and the listener is not editing, it posts a ViewInvalidateTask to owner.handler.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.utils.TaskUtil;

class ValueSyncThread extends Thread {
    final BoostPageView owner;

    ValueSyncThread(BoostPageView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progress != TaskUtil.getInstance().usedPercent) {
            owner.progress = TaskUtil.getInstance().usedPercent;
            if (!owner.listener.isEditing())
                owner.handler.post(new ViewInvalidateTask(this));
        }
    }
}
