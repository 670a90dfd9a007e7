package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * Draws the dragged icon enlarged above the workspace and flies it into its cell on release;
 * DragingHandler then hands it to dropListener.dropItem.
 */
public class DragingLayer extends View {
    Handler handler = new DragingHandler(this);
    Scroller scroller;
    boolean scrolling;
    AppIconItem draggedView;
    WidgetHost dropListener;
    Rect dragRect, from, target;

    public DragingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setWorkspace(WidgetHost host) {
        dropListener = host;
    }

    public void startDrag(AppIconItem item) {
        draggedView = item;
        dragRect = new Rect(item.getBounds());
        invalidate();
    }

    public void moveDrag(int dx, int dy) {
        Rect r = new Rect(dragRect);
        r.offset(dx, dy);
        moveTo(r);
    }

    // The hit rect moves along, as WorkSpace reads it for edge and hover checks.
    private void moveTo(Rect r) {
        draggedView.getHitRect().offset(r.left - dragRect.left, r.top - dragRect.top);
        dragRect = r;
        invalidate();
    }

    /** Flies the item to target (quicker when the touch did not move); with no target it drops at once. */
    public void showDropHint(Rect target, boolean moved) {
        if (target == null || draggedView == null) {
            dropListener.dropItem(draggedView);
            draggedView = null;
            return;
        }
        from = new Rect(dragRect);
        this.target = target;
        scroller.startScroll(0, 0, 100, 0, moved ? 300 : 150);
        scrolling = true;
        handler.sendEmptyMessage(3);
    }

    void scrollContentTo(int x) {
        moveTo(CellContainer.lerp(from, target, x / 100f));
    }

    public boolean isDragging() {
        return scrolling;
    }

    public boolean isAnimating() {
        return scrolling;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (draggedView != null) {
            draggedView.drawEnlarged(canvas, dragRect);
        }
    }
}
