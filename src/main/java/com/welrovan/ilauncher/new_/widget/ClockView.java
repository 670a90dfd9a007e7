/*
 * Draws a launcher icon whose picture is a clock face with hour and minute hands set to the
 * current time. init reads the time and sizes the hands from the icon placeholder. tick compares
 * the clock with the stored time and, on any change, flags a redraw, calls recycleBitmaps and
 * invalidates the container. drawHands repaints the shared icon bitmap only while needsRedraw is
 * set, then draws it into a target rectangle. drawItem, drawEnlarged, drawScaled and renderFrame
 * each lay out icon and label and go through drawHands, with renderFrame keeping one rotated frame
 * per wobble angle in frameCache.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.util.Calendar;

public class ClockView extends AppIconItem
{
    /**
     * Dial image from the theme, stretched to the placeholder size under the hands on each
     * repaint.
     */
    private Bitmap faceBitmap;
    /**
     * Last time read by init or tick; hours come from Calendar.HOUR, so 0 to 11, and tick compares
     * all three against the next reading.
     */
    private int hours, minutes, seconds;
    /**
     * Pixel lengths derived from placeholderWidth in init.
     */
    private float hourHandLength, minuteHandLength, radius;
    private int strokeWidth;
    /**
     * Set by init and tick, cleared by drawHands after both hands are painted into icon; while
     * false, icon is drawn as it stands.
     */
    private boolean needsRedraw;
    /**
     * Created lazily on the first repaint and reused for every later one.
     */
    private DrawFilter drawFilter;


    public ClockView(Context context, LauncherItem appInfo)
    {
        // init runs after the superclass constructor and relies on the icon and appInfo it leaves
        // behind.
        super(context, appInfo);
        this.init(context);
    }

    /**
     * The hands are baked into the shared icon bitmap, so every draw path reuses one rendering and
     * a time change costs a single repaint. The final blit into iconRect happens on every call.
     */
    private void drawHands(Canvas canvas, Rect iconRect, int iconAlpha, float iconScale) {
        if (needsRedraw) {
            // Drawing through this canvas changes icon itself, which init also stores in
            // appInfo.icon.
            Canvas iconCanvas = new Canvas(icon);
            if (drawFilter == null) {
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
            }
            iconCanvas.setDrawFilter(drawFilter);
            // Covers the placeholder size, which matches icon only because init creates icon at
            // placeholderWidth by placeholderHeight.
            Rect fromRect = new Rect(0, 0, placeholderWidth, this.placeholderHeight);
            Paint paint = new Paint();
            // CLEAR wipes the old face and hands to transparent; without it, earlier hand
            // positions would stay visible.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            iconCanvas.drawPaint(paint);
            // SRC copies the face pixels with their own alpha instead of blending them over the
            // cleared background.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setAlpha(255);
            paint.setAntiAlias(true);
            iconCanvas.drawBitmap(faceBitmap, new Rect(0, 0,
                    faceBitmap.getWidth(), faceBitmap.getHeight()), fromRect,
                    paint);
            // Degrees clockwise from twelve, with the minutes moving the hour hand: 3:30 gives (3
            // + 0.5) / 12 * 360 = 105.
            float hoursAngle = (hours + (float) minutes / 60f) / 12f * 360f;
            // The seconds fraction moves the minute hand: 15 min 30 s gives 15.5 / 60 * 360 = 93
            // degrees.
            float minutesAngle = (minutes + (float) seconds / 60) / 60f * 360f;
            float secondsAngle = (float) seconds / 60f * 360f;

            // Integer division: a width of 97 puts centerX at 48.
            final int centerX = fromRect.left + fromRect.width() / 2;
            final int centerY = fromRect.top + fromRect.height() / 2;

            final float hourHandLength = this.hourHandLength;
            final float minuteHandLength = this.minuteHandLength;
            final float radius = this.radius;

            //hours
            paint
                    .setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            iconCanvas.save();
            // Rotating about the center and then drawing straight up from it gives the hand; save
            // and restore keep this rotation from reaching the minute hand.
            iconCanvas.rotate(hoursAngle, centerX, centerY);
            Path hourPath = new Path();
            hourPath.moveTo(centerX, centerY);
            hourPath.lineTo(centerX, centerY - hourHandLength);
            iconCanvas.drawPath(hourPath, paint);
            iconCanvas.restore();

            //minutes
            paint.setColor(Color.BLACK);

            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setAntiAlias(true);
            iconCanvas.save();
            iconCanvas.rotate(minutesAngle, centerX, centerY);
            Path minutePath = new Path();
            minutePath.moveTo(centerX, centerY);
            minutePath.lineTo(centerX, centerY - minuteHandLength);
            iconCanvas.drawPath(minutePath, paint);
            iconCanvas.restore();
            // Cleared only after both hands are painted, so later calls reuse icon until tick or
            // init sets the flag again.
            needsRedraw = false;
        }
        //实例化要画的内容
        Paint iconPaint = new Paint();
        // 255 draws the icon opaque; the enlarged and scaled paths pass 180 for a dimmed look.
        iconPaint.setAlpha(iconAlpha);
        iconPaint.setAntiAlias(true);
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), iconRect, iconPaint);
    }

    private void init(Context context)
    {
        // Set first, because the hand lengths below derive from placeholderWidth.
        this.placeholderWidth = ScreenUtils.getIconWidth();
        this.placeholderHeight = ScreenUtils.getIconHeight();
        faceBitmap = ThemeManager.getInstance().loadIcon(R.drawable.clock_drawable);

        strokeWidth = context.getResources().getInteger(R.integer.ClockHandStokeWidth);

        Calendar cal = Calendar.getInstance();
        // HOUR is the 12-hour field: 15:00 reads as 3.
        hours = cal.get(Calendar.HOUR);
        minutes = cal.get(Calendar.MINUTE);
        seconds = cal.get(Calendar.SECOND);

        //此处手表指针的取值比例需要进一步修正， 确保时分秒针大小合适
        hourHandLength = placeholderWidth * 20f / 100f;
        // A 100 px wide placeholder gives a 28 px minute hand and a 20 px hour hand.
        minuteHandLength = placeholderWidth * 28f / 100f;
        radius = placeholderWidth * 25 / 100f;

        // Only when the superclass supplied an icon is it recycled and replaced by a blank
        // ARGB_8888 bitmap; appInfo.icon points to the same bitmap, so later repaints show up
        // there too.
        if (icon != null)
        {
            icon.recycle();
            icon = Bitmap.createBitmap(placeholderWidth, placeholderHeight,
                    Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }
        // Forces the first draw to paint face and hands.
        needsRedraw = true;
    }

    /**
     * Builds, once per index, a bitmap of the whole bounds holding the icon with hands and the
     * label, rotated by wobbleAngles[index]. It uses the bounds left by the last draw call.
     */
    @Override
    protected Bitmap renderFrame(int index)
    {
        if (frameCache == null)
        {
            // Sized to the number of wobble angles, one cached frame per angle.
            frameCache = new Bitmap[wobbleAngles.length];
        }

        if (frameCache[index] == null)
        {
            float angle = wobbleAngles[index];

            Rect rect = new Rect(0, 0, bounds.width(), bounds.height());
            Bitmap tmpIcon = Bitmap.createBitmap(rect.width(), rect.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tmpIcon);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(filter);

            // The pivot is picked at random only while both values are zero, within the middle
            // half of the bounds: for 100x100 the offsets are 0 to 49, so the pivot falls between
            // 25 and 74. All frames then rotate about that point.
            if (pivotX == 0 && pivotY == 0)
            {
                int offsetX = (int) (rect.width() * Math.random() / 2);
                int offsetY = (int) (rect.height() * Math.random() / 2);
                pivotX = offsetX + rect.width() / 4;
                pivotY = offsetY + rect.height() / 4;
            }
            canvas.rotate(angle, pivotX, pivotY);

            //实例化要画的内容
            int fontSize = textSize;
            Paint tpaint = new Paint();
            tpaint.setAntiAlias(true);
            tpaint.setTextAlign(Paint.Align.CENTER);
            tpaint.setTextSize(fontSize);
            Paint.FontMetrics fontMetrics = tpaint.getFontMetrics();
            // Full line height from ascent to descent, rounded up.
            float fontHeight = (float) Math
                    .ceil(fontMetrics.descent - fontMetrics.ascent);

            tpaint.setColor(Color.WHITE);

            int iconWidth = icon.getWidth();
            int iconHeight = icon.getHeight();

            int textHeight = (int) fontHeight;
            final int labelXLeft = rect.width() / 2;
            // Centers the icon and text block vertically: a height of 200, icon 100 and text 20
            // give iconYTop 40 and a label baseline of 40 + 100 + 10 + 20 = 170.
            final int labelYTop = (rect.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;

            final int iconXLeft = rect.width() / 2 - iconWidth / 2;
            final int iconYTop = (rect.height() - iconHeight - textHeight) / 2;

            final int deleteImageWidth = ScreenUtils.getBadgeSize();
            final int deleteImageHeight = ScreenUtils.getBadgeSize();

            final int deleteXLeft = iconXLeft - deleteImageWidth / 2;
            final int deleteYTop = iconYTop - deleteImageHeight / 3;

            final int iconPivotX = iconWidth / 2;
            final int iconPivotY = iconHeight / 2;

            Matrix refMatrix = new Matrix();
            refMatrix.setRotate(angle, iconPivotX, iconPivotY);
            refMatrix.postTranslate(iconXLeft, iconYTop);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);

            // Drawn into the rotated canvas, so the clock wobbles with the frame.
            drawHands(canvas, new Rect(iconXLeft, iconYTop, iconXLeft + iconWidth, iconYTop + iconHeight), 255, 1f);

            tpaint.setStyle(Paint.Style.FILL_AND_STROKE);

            String title = getTruncatedLabel(tpaint);

            applyTextColor(tpaint);

            canvas.drawText(title, labelXLeft, labelYTop, tpaint);

            // Later calls with the same index return this bitmap without drawing again.
            frameCache[index] = tmpIcon;
        }

        return frameCache[index];
    }

    /**
     * Meant to be called repeatedly. A change in any field, seconds included, triggers a repaint
     * even though no seconds hand is drawn.
     */
    public void tick()
    {
        Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR);
        int minutes = cal.get(Calendar.MINUTE);
        int seconds = cal.get(Calendar.SECOND);
        if (this.hours != hours || this.minutes != minutes || this.seconds != seconds)
        {
            needsRedraw = true;
            recycleBitmaps();
            if (container != null)
            {
                // postInvalidate can be called from any thread; it asks the container to redraw,
                // which reaches drawHands with needsRedraw set.
                container.postInvalidate();
            }
        }

        // Stored whether or not it changed, so the next tick compares against this reading.
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Draws the lifted item at 1.1x with alpha 180. Alongside the label it adds a delete badge, a
     * red count badge when badgeCount is positive, and it updates hitRect.
     */
    @Override
    public void drawEnlarged(Canvas canvas, Rect bounds)
    {
        this.bounds = bounds;
        final float ENLARGED_FACTOR = 1.1f;
        //实例化要画的内容
        int fontSize = this.textSize;
        Paint tpaint = new Paint();
        tpaint.setAntiAlias(true);
        tpaint.setTextAlign(Paint.Align.CENTER);
        tpaint.setTextSize(fontSize * ENLARGED_FACTOR);
        Paint.FontMetrics fontMetrics = tpaint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // The cast truncates: a 100 px icon becomes 110 px.
        int iconWidth = (int) (icon.getWidth() * ENLARGED_FACTOR);
        int iconHeight = (int) (icon.getHeight() * ENLARGED_FACTOR);

        int textHeight = (int) fontHeight;
        final int labelXLeft = bounds.left + bounds.width() / 2;
        final int labelYTop = bounds.top + (bounds.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;

        final int iconXLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
        final int iconYTop = bounds.top + (bounds.height() - iconHeight - textHeight) / 2;

        final int deleteImageWidth = (int) (ScreenUtils.getBadgeSize() * ENLARGED_FACTOR);
        final int deleteImageHeight = (int) (ScreenUtils.getBadgeSize() * ENLARGED_FACTOR);

        // The delete badge sits centered on the icon's left edge, with its top a third of its
        // height above the icon.
        final int deleteXLeft = iconXLeft - deleteImageWidth / 2;
        final int deleteYTop = iconYTop - deleteImageHeight / 3;

        Matrix refMatrix = new Matrix();
        refMatrix.postScale(ENLARGED_FACTOR, ENLARGED_FACTOR);
        refMatrix.postTranslate(iconXLeft, iconYTop);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);
        drawHands(canvas, new Rect(iconXLeft, iconYTop, iconXLeft + iconWidth,
                iconYTop + iconHeight), 180, ENLARGED_FACTOR);

        tpaint.setColor(Color.WHITE);
        tpaint.setAlpha(180);

        String title = getTruncatedLabel(tpaint);

        applyTextColor(tpaint);
        canvas.drawText(title, labelXLeft, labelYTop, tpaint);

        // Drawn for any item that is not a widget and whose systemFlag is not 1.
        if (itemType != TYPE_WIDGET && appInfo.systemFlag != 1)
        {
            canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(deleteXLeft, deleteYTop, deleteXLeft + deleteImageWidth, deleteYTop + deleteImageHeight),
                    null);

        }

        if (badgeCount > 0)
        {
            final int width = ScreenUtils.getBadgeSize();
            final int height = ScreenUtils.getBadgeSize();

            //绘制图标右上角的图示红标
            final int xPosition = iconXLeft + iconWidth - width / 2;
            final int yPosition = iconYTop - height / 3;

            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(width / 2 + xPosition, height / 2 + yPosition, width / 2, paint);

            Paint countPaint = new Paint();
            countPaint.setTextSize(12);
            countPaint.setAntiAlias(true);
            countPaint.setTextAlign(Paint.Align.CENTER);
            countPaint.setColor(Color.WHITE);
            countPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint.FontMetrics fm = countPaint.getFontMetrics();
            float countHeight = (float) Math.ceil(fm.descent - fm.ascent);
            // Moving the baseline a third of the text height below the circle center roughly
            // centers the digits vertically.
            canvas.drawText(String.valueOf(badgeCount), width / 2 + xPosition, height / 2 + yPosition + countHeight / 3, countPaint);
        }

        // Follows the enlarged icon, so touches match what is drawn.
        hitRect.left = iconXLeft;
        hitRect.top = iconYTop;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }
    ;


    @Override
    public void drawItem(Canvas canvas, Rect bounds, boolean drawLabel)
    {
        this.bounds = bounds;

        //实例化要画的内容
        int fontSize = textSize;
        Paint tpaint = new Paint();
        tpaint.setAntiAlias(true);
        tpaint.setTextAlign(Paint.Align.CENTER);
        tpaint.setTextSize(fontSize);
        Paint.FontMetrics fontMetrics = tpaint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        tpaint.setColor(Color.WHITE);

        int iconWidth = ScreenUtils.getIconWidth();
        int iconHeight = ScreenUtils.getIconHeight();

        int textHeight = (int) fontHeight;
        final int labelXLeft = bounds.left + bounds.width() / 2;
        final int labelYTop = bounds.top + (bounds.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;
        final int iconXLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
        final int iconYTop = bounds.top + (bounds.height() - iconHeight - textHeight) / 2;


        drawHands(canvas, new Rect(iconXLeft, iconYTop, iconXLeft + iconWidth, iconYTop + iconHeight), 255/*fullAlpha*/, 1f);

        // Pressing darkens the icon with black at alpha 100 in a rounded rectangle.
        if (pressed)
        {
            final int radius = ScreenUtils.getCornerRadius();
            Paint paint = new Paint();
            paint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(iconXLeft, iconYTop, iconXLeft + iconWidth, iconYTop + iconHeight), radius, radius, paint);
        }

        if (badgeCount > 0)
        {
            int w = ScreenUtils.getBadgeSize();
            int h = ScreenUtils.getBadgeSize();

            //绘制图标右上角的图示红标
            int x = iconXLeft + iconWidth - w / 2;
            int y = iconYTop - h / 3;

            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(w / 2 + x, h / 2 + y, w / 2, paint);

            Paint countPaint = new Paint();
            countPaint.setTextSize(12);
            countPaint.setAntiAlias(true);
            countPaint.setTextAlign(Paint.Align.CENTER);
            countPaint.setColor(Color.WHITE);
            countPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            fontMetrics = countPaint.getFontMetrics();
            float countHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), w / 2 + x, h / 2 + y + countHeight / 3, countPaint);

            // The badge is darkened on press as well.
            if (pressed)
            {
                final int radius = ScreenUtils.getCornerRadius();
                Paint paintPress = new Paint();
                paintPress.setARGB(100, 0, 0, 0);
                canvas.drawCircle(x + w / 2, y + h / 2, w / 2, paintPress);
            }
        }

        // The label is drawn only when the caller asks for it.
        if (drawLabel)
        {
            String title = getTruncatedLabel(tpaint);
            applyTextColor(tpaint);
            canvas.drawText(title, labelXLeft, labelYTop, tpaint);
        }

        // Updated on every draw so hit testing follows the current bounds.
        hitRect.left = iconXLeft;
        hitRect.top = iconYTop;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;

        // reset the cached frame index
        frameIndex = -1;
    }


    @Override
    public void drawScaled(Canvas canvas, Rect bounds)
    {
        this.bounds = bounds;
        // The filter is set on the caller's canvas and stays there after return.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final float ENLARGED_FACTOR = 1.0f;
        //实例化要画的内容
        int fontSize = this.textSize;
        Paint tpaint = new Paint();
        tpaint.setAntiAlias(true);
        tpaint.setTextAlign(Paint.Align.CENTER);
        tpaint.setTextSize(fontSize * ENLARGED_FACTOR);
        Paint.FontMetrics fontMetrics = tpaint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        int iconWidth = (int) (icon.getWidth() * ENLARGED_FACTOR);
        int iconHeight = (int) (icon.getHeight() * ENLARGED_FACTOR);

        int textHeight = (int) fontHeight;
        final int labelXLeft = bounds.left + bounds.width() / 2;
        final int labelYTop = bounds.top + (bounds.height() - iconHeight - textHeight) / 2 + iconHeight + textHeight / 2 + 20;

        final int iconXLeft = bounds.left + bounds.width() / 2 - iconWidth / 2;
        final int iconYTop = bounds.top + (bounds.height() - iconHeight - textHeight) / 2;

        Matrix refMatrix = new Matrix();
        refMatrix.postScale(ENLARGED_FACTOR, ENLARGED_FACTOR);
        refMatrix.postTranslate(iconXLeft, iconYTop);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);
        drawHands(canvas, new Rect(iconXLeft, iconYTop, iconXLeft + iconWidth,
                iconYTop + iconHeight), 180, ENLARGED_FACTOR);

        tpaint.setColor(Color.WHITE);
        tpaint.setAlpha(180);

        hitRect.left = iconXLeft;
        hitRect.top = iconYTop;
        hitRect.right = hitRect.left + iconWidth;
        hitRect.bottom = hitRect.top + iconHeight;
    }
    ;
}
