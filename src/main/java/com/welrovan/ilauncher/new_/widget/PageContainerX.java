/*
 * Lays its children side by side, each measured and placed at exactly this view's size, and shows
 * one by scrolling horizontally. A horizontal move past the touch slop lets onInterceptTouchEvent
 * take the gesture. onTouchEvent then scrolls with the finger, and on release it picks a page from
 * the fling speed or the nearest position and animates there. computeScroll drives that animation
 * and reports currentPage to the listener when it ends; clearPages and notifyPagesChanged jump
 * back to page 0 without animating.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager of full-size pages. A drag or fling settles on one page, and the listener then
 * hears that page's index.
 */
public class PageContainerX extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Obtained on the first touch event and recycled on release, so each gesture starts with a
     * fresh one.
     */
    private VelocityTracker velocityTracker;
    private ScrollListener listener;
    /**
     * The page the last release settled on; layout snaps back to it when no animation runs.
     */
    private int currentPage;
    private float lastX;
    private boolean dragging;

    public PageContainerX(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnPageChangeListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void clearPages() {
        removeAllViews();
        clearScroll();
    }

    public void addPage(View page) {
        // A view can have only one parent, so it is detached from any earlier one first.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        addView(page);
    }

    /** Shows the first page again and reports it. */
    public void notifyPagesChanged() {
        clearScroll();
        requestLayout();
        if (listener != null) {
            // Reported here directly because no animation runs for computeScroll to report from.
            listener.onScroll(0);
        }
    }

    private void clearScroll() {
        scroller.forceFinished(true);
        currentPage = 0;
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super fixes this view's size; each page then gets exactly that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
        if (scroller.isFinished()) {
            // Keeps scrollX on currentPage, so a new width still shows the same page.
            scrollTo(currentPage * w, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            // A touch that lands while an animation runs is taken at once, so the moving page can
            // be caught.
            dragging = !scroller.isFinished();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        // At least 1, so the page division below cannot divide by zero before the first layout.
        int w = Math.max(1, getWidth());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min((getChildCount() - 1) * w, x)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float v = velocityTracker.getXVelocity();
                // In pixels per second, a rightward fling faster than 1000 goes back a page and a
                // leftward one goes forward. Otherwise the nearest page wins: width 1000 and
                // scrollX 1600 give (1600 + 500) / 1000 = 2.
                int page = v > 1000 ? currentPage - 1 : v < -1000 ? currentPage + 1 : (getScrollX() + w / 2) / w;
                currentPage = Math.max(0, Math.min(getChildCount() - 1, page));
                scroller.startScroll(getScrollX(), 0, currentPage * w - getScrollX(), 0, 300);
                invalidate();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
            // The listener hears the page only on the frame where the animation finishes, not on
            // each step.
            if (scroller.isFinished() && listener != null) {
                listener.onScroll(currentPage);
            }
        }
    }
}
