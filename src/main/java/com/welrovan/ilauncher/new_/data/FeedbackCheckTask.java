/*
 * Downloads the user's feedback list, counts the replied entries, and caches the list, the count
 * and a timestamp in preferences. When the count exceeds the one saved last time and the task is
 * not silent, it raises AdManager.hasNewFeedback. A null reply or any JSON error stores nothing.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.util.Log;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class FeedbackCheckTask implements Runnable {
     final AdManager adManager;
     final Context context;
     final boolean silent;

	FeedbackCheckTask(AdManager adManager, Context context, boolean silent) {
		this.adManager = adManager;
		this.context = context;
        this.silent = silent;
	}

	@Override
    public void run() {
        String response = HttpUtil.httpGet(ApiUrls.getUserFeedbackListUrl());
        if (response != null) {
            String responseJsonStr;
            int totalHasRepliedCount;
            try {
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has("data")) {
                    // getString returns the array's JSON text, which is wrapped back into
                    // {"data":...} for storage; getJSONArray below re-reads the same key as an
                    // array, and a non-array value throws there.
                    responseJsonStr = jsonObj.getString("data");
                } else {
                    responseJsonStr = null;
                }
                if (responseJsonStr == null) {
                    return;
                }

                totalHasRepliedCount = 0;
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject obj = (JSONObject) jsonArray.get(j);
                    // Counts entries with status exactly 1 whose reply_content is present and not null.
                    if (!(!obj.has("status") || obj.getInt("status") != 1)) {
                        if (!obj.isNull("reply_content")) {
                            totalHasRepliedCount++;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            int curHasRepliedCount = PrefUtils.getInt(context, "feedback_content_rpl_num", 0);
            // Example: saved 2 and counted 3 sets the flag. The count is saved below even when
            // silent, so a silent run takes in new replies and a later run will not flag them; a
            // drop to 1 lowers the baseline, so reaching 2 later flags again.
            if (totalHasRepliedCount > curHasRepliedCount) {    // have new feedback
                if (!silent) {
                    Log.e(adManager.tag, "getUserFeedbackListUrl  HAVE_NEW_FEEDBACK");
                    AdManager.hasNewFeedback = true;
                }
            }

            PrefUtils.putString(context, "feedback_content", "{\"data\":" + responseJsonStr + "}");
            PrefUtils.putInt(context, "feedback_content_rpl_num", totalHasRepliedCount);
            // The time is stored as decimal milliseconds text.
            PrefUtils.putString(context, "feedback_content_time", "" + System.currentTimeMillis());
        }
    }
}
