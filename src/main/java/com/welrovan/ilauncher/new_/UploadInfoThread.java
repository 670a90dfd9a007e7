/*
 * Posts screen, RAM, extra and default-home info as a form, and records the report date only when
 * the server answers "OK".
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadInfoThread extends Thread {
    final Launcher launcher;

    UploadInfoThread(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        String uploadUrl = ApiUrls.getUploadInfoUrl();
        String names[] = {"screen", "ram", "extra", "default_home"};
        // The four values line up by index with the four names above; the RAM total is turned into
        // text by string concatenation.
        String values[] = {PrefUtils.getScreenSize(launcher.getApplicationContext()), ("" + PrefUtils.getTotalRam()), PrefUtils.getExtraInfo(launcher), PrefUtils.getDefaultLauncherPackage(launcher)};
        Log.e(launcher.TAG, "uploadInfo url=" + uploadUrl);
        String data = HttpUtil.httpPostForm(uploadUrl, names, values);
        Log.e(launcher.TAG, "uploadInfo result=" + data);
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                // The date is saved only for a JSON reply whose "message" is exactly "OK", so a
                // failed or different reply leaves it unchanged.
                if(object.has("message") && "OK".equals(object.getString("message"))) {
                    launcher.saveReportDate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
