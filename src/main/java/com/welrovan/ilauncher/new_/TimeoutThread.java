/*
 * Self-starting watchdog: waits on a one-count latch up to timeoutMillis, and unless release()
 * arrives first it calls the owner's onTimeout and sets timedOut; an interrupted wait counts as a
 * timeout.
 */
package com.welrovan.ilauncher.new_;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class TimeoutThread extends Thread {
    private long timeoutMillis;
    private WeakReference ownerRef;
    CountDownLatch latch;
    boolean timedOut;

    public TimeoutThread(RequestClient owner, long timeout) {
        super();
        // A weak reference keeps the waiting thread from holding the owner reachable; a collected
        // owner skips onTimeout and leaves timedOut false.
        this.ownerRef = new WeakReference(owner);
        this.timeoutMillis = timeout;
        latch = new CountDownLatch(1);
        timedOut = false;
        start();
    }

    private void fireTimeout() {
        RequestClient owner = (RequestClient) ownerRef.get();
        if (owner != null) {
            owner.onTimeout();
            timedOut = true;
        }
    }

    public void release() {
        latch.countDown();
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    @Override
    public void run() {
        try {
            if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                fireTimeout();
            }
        } catch (InterruptedException ex) {
            fireTimeout();
        }
    }
}
