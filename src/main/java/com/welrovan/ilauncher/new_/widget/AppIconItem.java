/*
 * Draws one launcher item, either an app or a folder, straight onto a canvas supplied by its
 * container, and turns taps on it into launch, uninstall or open-folder actions. Every draw method
 * centers the icon and its label inside a cell rect and stores that rect in bounds. Most of them
 * also record the icon's drawn rect in hitRect, and onClick and isInDeleteArea test taps against
 * it, so an item must be drawn before taps can hit it. The wobble mode steps back and forth
 * through a table of rotation angles and caches one rendered bitmap per angle until
 * recycleBitmaps. The delete icon, the selection bitmap and the placeholder size are static,
 * loaded by whichever instance needs them first and shared by all items.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.welrovan.ilauncher.new_.DisplaySettingsActivity;
import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

public class AppIconItem {

    protected static String TAG = AppIconItem.class.getSimpleName();
    protected CellContainer container;

    protected Context context;

    protected Bitmap cachedBitmap;
    /**
     * One rendered wobble bitmap per entry of wobbleAngles, filled lazily by renderFrame. The copy
     * constructor hands the same array to the copy, so recycling on either item clears the frames
     * of both.
     */
    protected Bitmap[] frameCache;

    /**
     * Rotation angles in degrees for canvas.rotate. The wobble walks this table back and forth,
     * from one end to the other.
     */
    protected float wobbleAngles[] = {2f, 1f, 0f, -1f, -2f};
    /**
     * Index of the wobble frame shown last. -1 means the wobble has not started, so the next
     * drawWobble picks a random start frame; drawItem resets it to -1.
     */
    protected int frameIndex = -1;
    /**
     * Step through wobbleAngles, +1 or -1. drawWobble flips it at either end of the table.
     */
    private int wobbleDirection = 1;
    /**
     * bounds is the last cell rect passed to a draw method. getTruncatedLabel, getScreenBounds and
     * invalidateBounds read it. hitRect is the icon's drawn rect in canvas coordinates.
     */
    protected Rect bounds, hitRect;

    /**
     * Receives clicks, folder opening, uninstall and badge updates. For non-folder items onClick
     * calls isEditing on it without a null check, so it must be set before the first tap.
     */
    protected WidgetHost listener;

    /**
     * Set by the app constructor and by the copy constructor. The folder constructor sets
     * widgetInfo instead and leaves this null.
     */
    protected LauncherItem appInfo;
    protected FolderInfo widgetInfo;

    protected String title;
    /**
     * Label as cut to fit the cell by getTruncatedLabel. Reused on every later call until setTitle
     * clears it.
     */
    protected String cachedLabel;
    protected Bitmap icon;

    protected boolean selected;
    protected boolean focused;
    protected boolean highlighted;

    /**
     * Animation resource ids for overridePendingTransition after a launch. They are applied only
     * when both are non-zero.
     */
    protected int enterAnim;
    protected int exitAnim;

    protected int itemType;

    protected static int TYPE_APP = 1;
    protected static int TYPE_WIDGET = 2;
    protected static int TYPE_FOLDER = 3;
    protected static int TYPE_SHORTCUT = 4;

    protected static int deleteIconWidth, deleteIconHeight;
    protected static Bitmap selectionBitmap;

    protected static Bitmap deleteIcon;
    /**
     * The default of 27 is replaced in every constructor by initResources with
     * ScreenUtils.getLabelTextSize.
     */
    protected int textSize = 27;

    /**
     * Number shown in the red badge circle. For apps it is taken from AppCounter at construction;
     * the draw methods show it only when it is above 0.
     */
    protected int badgeCount;
    protected boolean pressed;

    // Pivot of the wobble rotation, picked once at random.
    int pivotX;
    int pivotY;

    // Size of the default placeholder image, loaded once.
    static int placeholderWidth;
    static int placeholderHeight;

    // Computes the bounds of the icon image inside the given cell,
    // using the size of the default placeholder image.
    public static Rect computeLabelBounds(Context context, Rect iconBounds) {
        // A zero size means the placeholder is not loaded yet. It is read once and then shared by
        // every later call through the static fields.
        if (placeholderWidth == 0 || placeholderHeight == 0) {
            Bitmap placeholder = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.holo_default_img)).getBitmap();
            placeholderWidth = placeholder.getWidth();
            placeholderHeight = placeholder.getHeight();
        }
        float labelHeight;
        // Create a paint object to measure the label's text size.
        Paint rectPaint = new Paint();
        rectPaint.setTextSize(ScreenUtils.getLabelTextSize());
        // fontHeight is used to understand the space needed to write the specified text.
        Paint.FontMetrics fmPaint = rectPaint.getFontMetrics();
        // Measured at the label text size, as drawItem does, so the image top matches drawItem's.
        labelHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

        // The returned rect matches the image rect of drawItem only when the item's icon has the
        // same size as the placeholder. Example: cell (0,0,200,200), placeholder 96x96, text
        // height 30 gives image_x = 100 - 48 = 52 and image_y = (200 - 96 - 30)/2 = 37, so the
        // result is (52,37,148,133).
        int imageWidth = placeholderWidth;
        int imageHeight = placeholderHeight;
        int textHeight = (int)labelHeight;

        int text_x = iconBounds.left + iconBounds.width()/2;
        int text_y = iconBounds.top + (iconBounds.height() - imageHeight - textHeight)/2 + imageHeight + textHeight/2 + 20;

        int image_x = iconBounds.left + iconBounds.width()/2 - imageWidth/2 ;
        int image_y = iconBounds.top + (iconBounds.height() - imageHeight - textHeight)/2;
        Rect bounds = new Rect();

        bounds.left = image_x;
        bounds.top = image_y;
        bounds.right = bounds.left + placeholderWidth;
        bounds.bottom = bounds.top + placeholderHeight;

        return bounds;
    }

    public AppIconItem(Context context, LauncherItem info) {
        this.context = context;
        // initResources loads selectionBitmap through this.context rather than through its
        // parameter, so the field has to be assigned on the line before.
        initResources(context);
        this.appInfo = info;
        this.title = info.title;
        this.icon = info.icon;
        this.itemType = TYPE_APP;
        // The badge starts from the count AppCounter holds for the package name. Later changes
        // arrive through setBadgeCount.
        badgeCount = AppCounter.getInstance().getCount(appInfo.packageName);

        // The delete icon and its size are loaded by the first item built and shared by all items.
        // isInDeleteArea keeps using these first sizes, while the draw methods read
        // getBadgeSize again each time.
        if (deleteIcon == null) {
            deleteIcon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.holo_circular_button)).getBitmap();
            deleteIconWidth = ScreenUtils.getBadgeSize();
            deleteIconHeight = ScreenUtils.getBadgeSize();
        }

        // Empty until the first draw sets it. Until then the launch branch of onClick finds no
        // hit, because an empty Rect contains no point.
        hitRect = new Rect();
    }

    /**
     * Builds a folder item: itemType is TYPE_WIDGET, widgetInfo is set, appInfo stays null and
     * badgeCount stays 0. getX, getY, setX and setY therefore use widgetInfo, and onClick opens
     * the folder.
     */
    public AppIconItem(Context context, FolderInfo info) {
        this.context = context;
        initResources(context);
        this.widgetInfo = info;
        this.title = widgetInfo.title;
        this.icon = widgetInfo.icon;
        this.itemType = TYPE_WIDGET;

        if (deleteIcon == null) {
            deleteIcon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.holo_circular_button)).getBitmap();
            deleteIconWidth = ScreenUtils.getBadgeSize();
            deleteIconHeight = ScreenUtils.getBadgeSize();
        }

        hitRect = new Rect();
    }

    public AppIconItem(AppIconItem appIcon) {
        this.context = appIcon.context;
        initResources(context);
        this.appInfo = appIcon.appInfo;
        // Title and icon come from the shared appInfo, not from the source item's own fields. A
        // title set through setTitle is not carried over, and the copy truncates its label again
        // because cachedLabel starts null.
        this.title = appInfo.title;
        this.icon = appInfo.icon;
        this.itemType = appIcon.itemType;
        this.badgeCount = appIcon.badgeCount;

        if (deleteIcon == null) {
            deleteIcon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.holo_circular_button)).getBitmap();
            deleteIconWidth = ScreenUtils.getBadgeSize();
            deleteIconHeight = ScreenUtils.getBadgeSize();
        }

        hitRect = new Rect();
        this.frameCache = appIcon.frameCache;
    }

    /**
     * The tap area is the delete icon's square. Its left edge is half its width left of
     * hitRect.left and its top a third of its height above hitRect.top, which is where renderFrame
     * draws the icon. Example: hitRect at (52,37) with size 30 accepts x in (37,67) and y in
     * (27,57), edges excluded.
     */
    private boolean isInDeleteArea(int x, int y) {
        int areaWidth = deleteIconWidth;
        int areaHeight = deleteIconHeight;
        int areaLeft = hitRect.left - (areaWidth / 2);
        int areaTop = hitRect.top - (areaHeight / 3);

        if (x > areaLeft && x < (areaWidth + areaLeft) && y > (areaTop) && y < (areaTop + areaHeight)) {
            return true;
        } else {
            return false;
        }
    }

    public String getTruncatedLabel(Paint paint) {
        // Once cached, the label is returned whatever paint is passed, so the text size of the
        // first call decides the cut for all later calls.
        if (cachedLabel != null) {
            return cachedLabel;
        }
        String label = title;
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);
        if (this.bounds.width() < bounds.width()) {

            // Estimates how many characters fit by scaling the length by the ratio of cell width
            // to text width. Example: a 20-character label measuring 160 px in a 100 px cell gives
            // k = 100*20/160 = 12, so the first 11 characters plus "..." are drawn.
            int k = this.bounds.width() * label.length();
            k /= bounds.width();

            // When k is 0 the whole label is returned and nothing is cached, so it is measured
            // again on every call. When k is 1 only "..." remains. this.bounds must be set by a
            // draw method before this runs.
            if (k != 0) {
                label = label.substring(0, k - 1) + "...";
                cachedLabel = label;
            }
        } else {
            cachedLabel = label;
        }
        return label;
    }

    public void onClick(int x, int y) {
        // Folder items need both listener and widgetInfo. The item is marked selected before
        // openFolder is called.
        if (itemType == TYPE_WIDGET) {
            if (listener != null && widgetInfo != null) {
                listener.setSelectedItem(this);

                listener.openFolder(this);
            }

        } else {
            // In editing mode a tap on an app only counts inside the delete area, and only when
            // systemFlag is not 1. Any other tap in editing mode does nothing.
            if (listener.isEditing() && itemType == TYPE_APP) { // is in editing mode
                if (isInDeleteArea(x, y) && appInfo.systemFlag != 1) {
                    // ACTION_DELETE with a package: URI asks the platform to uninstall that
                    // package. The listener is told right after the request is sent, not when the
                    // uninstall finishes.
                    Uri packageUri = Uri.parse("package:" + appInfo.packageName);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    context.startActivity(uninstallIntent);
                    listener.onUninstallStarted(this);
                    return;
                }
            } else {
                if (appInfo != null) {
                    if (hitRect.contains(x, y)) {
                        // An explicit component intent built from the package and activity names.
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                        // Activity.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName(appInfo.packageName, appInfo.activityName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                         // The app is recorded as recent before the start is tried, so it is
                         // recorded even when startActivity throws.
                         AppLoader.getInstance().addRecentApp(appInfo);

                        if (intent != null) {
                            try {
                                context.startActivity(intent);
                                // The cast needs an Activity context. A ClassCastException is
                                // caught below, and then clearBadge and onItemClick are skipped.
                                if (enterAnim != 0 && exitAnim != 0) {
                                    Activity act = (Activity) context;
                                    act.overridePendingTransition(enterAnim, exitAnim);
                                }

                                // These run only after a successful start. Any exception from
                                // startActivity or the cast skips both and is only printed.
                                clearBadge();
                                listener.onItemClick(this);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by every constructor. It refreshes the label size for this item, while the static
     * selection bitmap is loaded only by the first item.
     */
    public void initResources(Context context) {
        textSize = ScreenUtils.getLabelTextSize();
        if (selectionBitmap == null) {
            selectionBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(R.drawable.holo_selection)).getBitmap();
        }
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void drawEnlarged(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        // Draws the item 1.1 times larger, at alpha 180, with label, delete icon and badge. It
        // uses the same centering formula as drawItem with the scaled sizes.
        float finalSize = textSize;

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(finalSize * 1.1f);

        Paint.FontMetrics fmPaint = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

        // Example: a 96 px icon becomes (int)(105.6) = 105 px. The centering and hitRect below use
        // this scaled size.
        int imageWidth = (int) (icon.getWidth() * 1.1f);
        int imageHeight = (int) (icon.getHeight() * 1.1f);
        int _textHeight = (int) textHeight;

        // Create a rectangle for the text.
        int text_x = bounds.left + bounds.width()/2;
        // The label baseline sits half a text height below the image plus a fixed 20 px gap. The
        // image and label together are centered vertically in the cell.
        int text_y = bounds.top + (bounds.height() - imageHeight - _textHeight)/2 + imageHeight + _textHeight/2 + 20;
        int image_x = bounds.left + bounds.width()/2 - imageWidth/2;
        int image_y = bounds.top + (bounds.height() - imageHeight - _textHeight)/2;

        int del_icon_width = (int) (ScreenUtils.getBadgeSize() * 1.1f);
        int del_icon_height = (int) (ScreenUtils.getBadgeSize() * 1.1f);

        int del_icon_x = image_x - del_icon_width/2;
        int del_icon_y = image_y - del_icon_height/3;

        Matrix matrix = new Matrix();
        // The scale is applied before the translate, so the bitmap grows around the origin and its
        // scaled top-left corner then lands exactly on (image_x, image_y).
        matrix.postScale(1.1f, 1.1f);
        matrix.postTranslate(image_x, image_y);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);
        canvas.drawBitmap(icon, matrix, p);

        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);

        String label = getTruncatedLabel(textPaint);
        applyTextColor(textPaint);
        canvas.drawText(label, text_x, text_y, textPaint);

        // draw delete icons
        if (itemType != TYPE_WIDGET && appInfo.systemFlag != 1) {
            canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(del_icon_x, del_icon_y, del_icon_x + del_icon_width, del_icon_y + del_icon_height), null);
        }

        if (badgeCount > 0) {
            int circle_width = ScreenUtils.getBadgeSize();
            int circle_height = ScreenUtils.getBadgeSize();;
            // The circle's center falls on the right edge of the image, and a sixth of the badge
            // size below its top: circle_y + h/2 = image_y - h/3 + h/2.
            int circle_x = image_x + imageWidth - circle_width/2;
            int circle_y = image_y - circle_height/3;

            Paint p1 = new Paint();
            p1.setColor(Color.RED);
            p1.setStyle(Style.FILL);
            canvas.drawCircle(circle_x + circle_width/2, circle_y + circle_height/2, circle_width/2, p1);

            Paint p2 = new Paint();
            p2.setTextSize(12);
            p2.setAntiAlias(true);
            p2.setTextAlign(Align.CENTER);
            p2.setColor(Color.WHITE);
            p2.setStyle(Style.STROKE);

            // 얻어온 폰트의 크기의 높이를(글자가 정의되는 높이 값을) 이용
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight2 = (float) Math.ceil(fm.descent - fm.ascent);

            // 글자색 적용
            textPaint.setColor(Color.WHITE);
            // The number uses the label paint, and its baseline is lowered by a third of the text
            // height to sit roughly in the middle of the circle.
            canvas.drawText(String.valueOf(badgeCount), circle_x + circle_width/2, circle_y + circle_height/2 + textHeight2/3, textPaint);
        }

        // hitRect takes the enlarged image rect, so later taps are tested against the larger icon.
        hitRect.left = image_x;
        hitRect.top = image_y;
        hitRect.right = hitRect.left + imageWidth;
        hitRect.bottom = hitRect.top + imageHeight;
        return;
    }

    public void drawItem(Canvas canvas, Rect screenRect, boolean showLabel) {
        // The main non-animated draw. drawPlain, drawWithBadge and drawHighlight all go through
        // here; the badge is drawn whenever badgeCount is above 0, and showLabel decides only the
        // label.
        bounds = screenRect;
        Paint textPaint = new Paint();

        float finalSize = textSize;
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(finalSize);

        Paint.FontMetrics fmPaint = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

        textPaint.setColor(Color.WHITE);

        int imageWidth = icon.getWidth();
        int imageHeight = icon.getHeight();

        int textHeight2 = (int)textHeight;
        int text_x = bounds.left + bounds.width()/2;
        // Example: a 200 px high cell, a 96 px icon and a 30 px text height give image_y = (200 -
        // 96 - 30)/2 = 37 and text_y = 37 + 96 + 15 + 20 = 168.
        int text_y = bounds.top + (bounds.height() - imageHeight - textHeight2)/2 + imageHeight + textHeight2/2 + 20;
        int image_x = bounds.left + bounds.width()/2 - imageWidth/2;
        int image_y = bounds.top + (bounds.height() - imageHeight - textHeight2)/2;

        canvas.drawBitmap(icon, new Rect(0, 0, imageWidth, imageHeight), new Rect(image_x, image_y, image_x + imageWidth, image_y + imageHeight), null);

        if (pressed) {
            // Pressing dims the icon with a black rounded rect at alpha 100, drawn over the
            // bitmap.
            int iconCornerRadius = ScreenUtils.getCornerRadius();

            Paint EffectPaint = new Paint();
            EffectPaint.setARGB(100, 0, 0, 0);
            RectF rect = new RectF(image_x, image_y, image_x + imageWidth, image_y + imageHeight);
            canvas.drawRoundRect(rect, iconCornerRadius, iconCornerRadius, EffectPaint);
        }

        if (badgeCount > 0) {
            int circle_width = ScreenUtils.getBadgeSize();
            int circle_height = ScreenUtils.getBadgeSize();;
            int circle_x = image_x + imageWidth - circle_width/2;
            int circle_y = image_y - circle_height/3;

            Paint p1 = new Paint();
            p1.setColor(Color.RED);
            p1.setStyle(Style.FILL);
            canvas.drawCircle(circle_x + circle_width/2, circle_y + circle_height/2, circle_width/2, p1);

            Paint p2 = new Paint();
            p2.setTextSize(ScreenUtils.getBadgeTextSize());
            p2.setAntiAlias(true);
            p2.setTextAlign(Align.CENTER);
            p2.setColor(Color.WHITE);
            p2.setStyle(Style.STROKE);

            // 얻어온 폰트의 크기의 높이를(글자가 정의되는 높이 값을) 이용
            textPaint.setTextSize(p2.getTextSize());
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight3 = (float) Math.ceil(fm.descent - fm.ascent);

            // 글자색 적용
            textPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(badgeCount), circle_x + circle_width/2, circle_y + circle_height/2 + textHeight3/3, textPaint);

            // While pressed, the badge circle is dimmed the same way as the icon.
            if (pressed) {
                int iconCornerRadius = ScreenUtils.getCornerRadius();

                Paint EffectPaint = new Paint();
                EffectPaint.setARGB(100, 0, 0, 0);
                canvas.drawCircle(circle_x +  circle_width/2, circle_y + circle_height/2, circle_width/2, EffectPaint);
            }
        }

        if (showLabel) {
            textPaint.setTextSize(finalSize);
            // applyTextColor runs after truncation and replaces the white set earlier with the
            // color from the settings.
            String label = getTruncatedLabel(textPaint);
            applyTextColor(textPaint);
            canvas.drawText(label, text_x, text_y, textPaint);
        }

        hitRect.left = image_x;
        hitRect.top = image_y;
        hitRect.right = hitRect.left + imageWidth;
        hitRect.bottom = hitRect.top + imageHeight;

        // A normal draw ends any wobble, so the next drawWobble starts again from a random frame.
        frameIndex = -1;
    }

    public void setBounds(Rect rect) {
        if ( appInfo != null && appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
        }

        // Sets the cell rect that getTruncatedLabel, getScreenBounds and invalidateBounds read,
        // without drawing.
        bounds = rect;
    }

    public void setContainer(CellContainer container) {
        this.container = container;
    }

    public void setListener(WidgetHost listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
        // Clearing the cache makes the next draw measure and cut the new title.
        this.cachedLabel = null;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setX(int x) {
        // x maps to position and y (in setY) maps to page, on widgetInfo for folders and on
        // appInfo otherwise.
        if (isWidget()) {
            this.widgetInfo.position = x;
        } else {
            this.appInfo.position = x;
        }
    }

    public void setTransitionAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public void drawScaled(Canvas canvas, Rect bounds) {
        this.bounds = bounds;

        // The draw filter stays set on the canvas after this method returns, so later draws on the
        // same canvas also get antialiasing and bitmap filtering.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        float finalSize = textSize;
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textSize *= 1.0f;
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fmPaint = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

        int imageWidth = (int) (icon.getWidth() * 1.0f);
        int imageHeight = (int) (icon.getHeight() * 1.0f);
        int textHeight2 = (int)textHeight;

        int label_x = bounds.left + bounds.width()/2;
        int label_y = bounds.top + (bounds.height() - imageHeight - textHeight2)/2 + imageHeight + textHeight2/2 + 20;
        int image_x = bounds.left + bounds.width()/2 - imageWidth/2;
        int image_y = bounds.top + (bounds.height() - imageHeight - textHeight2)/2;

        Matrix matrix = new Matrix();
        matrix.postScale(1.0f, 1.0f);
        matrix.postTranslate(image_x, image_y);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(180);

        // Only the icon is drawn, at alpha 180 and at its own size. No label is drawn, and hitRect
        // follows the drawn image.
        canvas.drawBitmap(icon, matrix, p);

        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(180);

        hitRect.left = image_x;
        hitRect.top = image_y;
        hitRect.right = hitRect.left + imageWidth;
        hitRect.bottom = hitRect.top + imageHeight;
    }

    /**
     * Draws at window coordinates by adding the container's offset to the cell rect. It changes
     * neither bounds nor hitRect, and getTruncatedLabel still reads this.bounds set by an earlier
     * draw.
     */
    public void drawAtWindow(Canvas canvas, Rect bounds, boolean showLabel) {
        Paint textPaint = new Paint();

        float finalSize = textSize;
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(finalSize);

        Paint.FontMetrics fmPaint = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

        textPaint.setColor(Color.WHITE);

        int imageWidth = icon.getWidth();
        int imageHeight = icon.getHeight();

        int textHeight2 = (int)textHeight;

        int _top_offset = 0;
        int _left_offset = 0;
        // Items with a folderId above 0 are offset by the container's window location, less the
        // window top offset. Items with page -2 are offset by the container's left and top. Any
        // other item is drawn at the cell rect as given.
        if (getAppInfo().folderId > 0) {
            // folder popup view에 있는 아이템일 경우 top을 보정
            int[] location = new int[2];
            container.getLocationInWindow(location);
            _top_offset = location[1] - ScreenUtils.getWindowTopOffset();
            _left_offset = location[0];
        } else {
            if (getAppInfo().page == -2) {
                // dock에 위치한다면...
                _left_offset = container.getLeft();
                _top_offset = container.getTop();
            } else {
                // workspace 에 위치한다면....
            }
        }

        int text_x = _left_offset + bounds.left + bounds.width()/2;
        int text_y = _top_offset + bounds.top + (bounds.height() - imageHeight - textHeight2)/2 + imageHeight + textHeight2/2 + 20;
        int image_x = _left_offset + bounds.left + bounds.width()/2 - imageWidth/2;
        int image_y = _top_offset + bounds.top + (bounds.height() - imageHeight - textHeight2)/2;

        canvas.drawBitmap(icon, new Rect(0, 0, imageWidth, imageHeight), new Rect(image_x, image_y, image_x + imageWidth, image_y + imageHeight), null);
        if (showLabel) {
            applyTextColor(textPaint);
            canvas.drawText(getTruncatedLabel(textPaint), text_x, text_y, textPaint);
        }
    }

    protected void applyTextColor(Paint paint) {
        // The stored palette index defaults to TEXT_COLOR_WHITE and must be a valid index into
        // COLOR_PALETTE. The chosen entry is parsed as a color string.
        int colorIndex = PrefUtils.getInt(LaucherApplication.getInstance(), DisplaySettingsActivity.KEY_TEXT_COLOR, DisplaySettingsActivity.TEXT_COLOR_WHITE);
        paint.setColor(Color.parseColor(DisplaySettingsActivity.COLOR_PALETTE[colorIndex]));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setY(int y) {
        if (isWidget()) {
            this.widgetInfo.page = y;
        } else {
            this.appInfo.page = y;
        }
    }

    public void drawPlain(Canvas canvas, Rect bounds) {
        // drawItem without the label; the badge is still drawn when the count is above 0.
        this.drawItem(canvas, bounds, false);
    }

    public void setFocused(boolean hasFocus) {
        this.focused = hasFocus;
    }

    public void setBadgeCount(int count) {
        this.badgeCount = count;
    }

    public void drawWithBadge(Canvas canvas, Rect bounds) {
        // drawItem with the label.
        this.drawItem(canvas, bounds, true);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        // view 가 다시 그려져야 할 수도있다면...

        if (container != null) {
            // The whole container is invalidated so that the dim overlay of drawItem appears or
            // disappears.
            container.invalidate();
        }
    }

    public boolean isWidget() {
        return this.itemType == TYPE_WIDGET ? true : false;
    }


    public void drawWobble(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        // The random start index falls in 0 to length - 2, so 0 to 3 for five angles. After that
        // the index ping-pongs. Example: from 4 going +1, the next index 5 is past the end, so the
        // direction flips and 3 is shown.
        if (frameIndex == -1) {
            frameIndex = (int)(Math.random() * (wobbleAngles.length - 1));
        } else {
            if (frameIndex + wobbleDirection >= wobbleAngles.length) {
                wobbleDirection = - wobbleDirection;
            } else if (frameIndex + wobbleDirection < 0) {
                wobbleDirection = - wobbleDirection;
            }
            frameIndex += wobbleDirection;
        }

        // The frame is larger than the cell by one badge size in each direction, so the rotated
        // delete icon and badge are not clipped.
        Bitmap bitmap = renderFrame(frameIndex);
        float finalSize = textSize;

        Paint textPaint = new Paint();
        textPaint.setTextAlign(Align.CENTER);
        textSize = (int) (finalSize);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fmPaint = textPaint.getFontMetrics();
        float textHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

        int imageWidth = icon.getWidth();
        int imageHeight = icon.getHeight();
        int textHeight2 = (int)textHeight;
        int text_x = bounds.width()/2;
        int text_y = (bounds.height() - imageHeight - textHeight2)/2 + imageHeight + textHeight2/2 + 20;
        int image_x = bounds.width()/2 - imageWidth/2;
        int image_y = (bounds.height() - imageHeight - textHeight2)/2;

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);

        // The frame is centered on the cell center, so its extra margin spills half a badge size
        // past each edge. Example: a 200x200 cell at (0,0) with 30 px badges gives a 230 px frame
        // drawn at (-15,-15), and the icon inside lands where drawItem would draw it, give or take
        // rounding.
        int dx = bounds.left + bounds.width()/2 - bitmap.getWidth()/2;
        int dy = bounds.top + bounds.height()/2 - bitmap.getHeight()/2;
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(dx, dy, dx + bitmap.getWidth(), dy + bitmap.getHeight()), p);
        {
            // hitRect is the unrotated icon rect in the cell, so taps are tested as if the icon
            // were not tilted.
            hitRect.left = image_x + bounds.left;
            hitRect.top = image_y + bounds.top;
            hitRect.right = hitRect.left + imageWidth;
            hitRect.bottom = hitRect.top + imageHeight;
        }
    }

    protected Bitmap renderFrame(int index) {
        // Each frame is rendered once and then reused. Changes to the cell size, label, badge or
        // icon appear in the wobble only after recycleBitmaps empties the cache.
        if (frameCache == null) {
            frameCache = new Bitmap[wobbleAngles.length];
        }

        if (frameCache[index] == null) {
            float angle = wobbleAngles[index];
            Rect rect = new Rect(0, 0, bounds.width() + ScreenUtils.getBadgeSize(), bounds.height() + ScreenUtils.getBadgeSize());
            Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // A pivot of (0,0) means none is chosen yet. It is then picked once per item within
            // the middle half of the frame: for a 230 px frame, x lies in [57,172). All five
            // frames rotate about this same point.
            if (pivotX == 0 && pivotY == 0) {
                int _x = (int) (rect.width() * Math.random() / 2);
                int _y = (int) (rect.height() * Math.random() / 2);

                pivotX = _x + rect.width()/4;
                pivotY = _y + rect.height()/4;
            }

            // The rotation applies to everything drawn on this canvas afterwards: icon, label,
            // delete icon and badge all tilt together.
            canvas.rotate(angle, pivotX, pivotY);

            // 그다음 icon과 label을 그린다.
            float finalSize = textSize;
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextAlign(Align.CENTER);
            textPaint.setTextSize(finalSize);

            Paint.FontMetrics fmPaint = textPaint.getFontMetrics();
            float textHeight = (float) Math.ceil(fmPaint.descent - fmPaint.ascent);

            textPaint.setColor(Color.WHITE);

            int imageWidth = icon.getWidth();
            int imageHeight = icon.getHeight();

            int textHeight2 = (int)textHeight;
            int text_x = rect.width()/2;
            int text_y = (rect.height() - imageHeight - textHeight2)/2 + imageHeight + textHeight2/2 + 20;
            int image_x = rect.width()/2 - imageWidth/2;
            // Centered in the enlarged frame rather than the cell, so that drawWobble's centering
            // places the icon at the same spot as drawItem.
            int image_y = (rect.height() - imageHeight - textHeight2)/2;

            int del_icon_width = ScreenUtils.getBadgeSize();
            int del_icon_height = ScreenUtils.getBadgeSize();
            int del_icon_x = image_x - del_icon_width/2;
            int del_icon_y = image_y - del_icon_height/3;

            Matrix matrix = new Matrix();
            matrix.setRotate(angle, imageWidth/2, imageHeight/2);
            matrix.postTranslate(image_x, image_y);

            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);

            canvas.drawBitmap(icon, new Rect(0, 0, imageWidth, imageHeight), new Rect(image_x, image_y, image_x + imageWidth, image_y + imageHeight), p);

            String label = getTruncatedLabel(textPaint);
            applyTextColor(textPaint);
            canvas.drawText(label, text_x, text_y, textPaint);

            // 맨마지막에 delete와 badge indicator
            if (itemType != TYPE_WIDGET) {
                if (appInfo.systemFlag != 1) {
                    canvas.drawBitmap(deleteIcon, new Rect(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight()), new Rect(del_icon_x, del_icon_y, del_icon_x + del_icon_width, del_icon_y + del_icon_height), null);
                }
            }

            if (badgeCount > 0) {
                int circle_width = ScreenUtils.getBadgeSize();
                int circle_height = ScreenUtils.getBadgeSize();;
                int circle_x = image_x + imageWidth - circle_width/2;
                int circle_y = image_y - circle_height/3;

                Paint p1 = new Paint();
                p1.setColor(Color.RED);
                p1.setStyle(Style.FILL);
                canvas.drawCircle(circle_x + circle_width/2, circle_y + circle_height/2, circle_width/2, p1);

                Paint p2 = new Paint();
                p2.setTextSize(12);
                p2.setAntiAlias(true);
                p2.setTextAlign(Align.CENTER);
                p2.setColor(Color.WHITE);
                p2.setStyle(Style.STROKE);

                // 얻어온 폰트의 크기의 높이를(글자가 정의되는 높이 값을) 이용
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                float textHeight3 = (float) Math.ceil(fm.descent - fm.ascent);

                // 글자색 적용
                textPaint.setColor(Color.WHITE);
                // Unlike drawItem, the count is drawn with the label paint at the label's text
                // size.
                canvas.drawText(String.valueOf(badgeCount), circle_x + circle_width/2, circle_y + circle_height/2 + textHeight3/3, textPaint);
            }
            frameCache[index] = bitmap;
        }

        return frameCache[index];
    }

    public FolderInfo getWidgetInfo() {
        return widgetInfo;
    }

    public void drawHighlight(Canvas canvas, Rect bounds) {
        this.bounds = bounds;
        // 그다음 icon의 size만큼 highlight를 처리하자..
        // 일단은 약간 크게 해서.. 그린다.
        int highlightWidth = (int)(icon.getWidth() * 1.2f);
        int highlightHeight = (int)(icon.getHeight() * 1.2f);;
        // A white rounded rect 1.2 times the icon size, centered on the hitRect of the previous
        // draw. Example: a 96 px icon gives 115 px, so it starts 9 px left of hitRect.left.
        int left = hitRect.left - (highlightWidth - hitRect.width())/2;
        int top = hitRect.top - (highlightHeight - hitRect.height())/2;

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);


        if (focused) {
            p.setAlpha(180);
        } else {
            p.setAlpha(100);
        }

        int iconCornerRadius = 30;
        RectF rect = new RectF(left, top, left + highlightWidth, top + highlightHeight);
        canvas.drawRoundRect(rect, iconCornerRadius, iconCornerRadius, p);

        // The item is drawn after the highlight so the icon sits on top of it, without a label.
        // This also updates hitRect for the next highlight.
        drawItem(canvas, bounds, false);
    }

    public CellContainer getContainer() {
        return container;
    }

    public Rect getHitRect() {
        return hitRect;
    }

    public Rect getBounds() {
        if ( appInfo != null && appInfo.activityName.equals("com.android.contacts.activities.TwelveKeyDialer")) {
        }
        return bounds;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFocused() {
        return focused;
    }

    protected void clearBadge() {
        // The badge is cleared only for items whose LauncherItem type is neither TYPE_APP nor
        // TYPE_LINK, and only when AppCounter still holds a count above 0. The listener is then
        // told the package's count is 0.
        if (appInfo.itemType != LauncherItem.TYPE_APP && appInfo.itemType != LauncherItem.TYPE_LINK) {
            if (AppCounter.getInstance().getCount(appInfo.packageName) > 0) {
                AppCounter.getInstance().clearCount(appInfo.packageName);
                listener.setBadgeCount(0, appInfo.packageName);
            }
            return;
        }
    }

    public Rect getScreenBounds() {
        // With no adjustment this returns the bounds object itself, not a copy. Items with page -2
        // are offset by the container's left and top; items with a folderId above 0 are offset by
        // its window location, less the window top offset.
        Rect r = getBounds();
        if (getAppInfo().page == -2) {
            int left = bounds.left + container.getLeft();
            int top = bounds.top + container.getTop();
            int right = bounds.right + container.getLeft();
            int bottom = bounds.bottom + container.getTop();
            r = new Rect(left, top, right, bottom);
        } else if (getAppInfo().folderId > 0) {
            // folder popup view에 있는 아이템일 경우 top을 보정
            int[] location = new int[2];
            container.getLocationInWindow(location);
            int left = bounds.left + location[0];
            int top = bounds.top + location[1] - ScreenUtils.getWindowTopOffset();
            int right = bounds.right + location[0];
            int bottom = bounds.bottom + location[1] - ScreenUtils.getWindowTopOffset();

            r = new Rect(left, top, right, bottom);
        }
        return r;
    }
    public int getX() {
        if (isWidget()) {
            return widgetInfo.position;
        } else {
            return appInfo.position;
        }
    }

    public int getY() {
        if (isWidget()) {
            return widgetInfo.page;
        } else {
            return appInfo.page;
        }
    }

    public LauncherItem getAppInfo() {
        return appInfo;
    }

    public void recycleBitmaps() {
        // Recycled slots are set to null, so renderFrame renders them again on the next wobble,
        // for this item and for any copy that shares the array.
        if (frameCache != null) {
            for (int i = 0; i < frameCache.length; i++) {
                Bitmap b = frameCache[i];
                if (b != null) {
                    b.recycle();
                    frameCache[i] = null;
                }
            }

            if (cachedBitmap != null) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void invalidateBounds() {
        if (container != null) {
            if (bounds != null) {
                // Asks the container to repaint only the cell last drawn. It does nothing until a
                // container is set and a draw or setBounds has set bounds.
                container.invalidate(bounds);
            }
        }
    }
}
