/*
 * Builds a GET URL from the feedback text, screen size and device model, calls the feedback API,
 * and decodes the reply in two JSON layers before telling the handler. The sending flag is raised
 * at the start and lowered once any response arrives.
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one feedback text as a GET query. On a server "OK", the handler appends the text to the list
 * as a question row. All results reach the UI only through activity.handler.
 */
class FeedBackSubmitTask implements Runnable {
    final FeedBackActivity activity;
    final String content;

    FeedBackSubmitTask(FeedBackActivity topLevel, String content) {
        activity = topLevel;
        this.content = content;
    }

    @Override
    public void run() {
        activity.sending = true;
        // If UTF-8 encoding fails, these values stay "unknown" and are sent as that text.
        String devModel = "unknown";
        String feedbackContent = "unknown";
        try {
            feedbackContent = URLEncoder.encode(content, "utf-8");
            devModel = URLEncoder.encode(PrefUtils.getDeviceModel(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: the content "hi there" is encoded as hi+there, giving
        // ...?screen=<size>&content=hi+there&devmodel=<model>. The screen value is appended
        // without encoding.
        String url = ApiUrls.getFeedbackUrl()
                + "?screen=" + PrefUtils.getScreenSize(activity)
                + "&content=" + feedbackContent
                + "&devmodel=" + devModel;

        Log.e(activity.className, "getUserFeedbackUrl  result=" + url);

        final String result = com.welrovan.ilauncher.new_.utils.HttpUtil.httpGet(url);

        Log.e(activity.className, "getUserFeedbackUrl  result=" + result);
        JSONObject jsResult;
        String data;
        JSONObject jsData;
        String msg;

        // A null result is treated as no network and reported as message -1.
        if (result == null) {
            activity.handler.sendEmptyMessage(-1);
        } else {
            activity.sending = false;

            try {
                jsResult = new JSONObject(result);
                if (!jsResult.has("data")) {
                    activity.handler.sendEmptyMessage(0);
                    return;
                } else {
                    // data is read as a string and parsed again, so it can arrive either as a
                    // nested object or as a JSON-encoded string.
                    data = jsResult.getString("data");
                    if (data == null) {
                        return;
                    } else {
                        jsData = new JSONObject(data);
                        if (!jsData.has("message")) {
                            activity.handler.sendEmptyMessage(0);
                            return;
                        } else {
                            msg = jsData.getString("message");
                            if (msg == null) {
                                return;
                            } else if (msg.equals("OK")) {
                                FeedBackItem item = new FeedBackItem(activity);
                                item.text = content;
                                item.type = 0;
                                item.time = System.currentTimeMillis();
                                // The list changes on the UI thread, with its notification.
                                activity.handler.obtainMessage(0, item).sendToTarget();
                                return;
                            }
                        }
                    }
                }
                // Any message other than "OK" ends here with 0, which restores the button label
                // without adding a row.
                activity.handler.sendEmptyMessage(0);
            } catch (JSONException e) {
                // Malformed JSON at either layer also sends 0.
                activity.handler.sendEmptyMessage(0);
                e.printStackTrace();
            }
        }
    }
}
