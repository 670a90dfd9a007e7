// Plain stand-in for the banner-ad SDK's ad size: only the size the code names.
package com.welrovan.ilauncher.new_;

public class BannerAdSize {
    public static final BannerAdSize BANNER_HEIGHT_90 = new BannerAdSize();
}
