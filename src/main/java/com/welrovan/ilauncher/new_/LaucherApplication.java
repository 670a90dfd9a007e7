package com.welrovan.ilauncher.new_;

import android.app.Application;
import android.util.Log;

import com.welrovan.ilauncher.new_.data.AdManager;
import com.welrovan.ilauncher.new_.utils.ContextHolder;
import com.welrovan.ilauncher.new_.utils.StoragePaths;
import com.welrovan.ilauncher.new_.utils.LauncherConfig;

public class LaucherApplication extends Application {
    static LaucherApplication instance;
    boolean enabled;

    /**
     * Null until onCreate has run.
     */
    public static LaucherApplication getInstance() {
        return instance;
    }

    /**
     * The argument is unboxed, so null throws NullPointerException.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so they can already reach the application through
        // getInstance().
        instance = this;
        ContextHolder.init(this);
        StoragePaths.createDirectories();
        LauncherConfig.init(getApplicationContext());
        AdManager.getInstance().init(instance);
        Log.d("Activity", getClass().getName().toString());
    }
}
