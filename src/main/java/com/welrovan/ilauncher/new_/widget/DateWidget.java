/*
 * Draws a launcher icon that shows today's weekday and day of month over a themed background.
 * initFromSettings reads text sizes, colours, offsets and the font, rebuilds the icon bitmap and
 * marks it dirty. refreshDate marks it dirty again when the date changes. drawItem, drawEnlarged,
 * drawScaled and renderFrame all go through drawScaledBitmap, which paints the text into icon only
 * while needsRedraw is set and otherwise just copies the cached bitmap. renderFrame also keeps one
 * rotated frame per wobble angle.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.util.Calendar;

public class DateWidget extends AppIconItem {

    /**
     * Weekday text size before scaling, read from ThemeManager.getCellWidth().
     */
    private int weekdayTextSize;

    /**
     * Day text size before scaling, read from ThemeManager.getCellHeight().
     */
    private int dayTextSize;

    /**
     * Parsed from the theme's text colour string.
     */
    private int weekdayColor;

    /**
     * Parsed from the theme's secondary text colour string.
     */
    private int dayColor;

    /**
     * Stroke width for the day line only; the weekday line uses a fixed 0.4.
     */
    private int strokeWidth;

    /**
     * Replaced in initFromSettings before any draw, because the constructor calls it.
     */
    private String weekdayName = "Monday";

    private String dayText = "30";

    /**
     * Loaded once per instance and stretched to the placeholder size on each re-render.
     */
    private Bitmap backgroundBitmap;

    /**
     * Used only for the day line; the weekday line keeps the default typeface.
     */
    private Typeface typeface;

    /**
     * Dirty flag. It is set by initFromSettings and refreshDate, and cleared once the text has
     * been painted into icon.
     */
    private boolean needsRedraw;

    /**
     * Read from ThemeManager.getLayoutMode(). Example: 2 steps on a 150 px icon lift the weekday
     * line by 2*150*0.02 = 6 px.
     */
    private int weekdayOffset = 0;

    /**
     * Read from ThemeManager.getIconSpacing() and applied to the day line in the same way.
     */
    private int dayOffset = 0;

    /**
     * Created on the first re-render and reused after that.
     */
    private DrawFilter drawFilter;

    public DateWidget(Context context, LauncherItem info) {
        super(context, info);
        // Runs after the super constructor, so it reads icon and appInfo as the superclass left
        // them.
        initFromSettings(context);
    }

    /**
     * Draws the icon bitmap into drawRect, first re-rendering weekday and day onto it when needed.
     */
    private void drawScaledBitmap(Canvas canvas, Rect drawRect, int alpha, float sc) {

        // Without the flag, only the cached icon is copied, so new text shows only after
        // needsRedraw is set.
        if (needsRedraw) {

            // The canvas writes into icon itself, so the text stays in that bitmap for every later
            // draw path.
            Canvas tempCanvas = new Canvas(icon);
            if (drawFilter == null) {
                drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            tempCanvas.setDrawFilter(drawFilter);
            Rect btmRect = new Rect(0, 0, placeholderWidth, placeholderHeight);
            int drawW = placeholderWidth;
            int drawH = placeholderHeight;
            // btmRect matches the placeholder size, so drawX and drawY come out as 0. icon is
            // rendered at its own size whatever sc is; only drawRect below scales it.
            int drawX = btmRect.left + btmRect.width() / 2 - placeholderWidth / 2;
            int drawY = btmRect.top + btmRect.height() / 2 - placeholderHeight / 2;
            Paint tempPaint = new Paint();
            // CLEAR wipes the old text first. SRC then makes the background replace pixels instead
            // of blending. The background is stored opaque; the caller's alpha applies below.
            tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            tempCanvas.drawPaint(tempPaint);
            tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            tempPaint.setAntiAlias(true);
            tempPaint.setColor(Color.argb(255, 255, 255, 255));
            ScreenUtils.getCornerRadius();
            // The whole background is scaled from its own size into the full placeholder
            // rectangle.
            tempCanvas.drawBitmap(backgroundBitmap, new Rect(0,
                    0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), new Rect(
                    drawX, drawY, drawX
                    + drawW, drawY
                    + drawH), tempPaint);

            // Text sizes are given for a 165px icon
            float scale = ScreenUtils.getIconWidth() / 165f;
            Paint firstLinePaint = new Paint();
            Log.e("Location", "getItemIconW=" + ScreenUtils.getIconWidth() + "||scale=" + scale);
            firstLinePaint.setTextSize(weekdayTextSize * scale);
            firstLinePaint.setAntiAlias(true);
            firstLinePaint.setTextAlign(Paint.Align.CENTER);
            firstLinePaint.setColor(weekdayColor);
            firstLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            firstLinePaint.setStrokeWidth((float) 0.4);
            Paint.FontMetrics fontMetrics = firstLinePaint.getFontMetrics();
            // Line height is rounded up to whole pixels.
            float fontTotalHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

            float secondLineSize = dayTextSize;
            Paint secondLinePaint = new Paint();
            // The day size is scaled by the same factor as the weekday size.
            secondLinePaint.setTextSize(secondLineSize * scale);

            secondLinePaint.setAntiAlias(true);
            secondLinePaint.setTextAlign(Paint.Align.CENTER);
            secondLinePaint.setColor(dayColor);
            secondLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            secondLinePaint.setStrokeWidth(strokeWidth);
            secondLinePaint.setTypeface(typeface);
            Paint.FontMetrics secondFontMetrics = secondLinePaint.getFontMetrics();
            float secondFontTotalHeight = (float) Math.ceil(secondFontMetrics.descent - secondFontMetrics.ascent);

            int firstBaseY;
            firstBaseY = (int) ((placeholderHeight - secondFontTotalHeight - fontTotalHeight) / 2);

            // Each offset step moves its line up by 2% of the icon height
            tempCanvas.drawText(weekdayName, drawX + drawW / 2, drawY + firstBaseY + fontTotalHeight
                    - weekdayOffset * drawH * 0.02f, firstLinePaint);
            // The day baseline sits three quarters of its line height below the weekday baseline.
            // With the numbers above, the weekday baseline is at 62 and the day baseline at 62 +
            // 52.5 = 114.5, before offsets.
            tempCanvas.drawText(dayText, drawX + drawW / 2, drawY + firstBaseY + fontTotalHeight
                    + 3.0f * secondFontTotalHeight / 4.0f - drawH * dayOffset * 0.02f, secondLinePaint);

            // Later calls reuse the painted icon until something sets the flag again.
            needsRedraw = false;
        }
        Paint bmpPaint = new Paint();
        bmpPaint.setAlpha(alpha);
        bmpPaint.setAntiAlias(true);
        // The whole icon is scaled into drawRect using the caller's alpha.
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), drawRect, bmpPaint);
    }

    private void initFromSettings(Context context) {
        // The placeholder size also sets the size of the rebuilt icon bitmap below.
        placeholderWidth = ScreenUtils.getIconWidth();
        placeholderHeight = ScreenUtils.getIconHeight();
        // Theme cell dimensions double as the two text sizes.
        weekdayTextSize = ThemeManager.getInstance().getCellWidth();
        dayTextSize = ThemeManager.getInstance().getCellHeight();
        weekdayOffset = ThemeManager.getInstance().getLayoutMode();
        dayOffset = ThemeManager.getInstance().getIconSpacing();
        strokeWidth = context.getResources().getInteger(R.integer.config_app_blod_strokeWidth);
        Color.argb(255, 255, 0, 0);
        Color.argb(255, 0, 0, 0);
        String weekdayTextColor = ThemeManager.getInstance().getTextColor();
        String dayTextColor = ThemeManager.getInstance().getSecondaryTextColor();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so both
        // theme colours must be valid colour strings.
        weekdayColor = Color.parseColor(weekdayTextColor);
        dayColor = Color.parseColor(dayTextColor);

        // Each call creates a new Typeface from the app's assets.
        typeface = Typeface.createFromAsset(context.getAssets(), "hnul.ttf");
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_MONTH runs from 1 to 31 without padding, so day 5 shows as "5".
        dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is passed unchanged to
        // PrefUtils.getWeekdayName.
        weekdayName = PrefUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        // Rebuild the icon bitmap at the current cell size
        if (icon != null) {
            // The old bitmap is recycled before it is replaced. appInfo.icon is pointed at the new
            // blank bitmap, so the item data and this view share it. When icon is null, no bitmap
            // is created here.
            icon.recycle();
            icon = Bitmap.createBitmap(placeholderWidth, placeholderHeight, Bitmap.Config.ARGB_8888);
            appInfo.icon = icon;
        }
        // A background loaded earlier is kept on later calls.
        if (backgroundBitmap == null) {
            backgroundBitmap = ThemeManager.getInstance().loadIcon(R.drawable.base_holo_icon);
        }
        // The new bitmap is blank, so the next draw must paint background and text into it.
        needsRedraw = true;

    }

    /**
     * frameNo must be between 0 and wobbleAngles.length - 1. Each frame is built once at the size
     * bounds has at that moment and returned from the cache after that.
     */
    @Override
    protected Bitmap renderFrame(int frameNo) {
        // One slot per wobble angle.
        if (frameCache == null)
            frameCache = new Bitmap[wobbleAngles.length];

        if (frameCache[frameNo] == null) {

            float rightAngle = wobbleAngles[frameNo];

            Rect rect = new Rect(0, 0, bounds.width(), bounds.height());

            Bitmap frame = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(filter);

            // Pick the wobble pivot once, somewhere in the middle half of the cell
            if (pivotX == 0 && pivotY == 0) {
                // Example: width 200 gives an offset from 0 to 99, so pivotX lands between 50 and
                // 149. A pivot of (0,0) counts as unset, so the same pivot serves every frame.
                int pivotXOffset = (int) (Math.random() * rect.width() / 2);
                int pivotYOffset = (int) (Math.random() * rect.height() / 2);
                pivotX = pivotXOffset + rect.width() / 4;
                pivotY = pivotYOffset + rect.height() / 4;
            }

            // Rotating the canvas tilts the icon and the label together.
            canvas.rotate(rightAngle, pivotX, pivotY);

            float textSize = this.textSize;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            textPaint.setColor(Color.WHITE);

            int bmpWidth = icon.getWidth();
            int bmpHeight = icon.getHeight();
            int fontH = (int) fontHeight;
            int fontX = rect.width() / 2;
            // The icon plus one text line is centred vertically, and the label baseline goes half
            // a line below the icon plus 20 px. Example: height 250, icon 165, fontH 30 give drawY
            // 27 and fontY 27+165+15+20 = 227.
            int fontY = (rect.height() - bmpHeight - fontH) / 2 + bmpHeight + fontH / 2 + 20;

            int drawX = rect.width() / 2 - bmpWidth / 2;
            int drawY = (rect.height() - bmpHeight - fontH) / 2;

            int deleteW = ScreenUtils.getBadgeSize();
            int deleteH = ScreenUtils.getBadgeSize();
            int deleteX = drawX - deleteW / 2;
            int deleteY = drawY - deleteH / 3;
            Matrix iconMatrix = new Matrix();
            iconMatrix.setRotate(rightAngle, bmpWidth / 2, bmpHeight / 2);
            iconMatrix.postTranslate(drawX, drawY);
            Paint tempPaint = new Paint();
            tempPaint.setAntiAlias(true);
            tempPaint.setFilterBitmap(true);
            // The icon is drawn at its bitmap size and full alpha, and may first be re-rendered if
            // dirty.
            drawScaledBitmap(canvas, new Rect(drawX, drawY, drawX + bmpWidth, drawY + bmpHeight), 255, 1.0f);
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            String label = getTruncatedLabel(textPaint);
            applyTextColor(textPaint);
            canvas.drawText(label, fontX, fontY, textPaint);

            // A later call with the same frameNo skips all drawing.
            frameCache[frameNo] = frame;
        }
        return frameCache[frameNo];
    }

    /**
     * 刷新时间
     */
    public void refreshDate() {
        Calendar calendar = Calendar.getInstance();
        String dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String weekdayName = PrefUtils.getWeekdayName(calendar.get(Calendar.DAY_OF_WEEK));
        // Nothing is redrawn unless the day or the weekday text changed, so frequent calls cost
        // little.
        if (!(dayText.equals(this.dayText) && weekdayName.equals(this.weekdayName))) {
            this.dayText = dayText;
            this.weekdayName = weekdayName;
            needsRedraw = true;
            this.recycleBitmaps();
            // container must be set by the time the date changes.
            this.container.postInvalidate();
        }
    }

    /**
     * Draws the icon and label 1.1 times larger at alpha 180 and centred in startRect, with the
     * delete badge and count badge. hitRect is set to the enlarged icon.
     */
    @Override
    public void drawEnlarged(Canvas canvas, Rect startRect) {
        // renderFrame sizes its frames from bounds.
        this.bounds = startRect;

        float textSize = this.textSize;

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 1.1f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

        // Truncates to whole pixels: a 165 px icon becomes 181.
        int bmpWidth = (int) (icon.getWidth() * 1.1f);
        int bmpHeight = (int) (icon.getHeight() * 1.1f);
        int fontH = (int) fontHeight;
        int fontX = startRect.left + startRect.width() / 2;
        int fontY = startRect.top + (startRect.height() - bmpHeight - fontH) / 2 + bmpHeight + fontH / 2 + 20;

        int drawX = startRect.left + startRect.width() / 2 - bmpWidth / 2;
        int drawY = startRect.top + (startRect.height() - bmpHeight - fontH) / 2;

        int deleteW = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int deleteH = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        // Example: a 30 px badge is placed at drawX - 15 and drawY - 10, centred on the icon's
        // left edge.
        int deleteX = drawX - deleteW / 2;
        int deleteY = drawY - deleteH / 3;
        Matrix iconMatrix = new Matrix();
        iconMatrix.postScale(1.1f, 1.1f);
        iconMatrix.postTranslate(drawX, drawY);
        Paint tempPaint = new Paint();
        tempPaint.setAntiAlias(true);
        tempPaint.setAlpha(180);
        // If this call re-renders, icon is still stored at full size and alpha for later draws.
        drawScaledBitmap(canvas, new Rect(drawX, drawY, drawX + bmpWidth, drawY + bmpHeight), 180, 1.1f);
        textPaint.setColor(Color.WHITE);
        // The alpha is set after setColor because setColor replaces the alpha as well.
        textPaint.setAlpha(180);

        String label = getTruncatedLabel(textPaint);

        applyTextColor(textPaint);
        canvas.drawText(label, fontX, fontY, textPaint);

        // The delete badge shows only for items that are not widgets and whose systemFlag is not
        // 1.
        if (itemType != TYPE_WIDGET
                && appInfo.systemFlag != 1) {

            canvas.drawBitmap(deleteIcon, new Rect(0, 0,
                    deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(deleteX, deleteY, deleteX + deleteW, deleteY + deleteH), null);
        }

        // The red circle is centred on the icon's right edge and uses the unscaled badge size.
        if (badgeCount > 0) {
            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();

            int badgeLeft = drawX + bmpWidth - badgeWidth / 2;
            int badgeTop = drawY - badgeHeight / 3;

            Paint mbPaint = new Paint();
            mbPaint.setColor(Color.RED);
            mbPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeLeft + badgeWidth / 2, badgeTop + badgeHeight / 2, badgeWidth / 2, mbPaint);

            Paint smallPaint = new Paint();
            smallPaint.setTextSize(12);
            smallPaint.setAntiAlias(true);
            smallPaint.setTextAlign(Paint.Align.CENTER);
            smallPaint.setColor(Color.WHITE);
            smallPaint.setStyle(Paint.Style.STROKE);

            Paint.FontMetrics mbfontMetrics = smallPaint.getFontMetrics();
            float mbfontHeight = (float) Math.ceil(mbfontMetrics.descent - mbfontMetrics.ascent);
            // Lowering the baseline by a third of the text height roughly centres the digits in
            // the circle.
            canvas.drawText(String.valueOf(badgeCount), badgeLeft + badgeWidth / 2, badgeTop + badgeHeight / 2 + mbfontHeight / 3, smallPaint);
        }
        // The hit area covers only the icon, not the label or badges.
        hitRect.left = drawX;
        hitRect.top = drawY;
        hitRect.right = hitRect.left + bmpWidth;
        hitRect.bottom = hitRect.top + bmpHeight;
    }

    /**
     * Draws at the screen icon size rather than the icon bitmap's size, at full alpha, with an
     * optional label and a dark overlay while pressed.
     */
    @Override
    public void drawItem(Canvas canvas, Rect startRect, boolean showLabel) {
        this.bounds = startRect;

        float textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        textPaint.setColor(Color.WHITE);

        int bmpWidth = ScreenUtils.getIconWidth();
        int bmpHeight = ScreenUtils.getIconHeight();
        int fontH = (int) fontHeight;
        int fontX = startRect.left + startRect.width() / 2;
        int fontY = startRect.top + (startRect.height() - bmpHeight - fontH) / 2 + bmpHeight + fontH / 2 + 20;

        int drawX = startRect.left + startRect.width() / 2 - bmpWidth / 2;
        int drawY = startRect.top + (startRect.height() - bmpHeight - fontH) / 2;
        drawScaledBitmap(canvas, new Rect(drawX, drawY, drawX + bmpWidth, drawY + bmpHeight), 255, 1.0f);
        // A black overlay at alpha 100 with the screen corner radius darkens the pressed icon.
        if (pressed) {
            int outCorner = ScreenUtils.getCornerRadius();
            Paint holdPaint = new Paint();
            holdPaint.setARGB(100, 0, 0, 0);
            canvas.drawRoundRect(new RectF(drawX, drawY,
                    drawX + bmpWidth, drawY + bmpHeight),
                    outCorner, outCorner, holdPaint);
        }

        if (badgeCount > 0) {

            int badgeWidth = ScreenUtils.getBadgeSize();
            int badgeHeight = ScreenUtils.getBadgeSize();

            int badgeLeft = drawX + bmpWidth - badgeWidth / 2;
            int badgeTop = drawY - badgeHeight / 3;

            Paint mbPaint = new Paint();
            mbPaint.setColor(Color.RED);
            mbPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(badgeLeft + badgeWidth / 2, badgeTop + badgeHeight / 2, badgeWidth / 2, mbPaint);

            Paint smallPaint = new Paint();
            smallPaint.setTextSize(12);
            smallPaint.setAntiAlias(true);
            smallPaint.setTextAlign(Paint.Align.CENTER);
            smallPaint.setColor(Color.WHITE);
            smallPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            Paint.FontMetrics mbfontMetrics = smallPaint.getFontMetrics();
            float mbfontHeight = (float) Math.ceil(mbfontMetrics.descent - mbfontMetrics.ascent);
            canvas.drawText(String.valueOf(badgeCount), badgeLeft + badgeWidth / 2, badgeTop + badgeHeight / 2 + mbfontHeight / 3, smallPaint);

            // The badge is darkened with the same alpha while pressed.
            if (pressed) {
                ScreenUtils.getCornerRadius();
                Paint holdBadgePaint = new Paint();
                holdBadgePaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(badgeLeft + badgeWidth / 2, badgeTop + badgeHeight / 2, badgeWidth / 2, holdBadgePaint);
            }
        }

        if (showLabel) {
            String label = getTruncatedLabel(textPaint);
            applyTextColor(textPaint);
            canvas.drawText(label, fontX, fontY, textPaint);
        }

        hitRect.left = drawX;
        hitRect.top = drawY;
        hitRect.right = hitRect.left + bmpWidth;
        hitRect.bottom = hitRect.top + bmpHeight;
        // Reset after every static draw.
        frameIndex = -1;
    }

    /**
     * Draws the icon at its bitmap size and alpha 180, with no label, and sets hitRect to it.
     */
    @Override
    public void drawScaled(Canvas canvas, Rect startRect) {
        this.bounds = startRect;

        DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The filter stays set on the caller's canvas after this returns.
        canvas.setDrawFilter(filter);
        float textSize = this.textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize * 1.0f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int bmpWidthSF = (int) (icon.getWidth() * 1.0f);
        int bmpHeightSF = (int) (icon.getHeight() * 1.0f);

        int fontH = (int) fontHeight;
        int drawFontX = startRect.left + startRect.width() / 2;
        int drawFontY = startRect.top + (startRect.height() - bmpHeightSF - fontH) / 2 + bmpHeightSF + fontH / 2 + 20;

        int drawX = startRect.left + startRect.width() / 2 - bmpWidthSF / 2;
        int drawY = startRect.top + (startRect.height() - bmpHeightSF - fontH) / 2;

        int iconXX = drawX;
        int iconYY = drawY;

        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);
        matrix.postTranslate(iconXX, iconYY);
        Paint bmpPaint = new Paint();
        bmpPaint.setAntiAlias(true);

        bmpPaint.setAlpha(180);
        drawScaledBitmap(canvas, new Rect(iconXX, iconYY, iconXX + bmpWidthSF,
                iconYY + bmpHeightSF), 180, 1.0f);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);

        hitRect.left = iconXX;
        hitRect.top = iconYY;
        hitRect.right = hitRect.left + bmpWidthSF;
        hitRect.bottom = hitRect.top + bmpHeightSF;

    }

}
