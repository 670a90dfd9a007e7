package com.welrovan.ilauncher.new_.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.welrovan.ilauncher.new_.LaucherApplication;

/**
 * Memory gauge and cleaner of the boost icon. Runs on worker threads and touches no view.
 */
public class TaskUtil {
    private static TaskUtil instance;
    /** RAM in use, in percent, as of the last getInstance(). */
    public int usedPercent;

    public static synchronized TaskUtil getInstance() {
        if (instance == null) {
            instance = new TaskUtil();
        }
        ActivityManager.MemoryInfo info = getMemoryInfo(LaucherApplication.getInstance());
        instance.usedPercent = info.totalMem == 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
        return instance;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * Asks the system to kill the background processes of every installed non-system app but this
     * one. size is the memory that became free, in MB; count the packages asked.
     */
    public static SizeInfo cleanMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        long before = getMemoryInfo(context).availMem;
        SizeInfo result = new SizeInfo();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !app.packageName.equals(context.getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
                result.count++;
            }
        }
        result.size = Math.max(0, (getMemoryInfo(context).availMem - before) / (1024 * 1024));
        return result;
    }
}
