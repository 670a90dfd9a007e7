/*
 * Drives PopBoostActivity's timeout: any other message schedules MSG_TIMEOUT, which closes the
 * activity and records the touch guide as shown.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

class PopBoostHandler extends Handler {
    final PopBoostActivity activity;

    PopBoostHandler(PopBoostActivity popBoostActivity) {
        activity = popBoostActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every handled message but MSG_TIMEOUT itself schedules MSG_TIMEOUT 4 seconds later.
        if (msg.what != activity.MSG_TIMEOUT)
            sendEmptyMessageDelayed(activity.MSG_TIMEOUT, 4000L);
        // On timeout the activity finishes, and SHOW_GUIDE_TOUCH is raised from 0 to 1; any other
        // stored value is left unchanged.
        if(msg.what == activity.MSG_TIMEOUT){
            activity.finish();
            int showGuideTouch = PrefUtils.getInt(activity, "SHOW_GUIDE_TOUCH", 0);
            if (showGuideTouch == 0)
                PrefUtils.putInt(activity, "SHOW_GUIDE_TOUCH", 1);

        }
    }
}
