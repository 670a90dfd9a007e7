/*
 * Turns the search thread's message codes into UI work on the handler's looper: 6 refreshes the
 * list, and 7 shows a toast asking the user to try again.
 */
package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.data.CityDatabase;

class CityListHandler extends Handler {
    final CityListActivity activity;

    CityListHandler(CityListActivity topLevel) {
        super();
        activity = topLevel;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Any other code falls through the switch and does nothing.
        switch (msg.what) {
            case 6: // city search finished
                activity.refreshList();
                break;

            case 7: // city database not ready yet
                Toast.makeText(activity, "Please Waiting for Download City infomation\u2026\u2026try again later", Toast.LENGTH_SHORT).show();
                CityDatabase.getInstance().isDatabaseReady();
                break;
        }
    }
}
