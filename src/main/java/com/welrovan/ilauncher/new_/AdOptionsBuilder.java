/*
 * Mutable builder for AdOptions: each setter stores one value and returns the builder for
 * chaining, and build() snapshots the current values into a new AdOptions, so one builder can
 * produce several differently configured instances.
 */
package com.welrovan.ilauncher.new_;

public final class AdOptionsBuilder {
    /**
     * Defaults apply when a setter is never called: false for both booleans, placement 1,
     * orientation 0, and null video options.
     */
    boolean returnUrlsForImageAssets = false;
    int adChoicesPlacement = 1;
    int imageOrientation = 0;
    com.google.android.gms.ads.VideoOptions videoOptions;
    boolean requestMultipleImages = false;

    public AdOptions build() {
        return new AdOptions(this);
    }

    public AdOptionsBuilder setAdChoicesPlacement(int placement) {
        this.adChoicesPlacement = placement;
        return this;
    }

    public AdOptionsBuilder setImageOrientation(int orientation) {
        this.imageOrientation = orientation;
        return this;
    }

    public AdOptionsBuilder setReturnUrlsForImageAssets(boolean shouldReturn) {
        this.returnUrlsForImageAssets = shouldReturn;
        return this;
    }

    public AdOptionsBuilder setRequestMultipleImages(boolean shouldRequest) {
        this.requestMultipleImages = shouldRequest;
        return this;
    }

    public AdOptionsBuilder setVideoOptions(com.google.android.gms.ads.VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
        return this;
    }
}
