/*
 * Holds CellContainer pages side by side, each one container width apart, and shows one at a time
 * by scrolling horizontally. focus is the index that scrolling settles on. Both intercept and
 * touch handling go through track, which picks paging or pull-down on the first move past the slop
 * and turns or snaps back on release. Hit tests and drop queries from the drag code are forwarded
 * to the focus page with this view's position and scroll added to the offsets. updatePages keeps
 * the indicator in step with the page count and focus.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.welrovan.ilauncher.new_.PageChangeListener;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * CellContainer pages side by side, one screen wide each, paged with scrollX. A horizontal drag
 * turns the pages, drawn with the page effect of AppLoader.getCurrentScreen(); a pull down goes
 * to the drop-down listener.
 */
public class PageContainer extends FrameLayout {
    /**
     * Only asked whether editing is on; while it is, a pull down cannot start.
     */
    WidgetHost host;
    /**
     * Gets onShow with the downward distance during a pull and onHide with the final distance on
     * release.
     */
    PageChangeListener dropDownListener;
    PageIndicator indicator;
    Scroller scroller;
    /**
     * rows, cols and the cell size are handed to pages added later, and only when they are above
     * zero.
     */
    int focus, rows, cols, cellWidth, cellHeight;
    /**
     * When set, a translucent white rounded panel is drawn behind the visible page.
     */
    boolean needBg;
    // Touch: 0 undecided, 1 paging, 2 pulling down.
    int mode;
    /**
     * downX and downY hold the touch-down point; lastX holds the previous move's x, used for
     * step-by-step scrolling.
     */
    float downX, downY, lastX;
    /**
     * Reused for the 3D Y rotations of the page effects, so rotateY needs no new objects per call.
     */
    final Camera camera = new Camera();
    final Matrix matrix = new Matrix();

    public PageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new OutQuintInterpolator());
    }

    public void setWorkspace(WidgetHost host) {
        this.host = host;
    }

    public void setDropDownListener(PageChangeListener listener) {
        dropDownListener = listener;
    }

    public void setIndicator(PageIndicator indicator) {
        this.indicator = indicator;
        // The indicator is filled in at once with the current count and focus.
        updatePages();
    }

    public void setCellSize(int w, int h) {
        cellWidth = w;
        cellHeight = h;
    }

    public void setGridSize(int rows, int cols) {
        this.rows = rows;
        this.cols = cols;
    }

    public void setNeedBg(boolean needBg) {
        this.needBg = needBg;
    }

    public void setPagePadding(int l, int t, int r, int b) {
        setPadding(l, t, r, b);
    }

    public void addPage(CellContainer page) {
        // Sizes reach a page only if they were set before it is added; pages added earlier keep
        // what they had.
        if (rows > 0) {
            page.setGridSize(rows, cols);
        }
        if (cellWidth > 0) {
            page.setCellSize(cellWidth, cellHeight);
        }
        // Each page fills the container; onLayout then shifts it right by its index times the
        // width.
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updatePages();
    }

    public CellContainer getPage(int index) {
        return (CellContainer) getChildAt(index);
    }

    public int getTotalPages() {
        return getChildCount();
    }

    public int getFocusIndex() {
        return focus;
    }

    public CellContainer getFocusPage() {
        return getPage(focus);
    }

    public boolean isScrolling() {
        return mode == 1 || !scroller.isFinished();
    }

    public void scrollToPage(int page, boolean animate) {
        // Clamped to 0..count-1. With 3 pages, a request for page 5 gives focus 2 and target 2 ×
        // width. With no pages the upper bound is -1, so focus becomes 0.
        focus = Math.max(0, Math.min(page, getChildCount() - 1));
        int x = focus * getWidth();
        if (animate) {
            // The 400 ms animation starts from the current scrollX; computeScroll applies its
            // steps as frames are drawn.
            scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 400);
            invalidate();
        } else {
            // Any running animation is stopped first, so computeScroll does not pull the view away
            // from the new position.
            scroller.forceFinished(true);
            scrollTo(x, 0);
        }
        updatePages();
    }

    public void scrollToNextPage() {
        scrollToPage(focus + 1, true);
    }

    public void scrollToPrevPage() {
        scrollToPage(focus - 1, true);
    }

    @Override
    public void computeScroll() {
        // Called as the view draws. While the scroller runs it moves scrollX and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    // Offsets that turn coordinates of the parent into those of the focus page.
    private int pageX(CellContainer p) {
        // The focus page's left is focus × width plus the left padding, and a settled scrollX is
        // focus × width, so the result is this view's left plus the padding.
        return getLeft() + p.getLeft() - getScrollX();
    }

    private int pageY(CellContainer p) {
        // There is no vertical scroll, so only the tops are added.
        return getTop() + p.getTop();
    }

    public AppIconItem getItemAt(int x, int y, int offsetX, int offsetY) {
        CellContainer p = getFocusPage();
        // Yields null when the focus index names no page.
        return p == null ? null : p.getItemAt(x, y, offsetX + pageX(p), offsetY + pageY(p));
    }

    public AppIconItem getHoverItemAt(int x, int y, int offsetX, int offsetY) {
        CellContainer p = getFocusPage();
        return p == null ? null : p.getHoverItemAt(x, y, offsetX + pageX(p), offsetY + pageY(p));
    }

    public int getDropIndex(int x, int y, int offsetX, int offsetY) {
        CellContainer p = getFocusPage();
        // -1 stands for no drop index when there is no focus page.
        return p == null ? -1 : p.getDropIndex(x, y, offsetX + pageX(p), offsetY + pageY(p));
    }

    public Rect getVacantRect() {
        // Expects a focus page. The rect is offset by this view's position only, not by the
        // page's.
        Rect r = getFocusPage().getVacantRect();
        if (r != null) {
            r.offset(getLeft(), getTop());
        }
        return r;
    }

    public Rect getLastCellRect() {
        CellContainer p = getFocusPage();
        // Copying the rect keeps the offset below from changing the page's own array. The page
        // must have at least one cell.
        Rect r = new Rect(p.rects[p.rects.length - 1]);
        r.offset(pageX(p), pageY(p));
        return r;
    }

    public int getInsertablePosition() {
        return getFocusPage().getInsertablePosition();
    }

    public boolean isFull() {
        return getFocusPage().isFull();
    }

    public ArrayList<AppIconItem> getItemList() {
        // A new list is built on each call, page by page in index order, so getFirstItem gives the
        // first item of the lowest page that has any, and getItemCount walks all pages.
        ArrayList<AppIconItem> list = new ArrayList<AppIconItem>();
        for (int i = 0; i < getChildCount(); i++) {
            list.addAll(getPage(i).getItemList());
        }
        return list;
    }

    public int getItemCount() {
        return getItemList().size();
    }

    public AppIconItem getFirstItem() {
        ArrayList<AppIconItem> list = getItemList();
        return list.isEmpty() ? null : list.get(0);
    }

    public void removePackage(String packageName) {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).removePackage(packageName);
        }
    }

    /** Drops every page. */
    public void refresh() {
        removeAllViews();
        // After the views are gone, reset puts scrollX back to 0 and tells the indicator there are
        // no pages.
        reset();
    }

    public void reset() {
        scrollToPage(0, false);
    }

    public void updatePages() {
        requestLayout();
        if (indicator != null) {
            indicator.setPages(getChildCount(), focus);
        }
    }

    public void refreshLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setInteractive(false);
        }
    }

    public void refreshItems() {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).refreshItems();
        }
        updatePages();
    }

    /** Drops the cached wobble frames, for a changed icon size or theme. */
    public void reloadItems() {
        for (AppIconItem item : getItemList()) {
            item.recycleBitmaps();
        }
        refreshItems();
    }

    public void setOpening(boolean opening) {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setActive(opening);
        }
    }

    public void setShakingMode(boolean shaking) {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).setShakingMode(shaking);
        }
    }

    public void updateShakeFrame() {
        for (int i = 0; i < getChildCount(); i++) {
            getPage(i).updateShakeFrame();
        }
    }

    // ----- touch -----

    private boolean track(MotionEvent ev) {
        // dx and dy are measured from the touch-down point, not from the previous event.
        float x = ev.getX(), y = ev.getY(), dx = x - downX, dy = y - downY;
        int slop = ScreenUtils.getTouchSlop();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Paging needs a horizontal distance past the slop that beats the vertical one. A
                // pull down needs a downward move past the slop that beats the horizontal one, a
                // listener, and no editing. Once chosen, the mode holds until the gesture ends.
                if (mode == 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    mode = 1;
                } else if (mode == 0 && dropDownListener != null && dy > slop && dy > Math.abs(dx)
                        && (host == null || !host.isEditing())) {
                    mode = 2;
                }
                if (mode == 1) {
                    // Follows the finger by the change since the last move, clamped to
                    // 0..(pages-1) × width. For example, 3 pages 1080 wide cap scrollX at 2160.
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
                } else if (mode == 2) {
                    dropDownListener.onShow((int) dy);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag over a fifth of the width turns one page.
                if (mode == 1) {
                    int turn = getWidth() / 5;
                    // With width 1080 the threshold is 216: a drag of -300 goes to focus+1, +300
                    // goes to focus-1, and anything in between snaps back. scrollToPage clamps at
                    // the ends.
                    scrollToPage(focus + (dx < -turn ? 1 : dx > turn ? -1 : 0), true);
                } else if (mode == 2) {
                    dropDownListener.onHide((int) dy);
                }
                mode = 0;
                break;
        }
        // Returning true once a mode is chosen makes onInterceptTouchEvent take the rest of the
        // gesture from the pages.
        return mode != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Always consumes the event, so later events of a gesture that reached this view keep
        // coming here.
        track(ev);
        return true;
    }

    // ----- layout and drawing -----

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans i × w to (i+1) × w, less the padding on each side; the height runs from
            // the top padding to the height less the bottom padding.
            getChildAt(i).layout(i * w + getPaddingLeft(), getPaddingTop(), (i + 1) * w - getPaddingRight(),
                    b - t - getPaddingBottom());
        }
        // After layout, scrollX snaps to the focus page unless an animation or a finger drag is
        // moving it.
        if (scroller.isFinished() && mode != 1) {
            scrollTo(focus * w, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (needBg) {
            // The panel follows scrollX, so it stays on screen while the pages move beneath it.
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(0x99ffffff);
            canvas.drawRoundRect(new RectF(getScrollX(), 0, getScrollX() + getWidth(), getHeight()), 30, 30, p);
        }
        super.dispatchDraw(canvas);
    }

    // Effects 0 card flip, 1 scale in, 2 rotate, 3 slide up, 4 fade, 5 corkscrew, 6 wave, 7 flapper,
    // 8 page turn, 9 thunder; f is the page's offset from the screen in widths (-1..1).
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int w = getWidth(), h = child.getHeight();
        // f is the page's left edge relative to the scroll, in widths. With width 1080 and scrollX
        // 540, page 1 gives 0.5 and page 0 gives -0.5. Pages a full width away or more are
        // skipped, and a page at exactly 0 draws unchanged.
        float f = w == 0 ? 0 : (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) w;
        if (f <= -1 || f >= 1) {
            return false;
        }
        if (f == 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        float a = Math.abs(f), cx = child.getLeft() + child.getWidth() / 2f, cy = child.getTop() + h / 2f;
        // restoreToCount undoes every effect's transform, including the extra layer that effect 4
        // saves.
        int saved = canvas.save();
        switch (AppLoader.getCurrentScreen()) {
            case 0:
                // Past half a width the page is hidden, so the other page carries the second half
                // of the flip.
                if (a > 0.5f) {
                    canvas.restoreToCount(saved);
                    return false;
                }
                // Translating by -f × w cancels the scroll, so the page turns in place instead of
                // sliding.
                canvas.translate(-f * w, 0);
                rotateY(canvas, -f * 180, cx, cy);
                break;
            case 1:
                canvas.scale(1 - a / 2, 1 - a / 2, cx, cy);
                break;
            case 2:
                canvas.translate(-f * w, 0);
                // The pivot sits twice the page height below its top, so the page swings along an
                // arc, 30 degrees per page width.
                canvas.rotate(f * 30, cx, child.getTop() + h * 2);
                break;
            case 3:
                canvas.translate(0, -a * h);
                break;
            case 4:
                canvas.translate(-f * w, 0);
                // The layer's alpha falls from 255 at the centre to 0 one width away; f = 0.25
                // gives 191.
                canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), (int) (255 * (1 - a)));
                break;
            case 5:
                canvas.rotate(f * 180, cx, cy);
                canvas.scale(1 - a, 1 - a, cx, cy);
                break;
            case 6:
                canvas.translate(0, a * h / 8);
                canvas.scale(1 - a / 4, 1 - a / 4, cx, cy);
                break;
            case 7:
                // The hinge is the edge nearer the screen centre: the left edge for a page coming
                // in from the right.
                rotateY(canvas, -f * 90, f > 0 ? child.getLeft() : child.getRight(), cy);
                break;
            case 8:
                canvas.translate(-f * w, 0);
                // Only the page on the right turns; the one on the left stays flat.
                if (f > 0) {
                    rotateY(canvas, f * 90, child.getLeft(), cy);
                }
                break;
            default:
                canvas.skew(f / 2, 0);
                break;
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }

    private void rotateY(Canvas canvas, float degrees, float px, float py) {
        // save and restore keep rotations from piling up between calls. Shifting the matrix before
        // and after makes it turn about (px, py) instead of the canvas origin.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-px, -py);
        matrix.postTranslate(px, py);
        canvas.concat(matrix);
    }
}
