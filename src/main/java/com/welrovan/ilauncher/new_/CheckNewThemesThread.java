/*
 * Background thread that fetches the theme-check URL and stores any reported latest version. It
 * then notifies the launcher through its handler with message 8.
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CheckNewThemesThread extends Thread {
    final Launcher launcher;

    CheckNewThemesThread(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        String checkNewUrl = ApiUrls.getCheckNewThemesUrl();
        Log.e(launcher.TAG, "checkNewThemes url=" + checkNewUrl);
        // The request runs on this thread, so it blocks only this thread; a null result skips all
        // parsing.
        String data = HttpUtil.httpGet(checkNewUrl);
        Log.e(launcher.TAG, "checkNewThemes result=" + data);
        if(data != null) {
            try {
                JSONObject object = new JSONObject(data);
                if(object.has("data")) {
                    JSONObject dataObject = object.getJSONObject("data");
                    if(dataObject != null) {
                        if(dataObject.has("latestVersion")) {
                            String version = dataObject.getString("latestVersion");
                            if(version != null) {
                                // Saved only when the response holds a non-null "latestVersion"
                                // string inside "data".
                                ThemeActivity.saveLatestDataVersion(version);
                            }
                        }
                        // Sent whenever a "data" object exists, even if it has no "latestVersion";
                        // a malformed response ends in the catch below and sends nothing.
                        launcher.handler.sendEmptyMessage(8);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
