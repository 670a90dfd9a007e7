/*
 * Counts PopBoostActivity's progress down in steps of 3 every 50 ms until it falls below the
 * target, then sends handler message 0.
 */
package com.welrovan.ilauncher.new_;

class ProgressAnimationRunnable implements Runnable {
    final PopBoostActivity activity;
    final int targetProgress;

    ProgressAnimationRunnable(PopBoostActivity popBoostActivity, int targetProgress) {
        activity = popBoostActivity;
        this.targetProgress = targetProgress;
    }

    public void run() {
        // The loop runs while progress is at or above the target. For example, with progress 50
        // and a target of 40 it goes 47, 44, 41, 38, then stops, ending below the target.
        while (activity.progress >= targetProgress) {
            activity.progress -= 3;
            System.out.println(activity.progress);
            activity.progressBar.setProgress(activity.progress);
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Message 0 is not MSG_TIMEOUT, so it leads PopBoostHandler to schedule the 4-second
        // close.
        activity.handler.sendEmptyMessage(0);
    }
}
