/*
 * On RESET_ACTION broadcasts, forwards the event to the launcher's handler as empty message 4;
 * other actions are ignored.
 */
package com.welrovan.ilauncher.new_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
    final Launcher launcher;

    ActionReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Launcher.RESET_ACTION)){
            // Runs through the handler so the reset is handled on the handler's thread rather than
            // inside the receiver.
            launcher.handler.sendEmptyMessage(4);
        }
    }
}
