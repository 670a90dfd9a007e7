/*
 * Builds and sends ad-click tracking requests to ApiUrls.getAdClickUrl(), and forwards named
 * events to ActivityTracker. buildAdClickUrl only returns a URL for an ad that is not yet
 * installed. reportInstalledAdClick sends the installed variant itself through HttpUtil.httpGet,
 * moving the request off the main thread when needed.
 */
package com.welrovan.ilauncher.new_.utils;

import android.os.Looper;

import com.welrovan.ilauncher.new_.ActivityTracker;
import com.welrovan.ilauncher.new_.LaucherApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StatisticHelper {
    private static String TAG = "Statistic";

    public static String buildAdClickUrl(String adUrl, String pkgName) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ApiUrls.getAdClickUrl()).append("?");
            String enUrl = URLEncoder.encode(adUrl, "UTF-8");
            sb.append("url").append("=").append(enUrl);
            sb.append("&").append("is_installed").append("=0");//表示未安装
            sb.append("&").append("channel").append("=").append(ApiUrls.CHANNEL);
            sb.append("&").append("package").append("=")
                    .append(LaucherApplication.getInstance().getApplicationInfo().packageName);
            sb.append("&").append("deviceId").append("=").append(PrefUtils.getDeviceId(LaucherApplication.getInstance()));
            sb.append("&").append("ad_appid").append("=").append(pkgName);
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only if UTF-8 is reported as unsupported, in which case the caller gets null
        // instead of a URL.
        return null;
    }

    public static void sendStatistic(String event) {
    	ActivityTracker.trackActivity(LaucherApplication.getInstance().getApplicationContext(), event);
    }

    public static void reportInstalledAdClick(String pkgName) {
        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrls.getAdClickUrl()).append("?");
        sb.append("is_installed").append("=1");
        sb.append("&").append("ad_appid").append("=").append(pkgName);
        final String url = sb.toString();
        // Android forbids network calls on the main thread, so from there the request runs on a
        // new thread through UrlRequestTask. On any other thread it runs synchronously. In both
        // cases httpGet appends the common device parameters after ad_appid.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Thread thread = new Thread(new UrlRequestTask(url));
            thread.start();
        } else {
            HttpUtil.httpGet(url);
        }
    }
}
