/*
 * Sends the typed feedback when the submit button is pressed and marks the button as sending.
 */
package com.welrovan.ilauncher.new_;

import android.text.TextUtils;
import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void onClick(View v) {
        String feedback = activity.feedbackInput.getText().toString();
        // The input is cleared before the empty check, so a blank submission also leaves the field
        // empty and sends nothing.
        activity.feedbackInput.getEditableText().clear();

        if (!TextUtils.isEmpty(feedback)) {
            activity.sendFeedback(feedback);
            activity.submitButton.setText(R.string.feedback_send_button_sending);
        }
    }
}
