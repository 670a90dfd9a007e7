package com.welrovan.ilauncher.new_;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welrovan.ilauncher.new_.utils.HttpUtil;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL for the theme and wallpaper screens: from a memory cache shared by all
 * screens, else from the image folder on disk, else downloaded into it. Results always reach the
 * callback on the main thread, after load() has returned; loads of one picture share one fetch.
 */
public class ImageCache {
    static final BitmapMemoryCache memory = new BitmapMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));
    static final ExecutorService pool = Executors.newFixedThreadPool(3);
    /** The loads waiting for each picture being fetched, by cache key. */
    static final HashMap<String, ArrayList<ImageLoadTask>> waiting = new HashMap<String, ArrayList<ImageLoadTask>>();

    private ImageLoadCallback callback;
    /** Raised when the screen detaches, so loads it started before are not delivered. */
    int generation;

    /**
     * The callback for loads that give none. Null detaches the screen: none of the loads it
     * started is delivered any more.
     */
    public void setLoadCallback(ImageLoadCallback cb) {
        callback = cb;
        if (cb == null) {
            generation++;
        }
    }

    /** A null or empty url is ignored. */
    public void load(String url, ImageLoadCallback cb) {
        if (cb == null) {
            cb = callback;
        }
        if (url == null || url.length() == 0 || cb == null) {
            return;
        }
        cb.onLoadStarted();
        ImageDisplayOptions options = cb.getDisplayOptions();
        String key = options == null ? url : url + "@" + options.width + "x" + options.height;
        ImageLoadTask task = new ImageLoadTask(this, cb, url, key, options);
        Bitmap bitmap = memory.get(key);
        if (bitmap != null) {
            task.deliver(bitmap);
            return;
        }
        synchronized (waiting) {
            ArrayList<ImageLoadTask> tasks = waiting.get(key);
            if (tasks != null) {
                tasks.add(task);
                return;
            }
            tasks = new ArrayList<ImageLoadTask>();
            tasks.add(task);
            waiting.put(key, tasks);
        }
        pool.execute(task);
    }

    /**
     * Runs on a worker thread. Decodes the picture, halving its size while it stays at least as
     * large as the options ask; a file that does not decode is deleted.
     */
    static Bitmap fetch(String url, ImageDisplayOptions options) {
        String name;
        try {
            name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        File file = new File(StoragePaths.getImagePath(), name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            File part = new File(file.getPath() + ".part");
            if (HttpUtil.downloadFile(url, part.getPath()) == 0 || !part.renameTo(file)) {
                part.delete();
                return null;
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        if (options != null) {
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);
            while (opts.outWidth / (opts.inSampleSize * 2) >= options.width
                    && opts.outHeight / (opts.inSampleSize * 2) >= options.height) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            file.delete();
        }
        return bitmap;
    }
}
