/*
 * Draws count dots centred in a row, spaced four radii apart, with the dot at current fully white
 * and the others half transparent. A left icon, when set, takes the first slot of the row. Each
 * setter redraws, and setPages is what the page container calls to keep count and current up to
 * date.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, the current one opaque; an optional left icon stands for the search page.
 */
public class PageIndicator extends View {
    int count, current;
    Drawable leftIcon;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftIcon(int resId) {
        leftIcon = getResources().getDrawable(resId);
        invalidate();
    }

    void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 3.5 dp; at density 2 that is 7 px, with 28 px between centres.
        float r = 3.5f * getResources().getDisplayMetrics().density, gap = 4 * r, y = getHeight() / 2f;
        int marks = count + (leftIcon != null ? 1 : 0);
        // x starts at the first centre so the row is centred: 5 marks at gap 28 span 112 and start
        // 56 left of the middle.
        float x = (getWidth() - (marks - 1) * gap) / 2;
        if (leftIcon != null) {
            // The icon is a square three radii wide, centred on the first slot.
            leftIcon.setBounds((int) (x - 1.5f * r), (int) (y - 1.5f * r), (int) (x + 1.5f * r), (int) (y + 1.5f * r));
            leftIcon.draw(canvas);
            x += gap;
        }
        for (int i = 0; i < count; i++, x += gap) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x, y, r, paint);
        }
    }
}
