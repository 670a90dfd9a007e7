package com.welrovan.ilauncher.new_.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.widget.TipOverlay;

/**
 * Keeps the guide overlay over the home chooser. Every half second it checks whether the guide is
 * done: the overlay is gone, this app became the default home, or 30 seconds passed; then it
 * removes the overlay and stops.
 */
public class GuidingService extends Service implements Runnable {
    private final Handler handler = new Handler();
    private long startTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startTime = System.currentTimeMillis();
        handler.removeCallbacks(this);
        handler.postDelayed(this, 500);
        return START_NOT_STICKY;
    }

    public void run() {
        if (!TipOverlay.isShowing() || getPackageName().equals(PrefUtils.getDefaultLauncherPackage(this))
                || System.currentTimeMillis() - startTime > 30000) {
            TipOverlay.hide();
            stopSelf();
        } else {
            handler.postDelayed(this, 500);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
