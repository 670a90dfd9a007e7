package com.welrovan.ilauncher.new_.data;

import android.content.Context;

/**
 * The app's data manager: at start it fetches the ad source and checks for feedback replies.
 */
public class AdManager {
    /**
     * A feedback reply not yet seen: set by FeedbackCheckTask, shown on the settings icon and
     * screen, cleared by the feedback screen.
     */
    public static boolean hasNewFeedback;
    String tag = "AdManager";
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context) {
        new Thread(new AdSourceTask(this, context)).start();
        new Thread(new FeedbackCheckTask(this, context, false)).start();
    }
}
