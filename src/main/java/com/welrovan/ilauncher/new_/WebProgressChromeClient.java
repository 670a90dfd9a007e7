/*
 * Hides the web activity's progress bar with GONE once the page reports full progress. Lower
 * values are only logged, and nothing here shows the bar again.
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient
{
    final WebActivity activity;
    WebProgressChromeClient(WebActivity actv)
    {
        activity = actv;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        Log.e("WebView", "newProgress = " + newProgress);
        if (newProgress == 100)
        {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
