/*
 * Rebuilds the feedback list from JSON cached in preferences under "feedback_content", then sends
 * message 0 so the handler refreshes the list. The cached object's "data" array lists entries with
 * "status", "feedback_content" and, when answered, "reply_content".
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;

import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackListLoader implements Runnable {
    final FeedBackActivity activity;

    FeedBackListLoader(FeedBackActivity topLevel) {
        activity = topLevel;
    }

    @Override
    public void run() {
        String result = PrefUtils.getString(activity.context, "feedback_content", null);
        Log.e("feedback", "result=" + result);
        // With no cached value it returns without sending a message, so the list keeps its current
        // rows.
        if (result == null) {
            return;
        }
        JSONObject jsResult;
        JSONObject jsEntry;
        JSONArray jdArrayData;
        try {
            jsResult = new JSONObject(result);
            if (jsResult == null) {
                return;
            }
            if (jsResult.has("data")) {
                jdArrayData = jsResult.getJSONArray("data");
                if (jdArrayData != null) {
                } else return;
            } else return;

            // The list is cleared only after a "data" array is found, so a missing key leaves the
            // old rows in place.
            activity.items.clear();
            for (int index = 0; index < jdArrayData.length(); index++) {
                // Example:
                // [{"status":1,"feedback_content":"Q","reply_content":"A"},{"status":0,"feedback_content":"R"}]
                // gives the rows Q (0), A (1), R (0).
                jsEntry = (JSONObject) jdArrayData.get(index);
                // Entries without "status" are skipped. Each kept entry adds a question row (type
                // 0). With status 1 and a non-null reply, the reply follows as a type 1 row.
                if (jsEntry.has("status")) {
                    FeedBackItem itemQuestion = new FeedBackItem(activity);
                    itemQuestion.text = jsEntry.getString("feedback_content");
                    itemQuestion.type = 0;
                    activity.items.add(itemQuestion);
                    if (jsEntry.getInt("status") == 1 && !jsEntry.isNull("reply_content")) {
                        FeedBackItem itemSubmited = new FeedBackItem(activity);
                        itemSubmited.text = jsEntry.getString("reply_content");
                        itemSubmited.type = 1;
                        activity.items.add(itemSubmited);
                    }
                }
            }
            activity.handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            // A parse error, even partway through, still sends 0, so any rows added before it are
            // shown.
            activity.handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}
