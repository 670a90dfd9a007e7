package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * One load of ImageCache: on a worker thread it fetches the picture for every load waiting on the
 * same key; on the main thread it hands the result to its callback, unless the screen detached.
 */
class ImageLoadTask implements Runnable {
    final ImageCache owner;
    final ImageLoadCallback callback;
    final String url;
    final String key;
    final ImageDisplayOptions options;
    final int generation;
    private boolean loaded;
    private Bitmap bitmap;

    ImageLoadTask(ImageCache owner, ImageLoadCallback callback, String url, String key, ImageDisplayOptions options) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
        this.key = key;
        this.options = options;
        this.generation = owner.generation;
    }

    void deliver(Bitmap bitmap) {
        this.bitmap = bitmap;
        loaded = true;
        new Handler(Looper.getMainLooper()).post(this);
    }

    public void run() {
        if (loaded) {
            if (owner.generation == generation) {
                callback.onImageLoaded(url, bitmap);
            }
            return;
        }
        Bitmap result = ImageCache.fetch(url, options);
        if (result != null) {
            ImageCache.memory.put(key, result);
        }
        ArrayList<ImageLoadTask> tasks;
        synchronized (ImageCache.waiting) {
            tasks = ImageCache.waiting.remove(key);
        }
        for (ImageLoadTask task : tasks) {
            task.deliver(result);
        }
    }
}
