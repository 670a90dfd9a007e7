/*
 * Recomputes the missed-call badge whenever this receiver gets any broadcast, ignoring the action
 * and extras.
 */
package com.welrovan.ilauncher.new_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PhoneCallReceiver extends BroadcastReceiver {
    final Launcher launcher;

    PhoneCallReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onReceive(Context context, Intent intent) {
        int missedCount = launcher.getMissedCallCount();
        launcher.workSpace.setPhoneCallCount(missedCount);
    }
}
