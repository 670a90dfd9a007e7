/*
 * Immutable set of ad request options whose package-private constructor copies every field from an
 * AdOptionsBuilder once, so instances come from AdOptionsBuilder.build() and later builder changes
 * never alter one already built.
 */
package com.welrovan.ilauncher.new_;

import com.google.android.gms.internal.zzji;

@zzji
public final class AdOptions {
    private final boolean returnUrlsForImageAssets;
    private final int adChoicesPlacement;
    private final int imageOrientation;
    private final com.google.android.gms.ads.VideoOptions videoOptions;
    private final boolean requestMultipleImages;

    /**
     * Takes the builder's values as they stand at call time; videoOptions stays null unless
     * setVideoOptions was given a value.
     */
    AdOptions(AdOptionsBuilder builder) {
        this.returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        this.imageOrientation = builder.imageOrientation;
        this.requestMultipleImages = builder.requestMultipleImages;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
    }

    public boolean getReturnUrlsForImageAssets() {
        return this.returnUrlsForImageAssets;
    }

    public int getImageOrientation() {
        return this.imageOrientation;
    }

    public boolean getRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    public com.google.android.gms.ads.VideoOptions getVideoOptions() {
        return this.videoOptions;
    }
}
