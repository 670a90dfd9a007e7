package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * One page of the home screen, of a folder, or the dock: a rows x cols grid whose cell i
 * (row i / cols, column i % cols) holds an AppIconItem or is empty. The items are drawn here; an
 * item's X is its cell and its Y the page index.
 */
public class CellContainer extends View {
    Handler handler = new ScrollHandler(this);
    Scroller scroller;
    boolean scrolling;
    int rows, cols, cellWidth, cellHeight, pageIndex;
    WidgetHost host;
    AppIconItem[] cells = new AppIconItem[0];
    Rect[] rects = new Rect[0];
    // The empty cell the dragged item goes to, and the cell last found under the finger.
    int vacantPos = -1;
    int dropIndex = -1;
    AppIconItem dragItem, hiddenItem;
    boolean shaking, active, moved, forced;
    float downX, downY, downPressure;

    public CellContainer(Context context) {
        this(context, null);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        setGridSize(ScreenUtils.getRowCount(), ScreenUtils.getColumnCount());
    }

    static Rect lerp(Rect a, Rect b, float f) {
        return new Rect(a.left + (int) ((b.left - a.left) * f), a.top + (int) ((b.top - a.top) * f),
                a.right + (int) ((b.right - a.right) * f), a.bottom + (int) ((b.bottom - a.bottom) * f));
    }

    public void setGridSize(int rows, int cols) {
        ArrayList<AppIconItem> old = getItemList();
        this.rows = rows;
        this.cols = cols;
        cells = new AppIconItem[rows * cols];
        initCells();
        for (AppIconItem item : old) {
            put(item, item.getX());
        }
    }

    public void setCellSize(int w, int h) {
        cellWidth = w;
        cellHeight = h;
        initCells();
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public void setWorkspace(WidgetHost host) {
        this.host = host;
        for (AppIconItem item : getItemList()) {
            item.setListener(host);
        }
    }

    /** Cells share the view evenly; a set cell size is centred in its share. */
    public void initCells() {
        int sw = getWidth() / Math.max(1, cols), sh = getHeight() / Math.max(1, rows);
        int cw = cellWidth > 0 ? Math.min(cellWidth, sw) : sw, ch = cellHeight > 0 ? Math.min(cellHeight, sh) : sh;
        rects = new Rect[cells.length];
        for (int i = 0; i < rects.length; i++) {
            int l = (i % cols) * sw + (sw - cw) / 2, t = (i / cols) * sh + (sh - ch) / 2;
            rects[i] = new Rect(l, t, l + cw, t + ch);
            if (cells[i] != null) {
                place(cells[i], rects[i]);
            }
        }
        invalidate();
    }

    // Sets the bounds (if none yet) and the hit rect where drawItem will put the icon, so hits work
    // before the first draw.
    private void place(AppIconItem item, Rect r) {
        if (item.getBounds() == null) {
            item.setBounds(new Rect(r));
        }
        Bitmap icon = item.icon;
        if (icon != null) {
            Paint p = new Paint();
            p.setTextSize(item.textSize);
            Paint.FontMetrics fm = p.getFontMetrics();
            int th = (int) Math.ceil(fm.descent - fm.ascent);
            int x = r.left + r.width() / 2 - icon.getWidth() / 2, y = r.top + (r.height() - icon.getHeight() - th) / 2;
            item.getHitRect().set(x, y, x + icon.getWidth(), y + icon.getHeight());
        }
    }

    // Puts the item at pos, or at the first free cell when pos is taken or out of range.
    private AppIconItem put(AppIconItem item, int pos) {
        if (pos < 0 || pos >= cells.length || cells[pos] != null) {
            pos = firstFree();
        }
        if (pos < 0) {
            return null;
        }
        cells[pos] = item;
        item.setContainer(this);
        item.setListener(host);
        item.setX(pos);
        item.setY(pageIndex);
        place(item, rects[pos]);
        invalidate();
        return item;
    }

    private int firstFree() {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == null) {
                return i;
            }
        }
        return -1;
    }

    int indexOf(AppIconItem item) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == item) {
                return i;
            }
        }
        return -1;
    }

    private AppIconItem newItem(LauncherItem info) {
        Context c = getContext();
        int t = info.itemType;
        if (t == LauncherItem.TYPE_BOOST) return new BoostPageView(c, info);
        if (t == LauncherItem.TYPE_FOLDER) return new DateWidget(c, info);
        if (t == LauncherItem.TYPE_PAGE) return new ClockView(c, info);
        if (t == LauncherItem.TYPE_WEATHER) return new WeatherWidget(c, info);
        if (t == LauncherItem.TYPE_SETTING) return new SettingMenuItem(c, info);
        if (t == LauncherItem.TYPE_THEME) return new ThemeMenuItem(c, info);
        if (t == LauncherItem.TYPE_WALLPAPER) return new WallpaperItem(c, info);
        if (t == LauncherItem.TYPE_AD) return new MarketItem(c, info);
        if (t == LauncherItem.TYPE_MARKET) return new OsMarketView(c, info);
        return new AppIconItem(c, info);
    }

    /** Builds the icon class of the item's type at info.position (or the first free cell); null when full. */
    public AppIconItem createItem(LauncherItem info) {
        if (firstFree() < 0) {
            return null;
        }
        AppIconItem item = put(newItem(info), info.position);
        if (item instanceof MarketItem && host != null) {
            host.setAdItem((MarketItem) item);
        }
        return item;
    }

    /** A folder already on this page is refreshed rather than added twice. */
    public AppIconItem createFolderItem(FolderInfo info) {
        for (AppIconItem item : getItemList()) {
            if (item.isWidget() && item.getWidgetInfo().folderId == info.folderId) {
                invalidate();
                return item;
            }
        }
        return firstFree() < 0 ? null : put(new AppIconItem(getContext(), info), info.position);
    }

    /** Folder pages: page and position -1 take the first free cell. */
    public AppIconItem addItem(LauncherItem info) {
        return firstFree() < 0 ? null : put(newItem(info), info.position);
    }

    public void addItemAt(AppIconItem item, int pos) {
        if (pos >= 0 && pos < cells.length) {
            cells[pos] = null;
        }
        put(item, pos);
    }

    public void removeItem(AppIconItem item) {
        int i = indexOf(item);
        if (i >= 0) {
            cells[i] = null;
        }
        invalidate();
    }

    public AppIconItem itemAt(int pos) {
        return pos >= 0 && pos < cells.length ? cells[pos] : null;
    }

    public ArrayList<AppIconItem> getItemList() {
        ArrayList<AppIconItem> list = new ArrayList<AppIconItem>();
        for (AppIconItem item : cells) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public int getItemCount() {
        return getItemList().size();
    }

    public boolean isFull() {
        return firstFree() < 0;
    }

    public void removePackage(String packageName) {
        for (int i = 0; i < cells.length; i++) {
            AppIconItem item = cells[i];
            if (item != null && item.isWidget()) {
                item.getWidgetInfo().removeByPackage(packageName, getContext());
                item.setIcon(item.getWidgetInfo().icon);
                item.recycleBitmaps();
            } else if (item != null && packageName.equals(item.getAppInfo().packageName)) {
                cells[i] = null;
            }
        }
        invalidate();
    }

    public void refreshItems() {
        initCells();
    }

    /** Clears pressed and highlighted states. */
    public void setInteractive(boolean interactive) {
        for (AppIconItem item : getItemList()) {
            item.pressed = false;
            item.setHighlighted(false);
        }
        dropIndex = -1;
        invalidate();
    }

    public void setShakingMode(boolean shaking) {
        this.shaking = shaking;
        invalidate();
    }

    public void updateShakeFrame() {
        invalidate();
    }

    /** While a folder page opens it takes no taps. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public int getOpenAnimRes(int pos) {
        return R.anim.folder_open_zoom;
    }

    public int getCloseAnimRes(int pos) {
        return R.anim.folder_close_zoom;
    }

    // ----- drag and drop -----

    private int offsetX() {
        return getParent() instanceof PageContainer ? getLeft() - ((View) getParent()).getScrollX() : 0;
    }

    private int offsetY() {
        return getParent() instanceof PageContainer ? getTop() : 0;
    }

    /** Takes the item out of its cell, which stays vacant, and moves its bounds to drag-layer coordinates.
     * The press that began the drag counts as moved, so its lift is no tap. */
    public AppIconItem startDrag(AppIconItem item, int originX, int originY) {
        moved = true;
        int i = indexOf(item);
        Rect b = new Rect(i >= 0 ? rects[i] : item.getBounds());
        if (i >= 0) {
            cells[i] = null;
            vacantPos = i;
        }
        dragItem = item;
        int dx = originX + offsetX(), dy = originY + offsetY();
        b.offset(dx, dy);
        item.setBounds(b);
        item.getHitRect().offset(dx, dy);
        invalidate();
        return item;
    }

    /** true hides the icon a folder opens from, false shows it again. */
    public void beginDrag(AppIconItem item, boolean hide) {
        hiddenItem = hide ? item : null;
        invalidate();
    }

    public int getVacantPos() {
        return vacantPos;
    }

    /** The vacant cell, else the first free one, else the last cell; asking fixes the preview. */
    public int getInsertablePosition() {
        dropIndex = -1;
        if (vacantPos >= 0) {
            return vacantPos;
        }
        int free = firstFree();
        return free >= 0 ? free : cells.length - 1;
    }

    /** The insert cell in the parent's coordinates, or null. */
    public Rect getVacantRect() {
        int pos = getInsertablePosition();
        if (pos < 0) {
            return null;
        }
        Rect r = new Rect(rects[pos]);
        r.offset(getLeft() - ((View) getParent()).getScrollX(), getTop());
        return r;
    }

    public int getDropIndex(int x, int y, int offsetX, int offsetY) {
        dropIndex = -1;
        for (int i = 0; i < rects.length; i++) {
            if (rects[i].contains(x - offsetX, y - offsetY)) {
                dropIndex = i;
            }
        }
        return dropIndex;
    }

    /** Opens a gap at the last drop index by moving the vacant (or first free) cell there. */
    public void setPreviewVisible(boolean visible) {
        if (visible && dropIndex >= 0) {
            int from = vacantPos >= 0 ? vacantPos : firstFree();
            if (from >= 0) {
                if (cells[dropIndex] != null) {
                    shift(from, dropIndex);
                }
                vacantPos = dropIndex;
            }
            dropIndex = -1;
        }
    }

    // Moves the empty cell from..to, every item between moving one cell towards from.
    private void shift(int from, int to) {
        int d = from < to ? 1 : -1;
        for (int i = from; i != to; i += d) {
            cells[i] = cells[i + d];
            if (cells[i] != null) {
                cells[i].setX(i);
                place(cells[i], rects[i]);
            }
        }
        cells[to] = null;
        restoreLayout(true);
    }

    /** Only the drag source keeps its vacant cell. */
    public void setDropTarget(boolean target) {
        dropIndex = -1;
        if (dragItem == null) {
            vacantPos = -1;
        }
        invalidate();
    }

    /** Re-marks each item with its cell and page and draws it there, moving over 200 ms when animate is set.
     * The hidden icon of an open folder is left alone: its info is the folder's first app. */
    public void restoreLayout(boolean animate) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != null && cells[i] != hiddenItem) {
                cells[i].setX(i);
                cells[i].setY(pageIndex);
            }
        }
        if (animate) {
            scroller.startScroll(0, 0, 100, 0, 200);
            scrolling = true;
            handler.sendEmptyMessage(2);
        }
        invalidate();
    }

    boolean isAnimating() {
        return scrolling;
    }

    // A frame of the restoreLayout animation (progress 0..100).
    void scrollTo(int progress) {
        invalidate();
        handler.sendEmptyMessageDelayed(2, 16);
    }

    /** Places the dropped item in the insert cell; the occupant of a full page's last cell is taken out. */
    public void dropItem(AppIconItem item) {
        int pos = getInsertablePosition();
        CellContainer source = item.getContainer();
        if (source != null) {
            source.dragItem = null;
            source.vacantPos = -1;
        }
        if (pos >= 0) {
            cells[pos] = null;
        }
        put(item, pos);
    }

    /** Inserts at cell 0, shifting the rest; returns the item pushed out of a full page. */
    public AppIconItem placeItem(AppIconItem item) {
        CellContainer holder = item.getContainer();
        if (holder != null && holder.indexOf(item) >= 0) {
            return null;
        }
        int free = firstFree();
        AppIconItem out = null;
        if (free < 0) {
            free = cells.length - 1;
            out = cells[free];
            cells[free] = null;
        }
        shift(free, 0);
        put(item, 0);
        return out;
    }

    // ----- touch -----

    private boolean hasDeleteMark(AppIconItem item) {
        return !item.isWidget() && item.getAppInfo().systemFlag != 1;
    }

    // The delete mark: a badge-sized square centred on the icon's left edge, a third above its top.
    private boolean inDeleteMark(AppIconItem item, int x, int y) {
        int s = ScreenUtils.getBadgeSize();
        Rect h = item.getHitRect();
        return hasDeleteMark(item) && new Rect(h.left - s / 2, h.top - s / 3, h.left + s / 2, h.top + s * 2 / 3).contains(x, y);
    }

    private boolean editing() {
        return host != null && host.isEditing();
    }

    /** While editing, a point on a delete mark gives null, so the touch comes here as a tap. */
    public AppIconItem getItemAt(int x, int y, int offsetX, int offsetY) {
        x -= offsetX;
        y -= offsetY;
        for (AppIconItem item : getItemList()) {
            if (editing() && inDeleteMark(item, x, y)) {
                return null;
            }
        }
        return getHoverItemAt(x, y, 0, 0);
    }

    public AppIconItem getHoverItemAt(int x, int y, int offsetX, int offsetY) {
        for (AppIconItem item : getItemList()) {
            if (item.getHitRect().contains(x - offsetX, y - offsetY)) {
                return item;
            }
        }
        return null;
    }

    void handleClick(int x, int y) {
        for (AppIconItem item : getItemList()) {
            if (item.getHitRect().contains(x, y) || (editing() && inDeleteMark(item, x, y))) {
                item.onClick(x, y);
                return;
            }
        }
    }

    /** A tap posts message 5; message 10, sent 500 ms after a click, blocks a second one. A press that
     * grows harder without moving opens the 3D-touch menu; holding on to 1 s enters edit mode
     * (WorkSpace). */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downPressure = ev.getPressure();
                moved = false;
                forced = false;
                return !active;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > ScreenUtils.getTouchSlop() || Math.abs(y - downY) > ScreenUtils.getTouchSlop()) {
                    moved = true;
                } else if (!moved && !forced && host != null && ev.getPressure() > downPressure + 0.3f) {
                    forced = true;
                    host.onForceTouch(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && !forced && !handler.hasMessages(10)) {
                    Message msg = handler.obtainMessage(5);
                    Bundle data = new Bundle();
                    data.putInt("clickx", x);
                    data.putInt("clicky", y);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < cells.length; i++) {
            AppIconItem item = cells[i];
            if (item == null || item == hiddenItem) {
                continue;
            }
            Rect r = new Rect(rects[i]);
            if (scrolling && item.getBounds() != null) {
                r = lerp(item.getBounds(), r, scroller.getCurrX() / 100f);
            }
            if (item.isHighlighted()) {
                item.drawHighlight(canvas, r);
            } else if (shaking) {
                item.drawWobble(canvas, r);
            } else {
                item.drawWithBadge(canvas, r);
            }
        }
    }
}
