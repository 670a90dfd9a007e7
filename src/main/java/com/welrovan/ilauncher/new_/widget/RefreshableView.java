/*
 * Adds a text header as its first child. On the first layout that has a second child, it hides the
 * header with a negative top margin equal to its height and listens for touches on that child,
 * which must be an AbsListView. Touches while the list is away from its top pass through.
 * Otherwise a downward move lowers the header by half the finger distance, and the status follows
 * whether the margin has passed zero. On release the status picks RefreshTask or ScrollBackTask.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh around the list that is its child in the layout. Pulling the list down at its
 * top shows a header; releasing it past the header's height starts RefreshTask, which calls the
 * callback, and onRefreshComplete hides the header again.
 */
public class RefreshableView extends LinearLayout implements View.OnTouchListener {
    View header;
    ViewGroup.MarginLayoutParams headerLayoutParams;
    int hideHeaderHeight;
    /** 0 pulling, 1 release to refresh, 2 refreshing, 3 finished. */
    int currentStatus = 3;
    RefreshCallback refreshCallback;
    private AbsListView listView;
    private float downY = -1;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(0, padding, 0, padding);
        header = text;
        addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(RefreshCallback callback, int id) {
        refreshCallback = callback;
    }

    public void onRefreshComplete() {
        // Does nothing until onLayout has found the list.
        if (listView != null) {
            currentStatus = 3;
            new ScrollBackTask(this).execute();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once: listView stays set afterwards, so later layouts do not hide the header again.
        if (listView == null && getChildCount() > 1) {
            // The header has been measured by now, so its height gives the margin that lifts it
            // fully out of view.
            hideHeaderHeight = -header.getHeight();
            headerLayoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            headerLayoutParams.topMargin = hideHeaderHeight;
            header.setLayoutParams(headerLayoutParams);
            listView = (AbsListView) getChildAt(1);
            listView.setOnTouchListener(this);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        View first = listView.getChildAt(0);
        // An empty list, with no first child, counts as being at its top. Clearing downY makes the
        // next move measure afresh.
        if (first != null && (listView.getFirstVisiblePosition() > 0 || first.getTop() < 0)) {
            downY = -1;
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    // A move with no recorded start, such as after the list has scrolled back to
                    // its top, starts measuring from here.
                    downY = event.getRawY();
                }
                int distance = (int) (event.getRawY() - downY);
                // Upward moves while the header is hidden, and any move during a refresh, are left
                // to the list for normal scrolling.
                if ((distance <= 0 && headerLayoutParams.topMargin <= hideHeaderHeight) || currentStatus == 2) {
                    return false;
                }
                // With a header height of 120, a 300 px pull gives a margin of 150 - 120 = 30;
                // that is above 0, so the status becomes 1.
                headerLayoutParams.topMargin = distance / 2 + hideHeaderHeight;
                header.setLayoutParams(headerLayoutParams);
                currentStatus = headerLayoutParams.topMargin > 0 ? 1 : 0;
                updateHeaderView();
                return true;
            default:
                // Any other action, such as up or cancel, ends the pull; statuses 2 and 3 start no
                // task and return false.
                downY = -1;
                if (currentStatus == 1) {
                    new RefreshTask(this).execute();
                    return true;
                } else if (currentStatus == 0) {
                    new ScrollBackTask(this).execute();
                    return true;
                }
        }
        return false;
    }

    void updateHeaderView() {
        ((TextView) header).setText(currentStatus == 0 ? "Pull down to refresh"
                : currentStatus == 1 ? "Release to refresh" : "Refreshing...");
    }

    void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
