/*
 * Fetches the remote config once, on whichever thread runs it, and copies its popup flag into the
 * shared static HttpUtil.popupEnabled. It makes a single GET to ApiUrls.getConfigUrl() and parses
 * the reply only when the status is 200. Any failure is logged, and the flag then keeps its
 * previous value, which is true by default.
 */
package com.welrovan.ilauncher.new_.utils;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class ConfigFetchTask implements Runnable {

    @Override
    public void run() {
        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(ApiUrls.getConfigUrl());
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
            HttpResponse response = client.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity(), "utf-8");
                JSONObject object = new JSONObject(result);
                // The value is read from data.data.popup. A missing key or a non-boolean value
                // throws JSONException, which is caught below and leaves the flag untouched.
                HttpUtil.popupEnabled = object.getJSONObject("data").getJSONObject("data").getBoolean("popup");
            }

        } catch (Exception e) {
            Log.e("Constant", e.toString());

        }
    }
}
