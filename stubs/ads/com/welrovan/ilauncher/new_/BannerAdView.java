// Plain stand-in for the banner-ad SDK's view: an empty view that shows nothing and reports no ad loaded.
package com.welrovan.ilauncher.new_;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context, String placementId, BannerAdSize size) {
        super(context);
    }

    public void setAdListener(SearchListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
