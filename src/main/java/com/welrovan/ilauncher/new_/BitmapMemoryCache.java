package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of ImageCache, sized in bytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    BitmapMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
