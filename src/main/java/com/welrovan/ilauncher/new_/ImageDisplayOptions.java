package com.welrovan.ilauncher.new_;

/**
 * Target size an image is decoded to; the decoded image stays at least this large.
 */
public class ImageDisplayOptions {
    public final int width;
    public final int height;

    public ImageDisplayOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
