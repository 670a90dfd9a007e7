package com.welrovan.ilauncher.new_.widget;

/**
 * Flags the owner for redraw. The invalidate is skipped while the owner has no container.
 */
class ViewInvalidateTask implements Runnable {

    final ValueSyncThread syncThread;

    ViewInvalidateTask(ValueSyncThread syncThread) {
        this.syncThread = syncThread;
    }

    @Override
    public void run() {
        syncThread.owner.needsRedraw = true;
        if (syncThread.owner.container != null) {
            syncThread.owner.container.postInvalidate();
        }
    }
}
