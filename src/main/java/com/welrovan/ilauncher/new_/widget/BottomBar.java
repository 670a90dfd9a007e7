package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

/**
 * The dock: one row of ScreenUtils.getDockCount() cells on the theme's dock colour. Its page
 * index is -2.
 */
public class BottomBar extends CellContainer {

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGridSize(1, ScreenUtils.getDockCount());
    }

    /** -1 when the dock is full. */
    @Override
    public int getInsertablePosition() {
        int pos = super.getInsertablePosition();
        return itemAt(pos) != null ? -1 : pos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor(ThemeManager.getInstance().getDockColor()));
        super.onDraw(canvas);
    }
}
