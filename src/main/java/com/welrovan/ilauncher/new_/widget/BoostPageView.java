/*
 * Draws a launcher tile whose icon is a percentage gauge: a grey disc, a coloured fill clipped to
 * the lower progress percent of that disc, a white inner disc and the number with a percent sign,
 * all over a themed artwork bitmap. drawBoostOverlay paints the gauge into the tile's own icon
 * bitmap only while needsRedraw is set. drawItem, drawEnlarged, drawScaled and renderFrame's
 * rotated frames each stretch that cached bitmap into their own rectangle. A click starts the
 * scroller through beginScroll, sends stateStart to handler and starts DataLoadThread;
 * scrollToTarget reads a fresh target percent and sends stateStep. A new progress value shows only
 * after needsRedraw is set again, as resetState does.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.SizeInfo;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.utils.TaskUtil;

public class BoostPageView extends AppIconItem {
    /**
     * Shared by every instance; initialize passes it to each new Scroller.
     */
    private static final Interpolator interpolator = new OutQuintInterpolator();
    /**
     * Artwork loaded once in initialize and drawn as the background of the gauge on each repaint.
     */
    private Bitmap iconBitmap;
    /**
     * Zero means not yet computed; drawBoostOverlay fills it on its first repaint and then keeps
     * it.
     */
    private int innerSize;
    /**
     * Zero means not yet computed; set from the first repaint's scaled width, as 120/144 of it.
     */
    private int outerSize;
    private int ringColor = 9493794;
    /**
     * Used as the message what value for handler: beginScroll sends stateStart and scrollToTarget
     * sends stateStep.
     */
    private final int stateStart = 1;
    private final int stateStep = 2;
    private final int stateStop = 3;
    int padding = 50;
    /**
     * Percentage drawn in the gauge and text, read as 0 to 100 by the fill and the colour
     * threshold.
     */
    int progress;
    protected Scroller scroller;
    /**
     * Each scroll runs the scroller from 0 to this value over scrollDuration ms, so with both at
     * 1000 it advances one unit per millisecond.
     */
    int scrollDistance = 1000;
    private int scrollDuration = 1000;
    /**
     * Guards onClick and beginScroll so a second click cannot restart an animation in progress.
     */
    boolean running;
    int startProgress;
    int targetProgress;
    /**
     * When true, the next drawBoostOverlay call repaints the icon bitmap; that call clears it
     * again.
     */
    boolean needsRedraw;
    SizeInfo utilHelper;

    private final int stateEnd = 4;
    int frameCount = 0;
    int lastFrame = 0;
    /**
     * The handler gets this view, so the state messages sent here can reach back into it.
     */
    Handler handler = new BoostPageHandler(this);




    public BoostPageView(Context context, LauncherItem appInfo) {
        super(context, appInfo);
        // Runs after super so the icon set up by the parent can be replaced with the blank gauge
        // bitmap.
        initialize(context);
    }

    // Renders the progress ring and percentage into the icon bitmap when needed, then draws it into bounds
    private void drawBoostOverlay(Canvas canvas, Rect bounds, int alpha, float scale) {
        // The repaint goes into this.icon, so its result, including the alpha and scale of the
        // call that made it, persists for all later draws until needsRedraw is set again.
        if (needsRedraw) {
            Canvas c = new Canvas(this.icon);
            Rect imgBounds = new Rect(0, 0, this.placeholderWidth, this.placeholderHeight);
            final int defaultSize = (int) (((float) ScreenUtils.getLabelTextSize()) * scale);
            int scaleWidth = (int) (((float) this.placeholderWidth) * scale);
            int scaleHeight = (int) (((float) this.placeholderHeight) * scale);
            // imgBounds starts at the origin with the placeholder size, so startX and startY work
            // out to 0, e.g. 72 - 72 for width 144.
            int startX = (imgBounds.left + (imgBounds.width() / 2)) - (this.placeholderWidth / 2);
            int startY = (imgBounds.top + (imgBounds.height() / 2)) - (this.placeholderHeight / 2);
            Paint painter1 = new Paint();
            painter1.setAntiAlias(true);
            painter1.setColor(Color.argb(alpha, 255, 255, 255));
            ScreenUtils.getCornerRadius();
            // With scale 1.1 the artwork target grows past the bitmap, e.g. 144 becomes 158, and
            // the Canvas clips the part beyond the right and bottom edges.
            c.drawBitmap(this.iconBitmap, new Rect(0, 0, this.iconBitmap.getWidth(), this.iconBitmap.getHeight()), new Rect(startX, startY, startX + scaleWidth, startY + scaleHeight), painter1);
            final int percent = progress;
            // outerSize is computed from the first call's scale and then kept, e.g. scaleWidth 144
            // gives 120. scale is applied twice: once through scaleWidth and again in
            // circleDiameter.
            if (this.outerSize == 0) {
                this.outerSize = (scaleWidth * 120) / 144;
            }
            // The circles are drawn with half of it as radius.
            int circleDiameter = (int) (((float) this.outerSize) * scale);
            // The grey disc is drawn whole first, so the part of the circle above the clipped fill
            // stays grey.
            painter1.setColor(Color.argb(alpha, 172, 172, 172));
            painter1.setStyle(Paint.Style.FILL);
            c.drawCircle(startX + (scaleWidth / 2), startY + (scaleHeight / 2), circleDiameter / 2, painter1);
            int circleLeft = (startX + (scaleWidth / 2)) - (circleDiameter / 2);
            int circleTop = (startY + (scaleHeight / 2)) - (circleDiameter / 2);
            int circleRight = circleLeft + circleDiameter;
            int circleBottom = circleTop + circleDiameter;
            // Top of the fill, so the clip covers the lower percent of the circle. E.g.
            // diameter 100 at 40 gives a clip from 60 px below the top down to the bottom.
            int fillTop = circleBottom - ((circleBottom - circleTop) * percent) / 100;
            painter1.setColor(progressColor(alpha));
            painter1.setStyle(Paint.Style.FILL);
            // save and restore limit the clip to the coloured disc; without restore the white
            // inner disc and the text would also be cut to the fill area.
            c.save();
            c.clipRect(circleLeft, fillTop, circleRight, circleBottom);
            c.drawCircle(startX + (scaleWidth / 2), startY + (scaleHeight / 2), circleDiameter / 2, painter1);
            c.restore();
            if (this.innerSize == 0) {
                // At width 144 the inner disc is 84 against an outer 120, leaving a ring 18 px
                // wide on each side.
                this.innerSize = (scaleWidth * 84) / 144;
            }
            int sCircleInner = (int) (((float) this.innerSize) * scale);
            painter1.setColor(Color.argb(alpha, 255, 255, 255));
            c.drawCircle(startX + (scaleWidth / 2), startY + (scaleHeight / 2), sCircleInner / 2, painter1);
            painter1.setTextSize((float) defaultSize);
            painter1.setAntiAlias(true);
            painter1.setTextAlign(Paint.Align.CENTER);
            painter1.setColor(Color.argb(alpha, 0, 0, 0));
            painter1.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics fm = painter1.getFontMetrics();
            float fontSize = (float) Math.ceil((double) (fm.descent - fm.ascent));
            // drawText's y is the baseline, so adding a third of the line height to the centre
            // places the text roughly at mid-height.
            c.drawText(new StringBuilder(String.valueOf(percent)).append("%").toString(), startX + (scaleWidth / 2), ((float) (startY + (scaleHeight / 2))) + (fontSize / 3.0f), painter1);
            needsRedraw = false;
        }
        Paint p = new Paint();
        p.setAlpha(alpha);
        p.setAntiAlias(true);
        // The whole icon bitmap is scaled into bounds with the caller's alpha, whether or not it
        // was repainted in this call.
        canvas.drawBitmap(this.icon, new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight()), bounds, p);
    }

    private void initialize(Context context) {
        Log.d("Boost", getClass().getName());
        // The placeholder size fixes the dimensions of the blank icon bitmap made below.
        this.placeholderWidth = ScreenUtils.getIconWidth();
        this.placeholderHeight = ScreenUtils.getIconHeight();

        scroller = new Scroller(context, interpolator);
        // Snapshot of the current percent at construction; later values come only through the
        // scroll messages.
        progress = TaskUtil.getInstance().usedPercent;
        // The inherited icon is replaced by a blank bitmap of the placeholder size, so the ring
        // paints on an empty canvas, and appInfo is pointed at it too. If icon is null, none is
        // created here.
        if (icon != null) {
            icon.recycle();
            icon = Bitmap.createBitmap(placeholderWidth, placeholderHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }
        if (iconBitmap == null) {
            iconBitmap = ThemeManager.getInstance().loadIcon(R.drawable.cs_main_boost);
        }
        // Forces the first draw to paint the gauge into the fresh bitmap.
        needsRedraw = true;
    }

    private int progressColor(int alpha) {
        // The threshold is strict: 71 uses 232,93,0 while exactly 70 still uses 144,221,34.
        if (progress > 70)
            return Color.argb(alpha, 232, 93, 0);
        else
            return Color.argb(alpha, 144, 221, 34);
    }

    @Override
    protected Bitmap renderFrame(int index) {

        // One cache slot per wobble angle, so index has to be within wobbleAngles.
        if (frameCache == null) {
            frameCache = new Bitmap[wobbleAngles.length];
        }
        // Each frame is rendered once and then reused; resetState recycles them so they are
        // rebuilt.
        if (frameCache[index] == null) {
            Paint paint;
            float angle = wobbleAngles[index];
            Rect clipBounds = new Rect(0, 0, bounds.width(), bounds.height());
            Bitmap cached = Bitmap.createBitmap(clipBounds.width(), clipBounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cached);

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The flags turn on antialiasing and bitmap filtering for the rotated drawing.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // The pivot is picked once and shared by all frames while it is nonzero; it lands in
            // the middle half of the bounds, e.g. width 200 gives x between 50 and 150.
            if (pivotX == 0 && pivotY == 0) {
                int randX = (int) (((double) clipBounds.width()) * Math.random() / 2.0);
                int randY = (int) (((double) clipBounds.height()) * Math.random() / 2.0);
                pivotX = (clipBounds.width() / 4) + randX;
                pivotY = (clipBounds.height() / 4) + randY;
            }
            // The rotation is applied to the canvas itself, so the gauge and the label below it
            // turn together.
            canvas.rotate(angle, pivotX, pivotY);
            final int textSize = this.textSize;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float fontSize = (float) Math.ceil((double) (fm.descent - fm.ascent));
            paint.setColor(Color.WHITE);
            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();
            int t = (int) (fontSize);

            int tx = clipBounds.width() / 2;
            int ty = (((((clipBounds.height() - iconHeight) - t) / 2) + iconHeight) + (t / 2)) + 20;
            int x = (clipBounds.width() / 2) - iconWidth / 2;
            int y = (clipBounds.height() - iconHeight - t) / 2;
            int deleteWidth = ScreenUtils.getBadgeSize();
            int deleteHeight = ScreenUtils.getBadgeSize();

            int deleteX = x - (deleteWidth / 2);
            int deleteY = y - (deleteHeight / 3);

            Matrix matrix = new Matrix();
            matrix.setRotate(angle, iconWidth / 2, iconHeight / 2);
            matrix.postTranslate(x, y);
            Paint iconPaint = new Paint();
            iconPaint.setAntiAlias(true);
            iconPaint.setFilterBitmap(true);

            // Frames use full alpha and scale 1, but the gauge is repainted only if needsRedraw is
            // set, otherwise the existing icon bitmap is reused.
            drawBoostOverlay(canvas, new Rect(x, y, x + iconWidth, y + iconHeight), 255, 1f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // The label is drawn with the same rotated canvas, centred at tx.
            String label = getTruncatedLabel(paint);
            applyTextColor(paint);
            canvas.drawText(label, tx, ty, paint);
            frameCache[index] = cached;
        }
        return frameCache[index];
    }


    public void startAnimation() {
        new DataLoadThread(this).start();
    }

    /**
     * Ignored while an animation runs or the listener is editing. The label cache is cleared along
     * with the title change.
     */
    @Override
    public void onClick(int state, int mode) {
        // A click during a running animation, or while the listener is editing, does nothing.
        if (!running) {
            if (!listener.isEditing()) {
                cachedLabel = null;
                title = context.getResources().getString(R.string.leftpage_boost);
                // beginScroll runs first so startProgress and the scroller are set before the
                // worker thread starts.
                beginScroll();
                startAnimation();
                StatisticHelper.sendStatistic("BOOST_CLICK");
                // The listener is told of the click after the animation and statistic are started.
                listener.onItemClick(this);
            }
        }
    }

    @Override
    public void drawEnlarged(Canvas canvas, Rect bounds) {
        // Stored for renderFrame, which sizes its cached frames from bounds.
        this.bounds = bounds;
        Paint paint;
        final int textSize = this.textSize;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * 1.1f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontSize = (float) Math.ceil((double) (fm.descent - fm.ascent));
        // The enlarged size comes from the icon bitmap scaled by 1.1, while drawItem uses the
        // ScreenUtils icon size.
        int iconWidth = (int) (icon.getWidth() * 1.1f);
        int iconHeight = (int) (icon.getHeight() * 1.1f);
        int t = (int) (fontSize);

        int tx = bounds.left + bounds.width() / 2;
        int ty = (((((bounds.height() - iconHeight) - t) / 2) + iconHeight) + (t / 2)) + 20 + bounds.top;
        int x = ((bounds.left + bounds.width() / 2) - iconWidth / 2);
        int y = bounds.top + (bounds.height() - iconHeight - t) / 2;
        int deleteWidth = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int deleteHeight = (int) (ScreenUtils.getBadgeSize() * 1.1f);


        int deleteX = x - deleteWidth / 2;
        int deleteY = y - deleteHeight / 3;

        Matrix matrix = new Matrix();
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(x, y);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);

        // Scale 1.1 and alpha 180 take effect in the gauge only if this call triggers the repaint;
        // otherwise the cached bitmap is stretched into the larger rect.
        drawBoostOverlay(canvas, new Rect(x, y, x + iconWidth, y + iconHeight), 180, 1.1f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        String label = getTruncatedLabel(paint);
        applyTextColor(paint);
        canvas.drawText(label, tx, ty, paint);
        // The delete badge appears only for non-widget items whose systemFlag is not 1, straddling
        // the icon's top-left corner.
        if (itemType != TYPE_WIDGET) {
            if (appInfo.systemFlag != 1)
                canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(deleteX, deleteY, deleteX + deleteWidth, deleteY + deleteHeight), null);
        }
        // The count badge straddles the right edge, half its width past it, and sits a third of
        // its height above the top.
        if (badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();
            int badgeX = x + iconWidth - badgeWidth / 2;
            int badgeY = y - (badgeHeight / 3);

            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2, badgePaint);

            Paint numPaint = new Paint();
            numPaint.setTextSize(12);
            numPaint.setAntiAlias(true);
            numPaint.setTextAlign(Paint.Align.CENTER);
            numPaint.setColor(Color.WHITE);
            numPaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics fm1 = numPaint.getFontMetrics();
            float fontSize1 = (float) Math.ceil((double) (fm1.descent - fm1.ascent));
            String numStr = String.valueOf(badgeCount);
            canvas.drawText(numStr, badgeX + badgeWidth / 2, badgeY + badgeHeight / 2 + fontSize1 / 3, numPaint);

        }

        // The hit area covers the icon only, not the label.
        hitRect.left = x;
        hitRect.top = y;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }

    @Override
    public void drawItem(Canvas canvas, Rect bounds, boolean showLabel) {
        this.bounds = bounds;
        Paint paint;
        final int textSize = this.textSize;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontSize = (float) Math.ceil((double) (fm.descent - fm.ascent));
        paint.setColor(Color.WHITE);
        // Unlike drawEnlarged and drawScaled, the size comes from ScreenUtils rather than the icon
        // bitmap.
        int iconWidth = ScreenUtils.getIconWidth();
        int iconHeight = ScreenUtils.getIconHeight();
        int t = (int) (fontSize);

        int tx = bounds.left + bounds.width() / 2;
        int ty = (((((bounds.height() - iconHeight) - t) / 2) + iconHeight) + (t / 2)) + 20 + bounds.top;
        int x = (bounds.left + bounds.width() / 2) - iconWidth / 2;
        int y = bounds.top + (bounds.height() - iconHeight - t) / 2;

        drawBoostOverlay(canvas, new Rect(x, y, x + iconWidth, y + iconHeight), 255, 1f);
        // Pressed state darkens the icon with black at alpha 100 in the same rounded shape.
        if (pressed) {
            int cornerRadius = ScreenUtils.getCornerRadius();
            Paint pressedPaint = new Paint();
            pressedPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(x, y, x + iconWidth, y + iconHeight), cornerRadius, cornerRadius, pressedPaint);
        }
        if (badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();

            int badgeX = x + iconWidth - badgeWidth / 2;
            int badgeY = y - (badgeHeight / 3);
            Paint badgePaint = new Paint();
            badgePaint.setColor(Color.RED);
            badgePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2, badgePaint);

            Paint numPaint = new Paint();
            numPaint.setTextSize(12);
            numPaint.setAntiAlias(true);
            numPaint.setTextAlign(Paint.Align.CENTER);
            numPaint.setColor(Color.WHITE);
            numPaint.setStyle(Paint.Style.STROKE);
            Paint.FontMetrics fm1 = numPaint.getFontMetrics();
            float fontSize1 = (float) Math.ceil((double) (fm1.descent - fm1.ascent));
            String numStr = String.valueOf(badgeCount);
            canvas.drawText(numStr, badgeX + badgeWidth / 2, badgeY + badgeHeight / 2 + fontSize1 / 3, numPaint);

            if (pressed) {
                ScreenUtils.getCornerRadius();
                Paint pressedPaint = new Paint();
                pressedPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeX + badgeWidth / 2, badgeY + badgeHeight / 2, badgeWidth / 2, pressedPaint);
            }

        }
        // The label is drawn only when the caller asks, after the gauge and badge.
        if (showLabel) {
            String label = getTruncatedLabel(paint);
            applyTextColor(paint);
            canvas.drawText(label, tx, ty, paint);
        }

        hitRect.left = x;
        hitRect.top = y;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
        // drawItem leaves frameIndex at -1, as resetState does.
        this.frameIndex = -1;

    }





    public void beginScroll() {
        if (!running) {
            startProgress = progress;
            // The scroller runs from 0 to scrollDistance over scrollDuration ms before handler
            // gets stateStart.
            scroller.startScroll(0, 0, scrollDistance, 0, scrollDuration);
            handler.sendEmptyMessage(stateStart);
            running = true;
        }
    }


    @Override
    public void drawScaled(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        Paint paint;
        // Turns on antialiasing and bitmap filtering for the whole canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final int textSize = this.textSize;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize * 1.0f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontSize = (float) Math.ceil((double) (fm.descent - fm.ascent));
        int iconWidth = (int) (icon.getWidth() * 1.0f);
        int iconHeight = (int) (icon.getHeight() * 1.0f);
        int t = (int) (fontSize);

        int tx = bounds.left + bounds.width() / 2;
        int ty = (((((bounds.height() - iconHeight) - t) / 2) + iconHeight) + (t / 2)) + 20 + bounds.top;
        int x = ((bounds.left + bounds.width() / 2) - iconWidth / 2);
        int y = bounds.top + (bounds.height() - iconHeight - t) / 2;
        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(x, y);
        Paint iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setAlpha(180);

        // drawScaled draws only the gauge, with no label or badges, at alpha 180.
        drawBoostOverlay(canvas, new Rect(x, y, x + iconWidth, y + iconHeight), 180, 1.0f);
        paint.setColor(Color.WHITE);
        paint.setAlpha(180);
        hitRect.left = x;
        hitRect.top = y;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }


    public void scrollToTarget() {
        // The new target percent is read before the scroller restarts, so stateStep sees it along
        // with startProgress.
        targetProgress = TaskUtil.getInstance().usedPercent;
        scroller.startScroll(0, 0, scrollDistance, 0, scrollDuration);
        handler.sendEmptyMessage(stateStep);
    }

    public void startCountdown() {
        // The worker thread gets this view.
        new ValueSyncThread(this).start();
    }

    // The cached wobble frames still show the old percentage.
    void resetState() {
        // Recycling drops the rotated frames and needsRedraw makes the next draw repaint the gauge
        // with the current progress.
        recycleBitmaps();
        frameIndex = -1;
        needsRedraw = true;
    }
}
