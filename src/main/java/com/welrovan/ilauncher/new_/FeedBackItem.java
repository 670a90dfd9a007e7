/*
 * One feedback row: its text, type 0 for a question or 1 for a reply, and a time.
 */
package com.welrovan.ilauncher.new_;

class FeedBackItem {
    String text;
    int type;
    long time;
    final FeedBackActivity activity;

    FeedBackItem(FeedBackActivity topLevel) {
        activity = topLevel;
    }
}
