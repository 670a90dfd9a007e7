/*
 * Sets up WebActivity and checks, through the Robolectric WebView shadow, that the last URL its
 * web view loaded is ApiUrls.getWebUrl().
 */
package com.welrovan.ilauncher.new_;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welrovan.ilauncher.new_.utils.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void loadsTheWebUrl() {
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        WebView view = activity.findViewById(R.id.web_view);
        assertEquals(ApiUrls.getWebUrl(), shadowOf(view).getLastLoadedUrl());
    }
}
