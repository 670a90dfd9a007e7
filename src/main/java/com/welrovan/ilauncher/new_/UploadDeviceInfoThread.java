/*
 * Posts device details and an apps JSON to the upload URL as a form, on a background thread.
 */
package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadDeviceInfoThread extends Thread {
    final Launcher launcher;

    UploadDeviceInfoThread(Launcher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        String uploadUrl = ApiUrls.getUploadDeviceInfoUrl();
        // The names and values arrays are paired by index, so both must keep the same length and
        // order; each holds 9 entries.
        String names[] = {"deviceId", "root", "system", "version", "network", "ip", "language", "channel", "categoryinfo"};
        // Any non-Wi-Fi state is reported as "2/3/4G".
        String networkType = PrefUtils.isWifi(launcher) ? "wifi" : "2/3/4G";
        String values[] = {PrefUtils.getDeviceId(launcher), String.valueOf(PrefUtils.getRootStatus()), PrefUtils.getSystemVersion(), PrefUtils.getVersionName(launcher), networkType, PrefUtils.getIpAddress(), PrefUtils.getLanguage(launcher),
                ApiUrls.CHANNEL, launcher.buildAppsJson()};
        // The form post blocks this thread; a null result skips parsing.
        String result = HttpUtil.httpPostForm(uploadUrl, names, values);
        if(result != null) {
            try {
                // The response is only parsed as JSON and then dropped; a parse error is printed
                // and nothing else happens.
                new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
