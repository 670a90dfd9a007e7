package com.welrovan.ilauncher.new_.data;

/**
 * The feedback screen's view of the one new-reply flag, AdManager.hasNewFeedback, which
 * FeedbackCheckTask sets.
 */
public class FeedbackManager {
    private static FeedbackManager instance;

    public static synchronized FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    public void setViewed(boolean viewed) {
        if (viewed) {
            AdManager.hasNewFeedback = false;
        }
    }
}
