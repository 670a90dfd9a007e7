package com.welrovan.ilauncher.new_;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedBackHandler extends Handler {
    final FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity topLevel) {
        super();
        activity = topLevel;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message restores the send button label. Code 0 appends the sent row it may carry,
        // refreshes the list and selects its last row; -1 shows the no-network toast.
        activity.submitButton.setText(R.string.feedback_send_button);
        if (msg.what == 0) {
            if (msg.obj != null) {
                activity.items.add((FeedBackItem) msg.obj);
            }
            activity.adapter.notifyDataSetChanged();
            activity.feedbackList.setSelection(activity.adapter.getCount() - 1);
        } else if (msg.what == -1) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_wifi_error), Toast.LENGTH_SHORT).show();
        }
    }
}
