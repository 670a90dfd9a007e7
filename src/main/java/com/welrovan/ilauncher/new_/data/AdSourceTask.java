/*
 * Fetches the ad source setting from the server on whatever thread runs it, and saves the value
 * under the AdSource preference. A null reply, a missing data object or any JSON error leaves the
 * stored value unchanged.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 class AdSourceTask implements Runnable {
     final AdManager adManager;
     final Context context;

	AdSourceTask(AdManager adManager, Context context) {
		this.adManager = adManager;
		this.context = context;
	}

	@Override
    public void run() {
        String response = HttpUtil.httpGet(ApiUrls.getAdSourceUrl(context));
        if (response != null) {
            String adSource;
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject dataObj = null;
                if (jsonObj.has("data")) {
                    dataObj = jsonObj.getJSONObject("data");
                }

                if (dataObj == null) {
                    return;
                }

                // Expects data.data to be an array and reads source from its first entry. An empty
                // array makes getJSONObject(0) throw JSONException, so nothing is stored.
                JSONArray jsonArray = dataObj.getJSONArray("data");
                JSONObject obj = jsonArray.getJSONObject(0);
                adSource = obj.getString("source");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            PrefUtils.putString(context, "AdSource", adSource);
        }
    }
}
