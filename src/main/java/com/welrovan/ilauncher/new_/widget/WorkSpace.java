/*
 * Runs a launcher home screen as a FrameLayout that holds icon pages (pageContainer), a dock
 * (bottomBar, page index -2), a folder layer, a drag layer, a 3D-touch layer and a horizontally
 * scrolled view with a search page at scroll x 0 and the home side at getWidth().
 * dispatchTouchEvent drives most behaviour. A down picks selectedItem, a move classifies the
 * gesture and either drags scrollView through dragScroll or moves the drag layer and calls
 * handleDragMove, and an up snaps, merges items into folders, drops, or opens and closes folders.
 * The methods share selectedItem, draggingItem, hoverItem and insertPreviewItem plus several
 * flags, and delayed MSG_* messages go to a WorkSpaceHandler. onFinishInflate must run initViews,
 * which ends with initScroller, before touches, scrolling or setStatusBarHeight, and openFolder
 * must run before closeFolder.
 */
package com.welrovan.ilauncher.new_.widget;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.welrovan.ilauncher.new_.BlurUtils;
import com.welrovan.ilauncher.new_.DisplaySettingsActivity;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AdManager;
import com.welrovan.ilauncher.new_.data.AppCounter;
import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the WidgetHost for its pages, dock and layers, which call back here for folder, drop,
 * force-touch, badge and selection events.
 */
public class WorkSpace extends FrameLayout implements WidgetHost {

    // ===== Fields =====
    static final String TAG = WorkSpace.class.getSimpleName();
    /**
     * Shapes every snap animation of scroller, which initScroller builds with this interpolator.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new OutQuintInterpolator();
    /**
     * Set by bindShortcut and addShortcutToLastPage for a TYPE_APP item; setMessageCount writes
     * its badge.
     */
    AppIconItem messageItem;
    /**
     * Set for a TYPE_LINK item; setPhoneCallCount writes its badge.
     */
    AppIconItem phoneCallItem;
    /**
     * Set by bindShortcut according to itemType, with a cast to the matching view class.
     */
    BoostPageView boostItem;
    DateWidget dateItem;
    ClockView clockItem;
    WeatherWidget weatherItem;
    /**
     * Recorded whenever bindShortcut creates a SettingMenuItem; updateBadgeCounts sets its badge.
     */
    SettingMenuItem settingItem;
    /**
     * Set through setAdItem; removePackage and addShortcutToLastPage refresh this item instead of
     * changing pages when the market package is involved.
     */
    MarketItem marketItem;
    /**
     * While true, getActivePage, hit tests, drop handling and badge updates go to folderLayer's
     * pages instead of the home pages.
     */
    boolean folderOpen;
    /**
     * Set by openFolder and closeFolder; while true, handleDragMove does nothing and ACTION_DOWN
     * picks no item.
     */
    boolean transitioning;
    /**
     * Cleared whenever handleDragMove leaves a hover; at ACTION_UP, together with a non-null
     * hoverItem, it makes the dragged item join or form a folder.
     */
    boolean pendingPageChange;
    /**
     * While true, dispatchTouchEvent ignores every event and only returns true; onItemClick sets
     * it and refreshWallpaper clears it.
     */
    boolean ignoreTouch;
    /**
     * The container openFolder opened from (the dock or the focus page); closeFolder asks it for
     * the close animation.
     */
    CellContainer sourcePage;
    boolean fromBottomBar;
    /**
     * Set by detectHorizontalSwipe; while true, moves scroll scrollView and are not passed to
     * child views, and the next up snaps the scroll.
     */
    boolean horizontalSwipe;
    /**
     * The last delta passed to dragScroll; snapToHomePage uses only its sign to pick the snap
     * target.
     */
    int scrollOffset;
    // Scrolling
    boolean scrollAnimating;
    /**
     * Scroll x when a snap began. Scroller runs from 0 to dx, so computeScroll adds its current x
     * to this value.
     */
    int scrollStartX;
    PageContainer pageContainer;
    /**
     * Reset to 0 each time a new hover target is found in handleDragMove.
     */
    int dragHoldTicks;
    /**
     * Created in initScroller; computeScroll reads it on every draw, so initScroller has to run
     * before the first draw.
     */
    private Scroller scroller;
    boolean uninstallStarted;
    /**
     * Added to the y offset in ACTION_DOWN hit tests on the pages and dock; written by
     * setStatusBarHeight.
     */
    private int statusBarHeight;
    /**
     * Becomes true once the finger has gone more than the touch slop from the down point in either
     * axis; it stays true until the next down.
     */
    boolean dragMoved;
    /**
     * Position of the previous event, used for per-event deltas; downX and downY hold the gesture
     * start instead.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    BottomBar bottomBar;
    DragingLayer dragLayer;
    FolderLayer folderLayer;
    Touch3DLayer touch3DLayer;
    SearchPageDragView searchDragView;
    PageIndicator pageIndicator;
    View scrollView;
    SearchPage searchPage;
    View searchHeaderView;
    /**
     * Its alpha, set by updateSearchPageAlpha, follows how far scrollView is from the search page.
     */
    View dimOverlay;
    View contentView;
    ImageView wallpaperView;
    ImageView blurView;
    Drawable wallpaperDrawable;
    /**
     * True when a live wallpaper is set; wallpaperView is then invisible and the zoom animations
     * are skipped.
     */
    boolean hasLiveWallpaper;
    boolean editMode;
    boolean itemDragging;
    AppIconItem draggingItem;
    AppIconItem selectedItem;
    AppIconItem insertPreviewItem;
    AppIconItem hoverItem;
    AppIconItem pendingItem;
    /**
     * Bounds of the item a folder opened from, in workspace coordinates; closeFolder animates back
     * to its top-left corner.
     */
    Rect dragRect;
    /**
     * The source item's getX() value, kept so the open and close animations are picked from the
     * same value.
     */
    int animOrigin;
    private final int DURATION_SHORT = 400;
    private final int DURATION_LONG = 1000;
    private final int DURATION_FADE = 400;
    /**
     * Milliseconds from enterEditMode to the first MSG_SHAKE.
     */
    static final int SHAKE_DELAY = 25;
    /**
     * Milliseconds scheduleIdleCheck waits before MSG_IDLE.
     */
    static final int IDLE_DELAY = 5000;
    private final int DEFAULT_COUNT = 8;
    /**
     * Message codes that WorkSpaceHandler receives; they are posted, delayed and removed through
     * handler in this class.
     */
    static final int MSG_CHECK_OPEN = 1;
    static final int MSG_CHECK_CLOSE = 2;
    static final int MSG_CHECK_SCROLL = 3;
    static final int MSG_CHECK_CHANGE_PAGE = 4;
    static final int MSG_CHECK_HOVER = 5;
    static final int MSG_SHAKE = 6;
    static final int MSG_IDLE = 7;
    /**
     * States for gestureMode. Once detectScrollDirection leaves NONE, the state stays fixed until
     * the next ACTION_DOWN.
     */
    private final int GESTURE_NONE = 0;
    private final int GESTURE_HORIZONTAL = 1;
    private final int GESTURE_VERTICAL = 2;
    /**
     * Allows one MSG_CHECK_CHANGE_PAGE post per drag at a screen edge; handleDragMove clears it
     * and startDraggingSelected sets it again.
     */
    boolean canChangePage = true;
    boolean searchPageShown = false;
    int pendingPageIndex = 0;
    int containerOffsetX = 0;
    int containerOffsetY = 0;
    /**
     * Length in milliseconds of both snap animations.
     */
    int scrollDuration = 800;
    int PAGE_LIMIT = 10;
    /**
     * Milliseconds a drag must stay on one hover target before MSG_CHECK_HOVER arrives.
     */
    int dragHoldDelay = 200;
    int pageTurnDelay = 5;
    /**
     * The handler gets this workspace, and all delayed MSG_* work is queued on it.
     */
    Handler handler = new WorkSpaceHandler(this);
    /**
     * Reset to NONE on each ACTION_DOWN, then fixed by detectScrollDirection; it decides whether a
     * gesture in the search page still reaches child views.
     */
    private int gestureMode = GESTURE_NONE;

    // ===== Constructors =====
    public WorkSpace(Context context) {
        super(context);
    }

    /**
     * Inflation uses this constructor; views are looked up in onFinishInflate, because child views
     * are added only after the constructor returns.
     */
    public WorkSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ===== Methods =====
    private void prepareInsertion() {
        // Picks the insertable cell on the chosen page, keeps the item in it as insertPreviewItem,
        // hides that page's preview and shows the drop hint over its vacant rect.
        // dispatchTouchEvent calls it at ACTION_UP while a transition runs and an item is dragged.
        int insertPos = -1;
        AppIconItem targetItem = null;

        Rect occupiedRect = null;

        if (folderOpen) {
            insertPos = pageContainer.getFocusPage().getInsertablePosition();
            targetItem = pageContainer.getFocusPage().itemAt(insertPos);
            occupiedRect = pageContainer.getVacantRect();
            pageContainer.getFocusPage().setPreviewVisible(false);
        } else {
            insertPos = folderLayer.getFocusPage().getInsertablePosition();
            // On this branch position 0 is never used: an insertable position of 0 becomes 1, and
            // the item at 1 is the one held for later propagation.
            if (insertPos == 0)
                insertPos++;
            targetItem = folderLayer.getFocusPage().itemAt(insertPos);
            occupiedRect = folderLayer.getVacantRect();
            folderLayer.getFocusPage().setPreviewVisible(false);
        }

        // The drop hint is animated as moved only when the finger passed the touch slop.
        if (dragMoved)
            dragLayer.showDropHint(occupiedRect, true);
        else
            dragLayer.showDropHint(occupiedRect, false);
        // Held until dropItem passes it to propagateDrop.
        insertPreviewItem = targetItem;
    }

    private void handleDragMove() {
        // Skipped while a folder open or close animation set up by openFolder or closeFolder
        // is still running.
        if (transitioning)
            return;

        // The drag is judged by the centre of the dragged item's hit rect. For a rect with left
        // 100, width 80, top 300 and height 80, the centre is (140, 340).
        int dragLeft = draggingItem.getHitRect().left;
        int dragCenterX = dragLeft + draggingItem.getHitRect().width() / 2;
        int dragTop = draggingItem.getHitRect().top;
        int dragCenterY = dragTop + draggingItem.getHitRect().height() / 2;

        // Dragged item touches the left or right screen edge above the bottom bar
        if (dragCenterY < bottomBar.getTop()
                && (draggingItem.getHitRect().left <= 0 || draggingItem.getHitRect().right >= getWidth())) {
            // The first edge contact posts MSG_CHECK_CHANGE_PAGE, after 2000 ms while pages still
            // scroll or after 1000 ms otherwise. Clearing canChangePage keeps later moves from
            // queuing more, until startDraggingSelected sets it again.
            if (canChangePage) {
                if (pageContainer.isScrolling()) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_CHANGE_PAGE, 2 * 1000);
                } else {
                    handler.sendEmptyMessageDelayed(MSG_CHECK_CHANGE_PAGE, 1000);
                }
                Log.e(TAG, "ACTION_MOVE  MSG_CHECK_CHANGE_PAGE");
                canChangePage = false;
            }
            // At an edge no hover can hold, so the hover timer, highlights and pending merge are
            // cleared.
            handler.removeMessages(MSG_CHECK_HOVER);
            if (hoverItem != null) {
                hoverItem.setHighlighted(false);
            }
            if (draggingItem != null) {
                draggingItem.setSelected(false);
            }
            pendingPageChange = false;
        } else {
            // Hover-to-merge is looked for only on the home screen and only when the dragged item
            // is not itself a folder item (isWidget).
            if (!folderOpen && !draggingItem.isWidget()) {
                AppIconItem previousHover = hoverItem;
                // Hit tests take the container's offset: the pages use (0, 0) and the dock passes
                // its own left and top.
                if (dragCenterY < bottomBar.getTop()) {
                    hoverItem = pageContainer.getHoverItemAt(dragCenterX, dragCenterY, 0, 0);
                } else {
                    hoverItem = bottomBar.getHoverItemAt(dragCenterX, dragCenterY, bottomBar.getLeft(),
                            bottomBar.getTop());
                }

                // When the hover target is unchanged the method returns early, so the
                // MSG_CHECK_HOVER already queued keeps its original deadline instead of
                // restarting.
                if (previousHover != null) {
                    if (hoverItem == previousHover) {
                        return;
                    } else {
                        previousHover.setHighlighted(false);
                        draggingItem.setSelected(false);
                    }
                }

                // A new target is highlighted, and the hover timer restarts from dragHoldDelay,
                // 200 ms by default.
                if (hoverItem != null) {
                    if (hoverItem != null) {
                        hoverItem.setHighlighted(true);
                    }
                    if (draggingItem != null) {
                        draggingItem.setSelected(true);
                    }
                    dragHoldTicks = 0;
                    handler.removeMessages(MSG_CHECK_HOVER);
                    handler.sendEmptyMessageDelayed(MSG_CHECK_HOVER, dragHoldDelay);
                    return;
                }
            }

            // With no hover target, any hover state is cleared before the reorder path below runs.
            handler.removeMessages(MSG_CHECK_HOVER);
            if (hoverItem != null) {
                hoverItem.setHighlighted(false);
            }
            if (draggingItem != null) {
                draggingItem.setSelected(false);
            }
            pendingPageChange = false;

            // Reorders by comparing the active page's vacant cell with the cell under the drag
            // centre, which comes from the folder, the pages or the dock by region. The container
            // not under the finger is marked as a drop target.
            CellContainer focusPage = getActivePage();
            int nullPosition = focusPage.getVacantPos();
            int dropIndex;
            if (folderOpen) {
                dropIndex = folderLayer.getDropIndex(dragCenterX, dragCenterY, 0, 0);
            } else if (dragCenterY < bottomBar.getTop()) {
                dropIndex = pageContainer.getDropIndex(dragCenterX, dragCenterY, 0, 0);
                bottomBar.setDropTarget(true);
            } else {
                dropIndex = bottomBar.getDropIndex(dragCenterX, dragCenterY, bottomBar.getLeft(),
                        bottomBar.getTop());

                focusPage.setDropTarget(true);
            }

            // Nothing moves when the centre is over the vacant cell itself, over no cell (-1), or
            // when the page is full. In a folder, reaching outside the folder instead closes it.
            if (nullPosition == dropIndex || dropIndex == -1 || focusPage.isFull()) {
                if (!folderOpen || !folderLayer.isTouchOutside(dragCenterX, dragCenterY)) {
                    return;
                }
                closeFolder();
                return;
            }

            AppIconItem targetItem = null;
            if (dragCenterY < bottomBar.getTop()) {
                targetItem = focusPage.itemAt(dropIndex);
            } else {
                targetItem = bottomBar.itemAt(dropIndex);
            }
            // Turns on the insertion preview on both the focus page and the dock, then redraws
            // each of them.
            focusPage.setPreviewVisible(true);
            focusPage.invalidate();
            bottomBar.setPreviewVisible(true);
            bottomBar.invalidate();
        }
    }

    /**
     * fillAfter keeps the zoomed wallpaper after the animation ends. With a live wallpaper the
     * image view is hidden, so it is not animated.
     */
    private void showWallpaperZoomIn() {
        Animation zoomBg = AnimationUtils.loadAnimation(getContext(), R.anim.wallpaper_zoom_center);
        zoomBg.setFillAfter(true);
        if (!hasLiveWallpaper)
            wallpaperView.startAnimation(zoomBg);
    }

    private void showWallpaperZoomOut() {
        Animation zoomBg = AnimationUtils.loadAnimation(getContext(), R.anim.wallpaper_zoom_out);
        zoomBg.setFillAfter(true);
        if (!hasLiveWallpaper)
            wallpaperView.startAnimation(zoomBg);
    }

    private void updateSearchPageAlpha() {
        // Maps scroll x to two alphas. With width 1080, i is 360; at scroll x 1080, j is 720, so
        // the dim alpha is 720/720 = 1 and the blur alpha is (720 - 720)/720 = 0. At scroll x 0, j
        // is clamped to 0, which gives dim 0 and blur 1. A negative blur value hides blurView.
        int i = getWidth() / 3;
        int j = scrollView.getScrollX() - i;
        if (j < 0)
            j = 0;
        float f2 = 1.0F * j / (getWidth() - i);
        dimOverlay.setAlpha(f2);
        float f3 = 1.44F * 500.0F - 1.0F * j;
        f2 = 1.0F * f3 / (1.44F * 500.0F);
        if (f2 < 0.0F) {
            blurView.setVisibility(INVISIBLE);
            f2 = 0.0F;
        } else {
            blurView.setVisibility(VISIBLE);
        }
        if (f2 > 1.0F)
            f2 = 1.0F;
        blurView.setAlpha(f2);
    }


    /**
     * True as soon as any part of the search page shows, meaning scroll x is below the width; only
     * exactly getWidth() counts as home.
     */
    private boolean isSearchPageVisible() {
        return scrollView.getScrollX() < getWidth();
    }

    /**
     * The keyboard is hidden only when the input method manager reports itself active.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Snaps by the sign of the last drag delta. A delta of 0 or more goes to x 0, the search page;
     * a negative delta goes to getWidth(). For example, delta +12 at scroll x 400 gives dx -400
     * over scrollDuration, and computeScroll applies it.
     */
    private void snapToHomePage() {
        int homeX = (scrollOffset >= 0) ? 0 : getWidth();
        scrollStartX = scrollView.getScrollX();
        int dx = homeX - scrollStartX;
        scroller.startScroll(0, 0, dx, 0, scrollDuration);
        scrollAnimating = true;
        invalidate();
    }

    /**
     * Always scrolls to x = getWidth(), the position where isSearchPageVisible returns false.
     * onBackPressed uses it to leave the search page.
     */
    private void snapToSearchPage() {
        int searchX = getWidth();
        scrollStartX = scrollView.getScrollX();
        int dx = searchX - scrollStartX;
        scroller.startScroll(0, 0, dx, 0, scrollDuration);
        scrollAnimating = true;
        invalidate();
    }

    /**
     * Captures the decor view below the status bar: the visible frame's top is the crop start. On
     * a 1920-pixel-high screen with a top of 72, the bitmap holds 1848 rows starting at row 72.
     */
    private Bitmap captureWithStatusBar(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        contentView.buildDrawingCache();
        Rect frame = new Rect();
        contentView.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        contentView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(contentView.getDrawingCache(), 0, statusBarHeight, screenWidth, screenHeight
                - statusBarHeight);
        contentView.destroyDrawingCache();
        return bmp;
    }

    /**
     * Returns the page at pageIndex and appends any missing pages up to it. With 2 pages and an
     * index of 4, pages 2, 3 and 4 are created, each sized to the cell metrics, numbered and
     * linked to this workspace.
     */
    private CellContainer getOrCreatePage(int pageIndex) {
        CellContainer c = null;
        int totalPages = pageContainer.getTotalPages();
        if (pageIndex < totalPages) {
            c = pageContainer.getPage(pageIndex);
        } else {
            for (int k = totalPages; k <= pageIndex; k++) {
                CellContainer newPage = new CellContainer(getContext());
                newPage.setCellSize(ScreenUtils.getCellWidth(),
                        ScreenUtils.getCellHeight());
                newPage.setPageIndex(k);
                newPage.setWorkspace(this);
                pageContainer.addPage(newPage);
            }
            c = pageContainer.getPage(pageIndex);
        }
        return c;
    }

    /**
     * Fixes the gesture direction once, using a 5-pixel margin on distances from the down point.
     * dx 12 with dy 3 is horizontal (12 > 8); dx 4 with dy 10 is vertical. Smaller motion leaves
     * the mode undecided.
     */
    private void detectScrollDirection(float currentX, float currentY) {
        float dx = Math.abs(currentX - downX);
        float dy = Math.abs(currentY - downY);

        if (gestureMode == GESTURE_NONE) {
            if (dx > 5 && dx > 5 + dy) {
                gestureMode = GESTURE_HORIZONTAL;
            } else if (dy > 5 && 5 + dy > dx) {
                gestureMode = GESTURE_VERTICAL;
            } else {
                gestureMode = GESTURE_NONE;
            }
        }
    }

    /**
     * Same capture as captureWithStatusBar, but from row 0 at full screen height.
     */
    Bitmap captureFullScreen(Activity activity) {
        View contentView = activity.getWindow().getDecorView();
        contentView.buildDrawingCache();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        contentView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(contentView.getDrawingCache(), 0, 0, screenWidth, screenHeight);
        contentView.destroyDrawingCache();
        return bmp;
    }

    /**
     * A finger moving right (positive delta) lowers scroll x and brings the search page in, and
     * the result is clamped to [0, width]. With width 1080 at x 1080, delta 30 gives 1050, and
     * delta -30 stays at 1080.
     */
    private void dragScroll(int delta) {
        int newScrollX = scrollView.getScrollX() - delta;
        if (newScrollX > getWidth())
            newScrollX = getWidth();
        if (newScrollX < 0)
            newScrollX = 0;
        scrollView.scrollTo(newScrollX, scrollView.getScrollY());
        // The delta is stored for snapToHomePage's direction choice, and the alphas follow the new
        // position.
        scrollOffset = delta;
        hideKeyboard();
        updateSearchPageAlpha();
    }

    /**
     * Swiping is off in edit mode and in folders. A mostly vertical move clears the flag, even one
     * set earlier in the gesture.
     */
    private void detectHorizontalSwipe(int dragX, int dragY) {
        if (editMode || folderOpen) {
            horizontalSwipe = false;
            return;
        }
        // Once set, the flag stays true while moves remain mostly horizontal. Only a change to a
        // mostly vertical move, an edit-mode or folder state, or the next down clears it.
        if (Math.abs(dragX) < Math.abs(dragY)) {
            horizontalSwipe = false;
        } else if (!horizontalSwipe) {
            // Swiping left starts only when scrollView is not already at home. Swiping right
            // starts only when the home pages are at or before their first page (pageContainer
            // scroll x at most 0). Both need more than the touch slop.
            if ((dragX < 0) && (scrollView.getScrollX() < getWidth())
                    && (Math.abs(dragX) > ScreenUtils.getTouchSlop())) {
                horizontalSwipe = true;
            } else if ((dragX > 0) && (scrollView.getScrollX() >= 0) &&
                    (pageContainer.getScrollX() <= 0) &&
                    (Math.abs(dragX) > ScreenUtils.getTouchSlop())) {
                horizontalSwipe = true;
            } else {
                horizontalSwipe = false;
            }
        }
    }

    private void loadItemInBackground(FolderInfo iteminfo) {
        new PageSaveThread(this, iteminfo).start();
    }

    /**
     * Pushes an item along the pages after the focus page. Each page's placeItem result becomes
     * the carried item until one is null; one left after the last page goes to a new page, except
     * in a folder.
     */
    private void propagateDrop(AppIconItem fromItem) {
        // The carried item starts as the displaced item, and the loop stops as soon as a page
        // returns null from placeItem.
        AppIconItem draggedItem = fromItem;
        PageContainer pageContainer;
        // In a folder the items move along the folder's own pages.
        if (folderOpen) {
            pageContainer = folderLayer.pageContainer;
        } else {
            pageContainer = this.pageContainer;
        }
        int page = pageContainer.getFocusIndex();
        page++;
        while (page < pageContainer.getTotalPages()) {
            CellContainer cells = pageContainer.getPage(page);
            if (cells != null) {
                draggedItem = cells.placeItem(draggedItem);
            }
            if (draggedItem == null) {
                break;
            }
            page++;
        }
        // Example: focus page 0 of 3, page 1 returns X and page 2 returns Y, so Y goes onto a
        // newly appended page 3. In a folder a leftover item is not placed anywhere.
        if (draggedItem != null && !folderOpen)
            getOrCreatePage(pageContainer.getTotalPages()).placeItem(draggedItem);
    }

    /**
     * The page that drag, drop and hover logic work on: the folder's focus page while a folder is
     * open, otherwise the home focus page.
     */
    final CellContainer getActivePage() {
        return folderOpen ? folderLayer.getFocusPage() : pageContainer.getFocusPage();
    }

    private void initScroller() {
        // Makes the search page and its header each one screen wide, then starts scrolled to
        // screenWidth, which shows the home side with the search page off to the left.
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams lp;
        lp = (LinearLayout.LayoutParams) searchPage.getLayoutParams();
        lp.width = screenWidth;
        searchPage.setLayoutParams(lp);
        lp = (LinearLayout.LayoutParams) searchHeaderView.getLayoutParams();
        lp.width = screenWidth;
        searchHeaderView.setLayoutParams(lp);
        scrollView.scrollTo(screenWidth, scrollView.getScrollY());
    }

    /**
     * Screen and layout metrics are refreshed before the heights below read them; otherwise the
     * old values would be applied.
     */
    private void layoutForDisplay() {
        int oldW = getResources().getDisplayMetrics().widthPixels;
        int oldH = getResources().getDisplayMetrics().heightPixels;
        getWidth();
        getHeight();
        pageContainer.getWidth();
        pageContainer.getHeight();
        bottomBar.getWidth();
        bottomBar.getHeight();
        ScreenUtils.updateScreenMetrics();
        ScreenUtils.updateLayoutMetrics();

        pageContainer.getLayoutParams().height = ScreenUtils.getPageHeight();
        bottomBar.getLayoutParams().height = ScreenUtils.getBottomBarHeight();
        // The page panel is given the dock's height, and all three views request a new layout so
        // the heights take effect.
        View pagePanel = findViewById(R.id.page_panel);
        pagePanel.getLayoutParams().height = ScreenUtils.getBottomBarHeight();
        pageContainer.requestLayout();
        bottomBar.requestLayout();
        pagePanel.requestLayout();
    }

    /**
     * Starts a new ItemSaveThread on every call; refreshAllPages and reloadAll each start one.
     */
    final void saveInBackground() {
        new ItemSaveThread(this).start();
    }

    /**
     * Stricter than isSearchPageVisible: only a scroll x of exactly 0 counts.
     */
    private boolean isInSearchPage() {
        boolean result = (scrollView.getScrollX() == 0);
        Log.e(TAG, "InSearchPage  ret=" + result);
        return result;
    }

    /**
     * At an edit-mode ACTION_UP, picks where the dragged item lands: the dock first when outside a
     * folder and the centre is at or below the dock top, falling back to the active page when the
     * dock has no insertable position (-1). It then shows the drop hint over the chosen vacant
     * rect.
     */
    private void handleDropToPage() {
        CellContainer targetPage = null;
        AppIconItem droppedItem = null;

        int dragCenterY = draggingItem.getHitRect().top + (draggingItem.getHitRect().height() / 2);
        Rect occupiedRect = null;
        int dropIndex = -1;
        // On the dock branch, droppedItem stays null, so insertPreviewItem is not set from the
        // dock.
        if (!folderOpen && dragCenterY >= bottomBar.getTop()) {
            dropIndex = bottomBar.getInsertablePosition();
            if (dropIndex != -1) {
                bottomBar.itemAt(dropIndex);
                occupiedRect = bottomBar.getVacantRect();
                bottomBar.setPreviewVisible(true);
            }
        }
        if (dropIndex == -1) {
            targetPage = getActivePage();
            dropIndex = targetPage.getInsertablePosition();
            droppedItem = targetPage.itemAt(dropIndex);
            if (folderOpen) {
                occupiedRect = folderLayer.getVacantRect();
            } else {
                occupiedRect = pageContainer.getVacantRect();
            }
            targetPage.setPreviewVisible(true);
        }

        if (dragMoved)
            dragLayer.showDropHint(occupiedRect, true);
        else
            dragLayer.showDropHint(occupiedRect, false);
        // A value already held from prepareInsertion or earlier is kept, not overwritten.
        if (insertPreviewItem == null) {
            insertPreviewItem = droppedItem;
        }
    }

    // ===== Interface and Listener Implementations =====
    @Override
    public void closeFolder() {
        // Returns while the folder layer is animating, so repeated close requests during an
        // animation have no effect.
        if (folderLayer.isAnimating()) {
            return;
        }
        // The pages and dock are shown again before the animation so they can fade back in.
        pageContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        transitioning = true;
        // animOrigin, dragRect and sourcePage come from openFolder, so the folder closes back
        // onto the icon it opened from. openFolder must have run first.
        int origin = animOrigin;
        int targetX = dragRect.left;
        int targetY = dragRect.top;
        folderLayer.closeFolder(true,
                targetX,
                targetY);
        CellContainer c = pageContainer.getFocusPage();
        // The shared-interpolator set combines the container's close animation with a fade from 0
        // to 1 over DURATION_FADE (400 ms), the reverse of openFolder's fade. fillAfter keeps the
        // end state.
        AnimationSet animationSet = new AnimationSet(true);
        int animRes = sourcePage.getCloseAnimRes(origin);
        animationSet.addAnimation(AnimationUtils.loadAnimation(getContext(),
                animRes));
        AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        fadeOut.setDuration(DURATION_FADE);
        animationSet.addAnimation(fadeOut);
        animationSet.setFillAfter(true);
        // FolderCloseListener is given the same origin used to pick the animation.
        animationSet.setAnimationListener(new FolderCloseListener(this, origin));
        contentView.startAnimation(animationSet);
        showWallpaperZoomOut();
    }

    @Override
    public void onForceTouch(int x, int y) {
        // 3D touch animation with screenshot
        Context context = getContext();
        // Needs an Activity context for the screenshot, and works only when a non-folder item is
        // selected.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null != activity && selectedItem != null && !selectedItem.isWidget()) {
            Bitmap bitmap = captureWithStatusBar(activity);

            // The screenshot below the status bar is blurred and becomes the 3D layer's background
            // before the item's menu shows.
            Drawable blurredBg = BlurUtils.applyBlur(bitmap, activity);
            touch3DLayer.setBackgroundDrawable(blurredBg);
            touch3DLayer.showForItem(selectedItem);
        }
    }

    @Override
    public void setBadgeCount(int count, String packageName) {
        // update unread count
        ArrayList<AppIconItem> allItems = new ArrayList<AppIconItem>();
        // Home pages and dock are searched together. The first folder containing the package, or
        // the first matching item, gets the badge, and the method then returns.
        allItems.addAll(pageContainer.getItemList());
        allItems.addAll(bottomBar.getItemList());

        // Example of an early return: if a matching folder sits on page 0 and a loose icon of the
        // same package on page 1, only the folder is updated.
        for (int i = 0; i < allItems.size(); i++) {
            AppIconItem item = allItems.get(i);
            if (item.isWidget()) {
                boolean hasBadge = false;
                int badgeSum = 0;
                // A folder badge is the sum of AppCounter counts over its items, with count used
                // for the matching package. For items with counts 2 and 3, where packageName names the
                // second and count is 5, the badge is 7.
                for (LauncherItem tmp : item.getWidgetInfo().items) {
                    int c = AppCounter.getInstance().getCount(tmp.packageName);
                    // If a folder is open, the matching icon inside it is also given the new count
                    // directly.
                    if (tmp.packageName.equals(packageName)) {
                        if (this.folderOpen) {
                            ArrayList<AppIconItem> folderItems = folderLayer.pageContainer.getItemList();
                            for (int j = 0; j < folderItems.size(); j++) {
                                AppIconItem item1 = folderItems.get(j);
                                if ((item1.appInfo.itemType != LauncherItem.TYPE_APP && item1
                                        .appInfo.itemType != LauncherItem.TYPE_LINK)
                                        && item1.appInfo.packageName.equals(packageName)) {
                                    item1.setBadgeCount(count);
                                    item1.invalidateBounds();
                                    break;
                                }
                            }
                        }
                        hasBadge = true;
                        c = count;
                    }
                    badgeSum += c;
                }
                // Only a folder holding the package changes. Folders without it keep their badge,
                // and the search goes on.
                if (hasBadge) {
                    item.setBadgeCount(badgeSum);
                    item.invalidateBounds();
                    return;
                }
            } else {
                // Loose icons of TYPE_APP and TYPE_LINK are skipped here. Those two types are kept
                // in messageItem and phoneCallItem, whose badges setMessageCount and
                // setPhoneCallCount set.
                if (item.appInfo.itemType != LauncherItem.TYPE_APP
                        && item.appInfo.itemType != LauncherItem.TYPE_LINK &&
                        item.appInfo.packageName.equals(packageName)) {
                    item.setBadgeCount(count);
                    item.invalidateBounds();
                    return;
                }
            }
        }
    }

    public void bindShortcut(LauncherItem appInfo) {
        // Page -2 means the dock (initViews gives the bar that index), and 0 or more names a page,
        // which is created if missing. Other values create no item.
        if (appInfo == null) {
            return;
        }
        AppIconItem item = null;
        if (appInfo.page == -2) {
            item = bottomBar.createItem(appInfo);
        } else if (appInfo.page >= 0) {
            CellContainer cc = getOrCreatePage(appInfo.page);
            item = cc.createItem(appInfo);
        }

        // Any SettingMenuItem created here is kept for updateBadgeCounts.
        if (item instanceof SettingMenuItem) {
            this.settingItem = (SettingMenuItem) item;
        }

        // The field for the item's type records the created item, which may be null; types not
        // listed are not recorded.
        if (appInfo.itemType == LauncherItem.TYPE_APP) {
            messageItem = item;
        } else if (appInfo.itemType == LauncherItem.TYPE_LINK) {
            phoneCallItem = item;
        } else if (appInfo.itemType == LauncherItem.TYPE_BOOST) {
            boostItem = (BoostPageView) item;
        } else if (appInfo.itemType == LauncherItem.TYPE_FOLDER) {
            dateItem = (DateWidget) item;
        } else if (appInfo.itemType == LauncherItem.TYPE_PAGE) {
            clockItem = (ClockView) item;
        } else if (appInfo.itemType == LauncherItem.TYPE_WEATHER) {
            weatherItem = (WeatherWidget) item;
        }
    }

    /**
     * Same page rule as bindShortcut: -2 puts the folder in the dock, 0 or more puts it on that
     * page, and other values are ignored.
     */
    public void bindContainerInfo(FolderInfo iteminfo) {
        if (iteminfo == null) {
            return;
        }
        if (iteminfo.page == -2) {
            bottomBar.createFolderItem(iteminfo);
        } else if (iteminfo.page >= 0) {
            CellContainer page = getOrCreatePage(iteminfo.page);
            page.createFolderItem(iteminfo);
        }
    }

    @Override
    public void dropItem(AppIconItem item) {
        // Passing null only ends the drag: both containers are reset and any held item is still
        // propagated. The folder-merge path at ACTION_UP uses this.
        CellContainer targetPage = getActivePage();

        // For a non-null item the landing spot is chosen by where it was released.
        if (item != null) {
            if (folderOpen) {
                targetPage = folderLayer.getFocusPage();
                targetPage.dropItem(item);
                targetPage.invalidate();
            } else {
                targetPage = pageContainer.getFocusPage();
                // Out of a folder: the app is top-level again.
                if (!item.isWidget()) item.getAppInfo().folderId = -1L;
                int midY = item.getHitRect().top + (item.getHitRect().height() / 2);
                int dockMaxCount = ScreenUtils.getDockCount();
                // The bottom bar takes the item only when its centre is strictly below the bar's
                // top and the bar holds fewer than getDockCount(); otherwise it goes to
                // the focus page.
                if (midY > bottomBar.getTop() && bottomBar.getItemCount() < dockMaxCount) {
                    bottomBar.dropItem(item);
                } else {
                    targetPage.dropItem(item);
                    targetPage.invalidate();
                }
            }

        }
        // Both the dock and the page are marked as drop targets after every drop.
        bottomBar.setDropTarget(true);
        targetPage.setDropTarget(true);

        // The drag layer is hidden and the drag state cleared before propagation, so that work
        // runs with no drag in progress.
        dragLayer.setVisibility(View.GONE);
        draggingItem = null;
        itemDragging = false;

        // The item displaced from the insertion cell is pushed along the following pages, then
        // cleared so it is not pushed twice.
        if (insertPreviewItem != null) {
            propagateDrop(insertPreviewItem);
            insertPreviewItem = null;
        }
    }

    public void removePackage(String packageName) {
        // Removing the market package only reloads that icon. Any other package is removed from
        // the open folder, the dock and the pages.
        if (marketItem != null && packageName.equals(LauncherItem.getMarketPackage(getContext()))) {
            marketItem.reloadIconFromOrigin();
        } else {
            if (folderOpen) {
                folderLayer.pageContainer.removePackage(packageName);
            }
            bottomBar.removePackage(packageName);
            pageContainer.removePackage(packageName);
        }
    }

    public void addShortcutToLastPage(LauncherItem appInfo) {
        if (marketItem != null && appInfo.packageName.equals(LauncherItem.getMarketPackage(getContext()))) {
            marketItem.refresh(appInfo);
        } else {

            CellContainer cc = null;

            // The last page is tried first, or page 0 is created when there are none. If
            // createItem returns null there, the item goes onto a newly appended page at index
            // totalPages, for example page 3 after pages 0 to 2.
            int page = pageContainer.getTotalPages();
            if (page == 0) {
                cc = getOrCreatePage(0);
            } else {
                cc = pageContainer.getPage(page - 1);
            }
            AppIconItem item = cc.createItem(appInfo);
            // Only a null result from the last page leads to a new page.
            if (item == null) {
                cc = getOrCreatePage(page);
                item = cc.createItem(appInfo);
            }
            if (appInfo.itemType == LauncherItem.TYPE_APP) {
                messageItem = item;
            } else if (appInfo.itemType == LauncherItem.TYPE_LINK) {
                phoneCallItem = item;
            }
        }
    }

    public void addFolderToLastPage(FolderInfo iteminfo) {
        // Same last-page rule as addShortcutToLastPage, for a folder item.
        CellContainer cc = null;
        int pageIndex = pageContainer.getTotalPages();
        if (pageIndex == 0) {
            cc = getOrCreatePage(0);
        } else {
            cc = pageContainer.getPage(pageIndex - 1);
        }
        AppIconItem item = cc.createFolderItem(iteminfo);
        // A null from the last page moves the folder onto a new page at the old page count.
        if (item == null) {
            cc = getOrCreatePage(pageIndex);
            cc.createFolderItem(iteminfo);
        }
    }

    @Override
    public void openFolder(AppIconItem source) {
        // An item whose getY() is -2 belongs to the dock, whose page index is -2, so the dock's
        // offset is used; otherwise the page container's offset is used.
        fromBottomBar = false;
        pendingItem = source;
        // These fields are kept for closeFolder, which closes the folder back to the same place.
        animOrigin = source.getX();
        transitioning = true;
        int origin = animOrigin;
        containerOffsetX = 0;
        containerOffsetY = 0;
        if (source.getY() == -2) {
            containerOffsetX = bottomBar.getLeft();
            containerOffsetY = bottomBar.getTop();
            fromBottomBar = true;
        } else {
            containerOffsetX = pageContainer.getLeft();
            containerOffsetY = pageContainer.getTop();
        }
        // For the selected item in edit mode, dragRect uses the hit rect with no container offset.
        if (source == selectedItem) {
            if (editMode) {
                containerOffsetX = 0;
                containerOffsetY = 0;
            }
        }
        // Converts the hit rect into workspace coordinates. Rect (10, 20, 90, 100) in a dock at
        // left 0 and top 1700 becomes (10, 1720, 90, 1800).
        dragRect = new Rect(source.getHitRect().left + containerOffsetX,
                source.getHitRect().top
                        + containerOffsetY,
                source.getHitRect().right + containerOffsetX, source.getHitRect().bottom
                + containerOffsetY);
        int targetX = dragRect.left;
        int targetY = dragRect.top;
        // The folder layer is refreshed first, then filled from the folder's FolderInfo for a
        // folder item, or built around the single source item otherwise.
        folderLayer.refreshPages();

        if (source.isWidget()) {
            FolderInfo widgetInfo = source.getWidgetInfo();
            folderLayer.setFolderInfo(widgetInfo);
        } else {
            folderLayer.createFolderWith(source);
        }


        // The folder opens animated from dragRect's top-left corner.
        folderLayer.pageContainer.setOpening(true);
        folderLayer.openFolder(true, targetX, targetY);
        CellContainer focusPage = pageContainer.getFocusPage();
        if (fromBottomBar) {
            sourcePage = bottomBar;
        } else {
            sourcePage = focusPage;
        }
        sourcePage.beginDrag(pendingItem, true);
        // While the folder opens, the content view plays the source container's open animation and
        // fades from 1 to 0 over 400 ms. fillAfter keeps it hidden, and WorkSpaceAnimationListener
        // gets the end of the animation.
        AnimationSet animationSet = new AnimationSet(true);
        int animRes = sourcePage.getOpenAnimRes(origin);
        animationSet.addAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
        AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
        fadeIn.setDuration(400);
        animationSet.addAnimation(fadeIn);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new WorkSpaceAnimationListener(this));
        contentView.startAnimation(animationSet);
        showWallpaperZoomIn();
    }

    @Override
    public boolean isEditing() {
        return editMode;
    }

    public void initViews() {
        // Each child is looked up and linked back to this workspace. The dock is set up as one row
        // with as many columns as the dock count, and with page index -2.
        pageContainer = (PageContainer) findViewById(R.id.page_container);
        pageContainer.setWorkspace(this);
        searchDragView = (SearchPageDragView) findViewById(R.id.drag_area);
        pageContainer.setDropDownListener(new WorkSpaceListener(this));
        bottomBar = (BottomBar) findViewById(R.id.menu_bar);
        int maxColumns = ScreenUtils.getDockCount();
        bottomBar.setGridSize(1, maxColumns);
        bottomBar.setWorkspace(this);
        bottomBar.setPageIndex(-2);
        dragLayer = (DragingLayer) findViewById(R.id.drag_layer);
        dragLayer.setWorkspace(this);
        folderLayer = (FolderLayer) findViewById(R.id.folder_layer);
        folderLayer.setWorkspace(this);
        touch3DLayer = (Touch3DLayer) findViewById(R.id.touch_3d_layer);
        touch3DLayer.setWorkspace(this);
        touch3DLayer.setOnClickListener(new WorkSpaceClickListener(this));

        blurView = ((ImageView) findViewById(R.id.view_blur));
        pageIndicator = ((PageIndicator) findViewById(R.id.page_indicator));
        pageIndicator.setLeftIcon(R.drawable.edit_search);
        pageContainer.setIndicator(pageIndicator);
        int cellWidth = ScreenUtils.getCellWidth();
        int cellHeight = ScreenUtils.getCellHeight();
        pageContainer.setCellSize(cellWidth, cellHeight);

        searchHeaderView = findViewById(R.id.header_panel);
        scrollView = findViewById(R.id.scroll_view);
        searchPage = ((SearchPage) findViewById(R.id.search_page));
        dimOverlay = findViewById(R.id.dim_overlay);
        contentView = findViewById(R.id.desktop_content);
        wallpaperView = ((ImageView) findViewById(R.id.wallpaper));
        // When the preference asks for it, the bundled wallpaper is set with the desired
        // dimensions; an IOException is only printed.
        if (PrefUtils.shouldSetDefaultWallpaper(getContext())) {
            WallpaperManager wm = WallpaperManager.getInstance(getContext());
            Bitmap img = ((BitmapDrawable) getResources().getDrawable(R.drawable.wallpaper)).getBitmap();
            try {
                wm.suggestDesiredDimensions(ScreenUtils.getWallpaperWidth(), ScreenUtils.getWallpaperHeight());
                wm.setBitmap(img);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs last, because it sizes searchPage and searchHeaderView and scrolls scrollView, all
        // found above.
        initScroller();
    }

    @Override
    public void onItemClick(AppIconItem source) {
        // After a click, selection and drag are cleared and touches are ignored until
        // refreshWallpaper runs.
        source.setPressed(false);
        selectedItem = null;
        draggingItem = null;
        ignoreTouch = true;
    }

    @Override
    public void computeScroll() {
        // While a snap runs, each frame puts scrollView at scrollStartX plus the scroller's offset
        // and updates the alphas.
        if (!scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                int dx = scroller.getCurrX();
                int newScrollX = scrollStartX + dx;
                scrollView.scrollTo(newScrollX, scrollView.getScrollY());
                updateSearchPageAlpha();
                invalidate();
            }
        } else if (scrollAnimating) {
            scrollAnimating = false;
            updateSearchPageAlpha();
            invalidate();
            if (isSearchPageVisible()) {
                if (!searchPageShown) {
                    searchPage.show();
                    searchPageShown = true;
                }
            } else {
                if (searchPageShown) {
                    searchPage.hide();
                    searchPageShown = false;
                }
            }
        }
    }

    public void refreshWallpaper() {
        // Besides the wallpaper, this re-enables touches, refreshes the pages, dock and open
        // folder, clears the uninstall flag and restarts the idle timer.
        ignoreTouch = false;
        if (pageContainer != null) {
            pageContainer.refreshLayout();
        }
        if (bottomBar != null) {
            bottomBar.invalidate();
        }
        if (folderOpen) {
            folderLayer.pageContainer.refreshLayout();
        }
        uninstallStarted = false;
        scheduleIdleCheck();

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        // A non-null WallpaperInfo means a live wallpaper, so the image view is hidden and the
        // cached drawable dropped.
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        if (info != null) {
            wallpaperView.setVisibility(INVISIBLE);
            wallpaperDrawable = null;
            hasLiveWallpaper = true;
            return;
        }

        hasLiveWallpaper = false;
        if (wallpaperView.getVisibility() == INVISIBLE) {
            wallpaperView.setVisibility(VISIBLE);
        }
        Drawable newDrawable = wallpaperManager.getDrawable();
        // Compares references, so the blur is rebuilt only when the manager returns a different
        // drawable object. The drawable is cast to BitmapDrawable to get its bitmap.
        if (newDrawable != wallpaperDrawable) {
            wallpaperView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            wallpaperView.setImageDrawable(newDrawable);
            Bitmap bitmap = ((BitmapDrawable) newDrawable).getBitmap();
            Drawable blurredBg = BlurUtils.applyBlur(bitmap, getContext());
            blurView.setBackgroundDrawable(blurredBg);
            wallpaperDrawable = newDrawable;
            Log.i("workspace", "redraw Bg!!!");
            // The search page's ad is paused whenever the wallpaper image changes.
            searchPage.pauseAd();

        }
    }

    @Override
    public void onUninstallStarted(AppIconItem item) {
        uninstallStarted = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Position and action are read once per event. While ignoreTouch is set, the event reaches
        // no child view.
        int action = ev.getAction();
        float eventX = ev.getX();
        float eventY = ev.getY();
        if (!ignoreTouch) {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture starts with no selected or dragged item and an undecided
                    // direction.
                    selectedItem = null;
                    draggingItem = null;
                    gestureMode = GESTURE_NONE; // Reset gesture mode for a new touch sequence

                    // Ignore ACTION_DOWN while a transition is ongoing or folder/page is busy
                    if (!transitioning && (folderOpen ? !folderLayer.pageContainer.isScrolling() : !pageContainer.isScrolling())) {
                        // Capture initial touch position for gesture detection and state updates
                        downX = ev.getX();
                        downY = ev.getY();
                        dragMoved = false;
                        horizontalSwipe = false;

                        // Determine if touch is over a draggable item (not already dragging)
                        if (!dragLayer.isDragging()) {
                            // No item is picked while the search page shows. In a folder, hit
                            // tests use offset (0, 0); the pages add statusBarHeight, and the dock
                            // adds its own left and top as well.
                            if (!isSearchPageVisible()) {
                                if (folderOpen) {
                                    selectedItem = folderLayer.getItemAt((int) downX, (int) downY, 0, 0);
                                } else if (downY < bottomBar.getTop()) {
                                    // Touch is in the main page area
                                    selectedItem = pageContainer.getItemAt((int) downX, (int) downY, 0,
                                            statusBarHeight);
                                } else {
                                    // Touch is in the bottom bar area
                                    selectedItem = bottomBar.getItemAt((int) downX, (int) downY, bottomBar.getLeft(),
                                            bottomBar.getTop() + statusBarHeight);
                                }
                            }

                            // The item under the finger is shown pressed until ACTION_UP or
                            // ACTION_CANCEL.
                            if (selectedItem != null) {
                                selectedItem.setPressed(true);
                            }

                            // Outside edit mode and the search page, a down only queues
                            // MSG_CHECK_SCROLL for 1000 ms later, and ACTION_UP removes it. In
                            // edit mode, a selected item starts dragging at once.
                            if (!editMode && !isSearchPageVisible()) {
                                handler.sendEmptyMessageDelayed(MSG_CHECK_SCROLL, 1000);
                            } else {
                                // If in edit mode or search page is visible, and an item was selected, start dragging
                                if (selectedItem != null) {
                                    startDraggingSelected();
                                }
                                // Store current touch for subsequent ACTION_MOVE delta calculations
                                lastTouchX = ev.getX();
                                lastTouchY = ev.getY();
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The pressed state is cleared on every up or cancel, whichever branch
                    // follows.
                    if (selectedItem != null) {
                        selectedItem.setPressed(false);
                    }
                    // A horizontal swipe ends in a snap chosen by the last delta's sign, and the
                    // other drop handling is skipped.
                    if (horizontalSwipe) {
                        snapToHomePage();
                        selectedItem = null;
                        draggingItem = null;
                    } else {
                        // Cancel any pending checks/messages and reset drag state
                        handler.removeMessages(MSG_CHECK_SCROLL);
                        handler.removeMessages(MSG_CHECK_CHANGE_PAGE);
                        // If a folder transition is still running, a dragged item is only given an
                        // insertion target; the drop itself happens later.
                        if (transitioning) {
                            if (itemDragging) {
                                prepareInsertion(); // Complete insertion if an item was being dragged during transition
                            }
                        } else if (pendingPageChange && hoverItem != null) {
                            // Dropping the dragged item onto a hovered item
                            if (hoverItem.isWidget()) {
                                // Adding to an existing folder re-renders the folder icon from its
                                // items. Old bitmaps are recycled before the new icon is set.
                                FolderInfo folderInfo = hoverItem.getWidgetInfo();
                                folderInfo.addItem(draggingItem.getAppInfo());
                                folderInfo.icon = folderInfo.renderIcon(getContext());
                                hoverItem.recycleBitmaps();
                                hoverItem.setIcon(folderInfo.icon);
                                hoverItem.setHighlighted(false);
                                // Update drop targets based on original hover item's page
                                if (hoverItem.getWidgetInfo().page == -2) {
                                    bottomBar.setPreviewVisible(false);
                                    bottomBar.setDropTarget(true);
                                } else {
                                    CellContainer currentFocusPage = getActivePage();
                                    currentFocusPage.setPreviewVisible(false);
                                    currentFocusPage.setDropTarget(true);
                                }
                            } else {
                                // Create a new folder from two items: the hover item and the dragging item.
                                int x = hoverItem.getX();
                                // A new folder is titled from resources and holds the hover item's
                                // info first, then the dragged item's. It takes the hover item's
                                // getX() slot, and the hover item is then removed.
                                FolderInfo folderInfo = new FolderInfo();
                                folderInfo.title = getResources().getString(R.string.title_folder);
                                folderInfo.addItem(new LauncherItem(hoverItem.getAppInfo()));
                                folderInfo.addItem(draggingItem.getAppInfo());
                                folderInfo.icon = folderInfo.renderIcon(getContext());
                                AppIconItem newFolderItem = new AppIconItem(getContext(), folderInfo);

                                // Add the new folder and remove the original hover item from the current page/bar
                                if (hoverItem.getAppInfo().page == -2) {
                                    // Insert first, remove second, all in the same container the
                                    // hover item came from.
                                    bottomBar.addItemAt(newFolderItem, x);
                                    bottomBar.removeItem(hoverItem);
                                    bottomBar.setPreviewVisible(false);
                                    bottomBar.setDropTarget(true);
                                } else {
                                    CellContainer currentFocusPage = getActivePage();
                                    currentFocusPage.addItemAt(newFolderItem, x);
                                    currentFocusPage.removeItem(hoverItem);
                                    currentFocusPage.setPreviewVisible(false);
                                    currentFocusPage.setDropTarget(true);
                                }
                            }
                            // The dragged app is in the folder now: its source keeps no vacant cell.
                            draggingItem.getContainer().dragItem = null;
                            hoverItem = null;
                            dropItem(null); // Signal that the interaction is complete
                        } else if (folderOpen && !dragMoved && draggingItem == null
                                && folderLayer.isTouchOutside((int) eventX, (int) eventY)) {
                            // If folder is open and touch was outside (not a drag), close the folder
                            closeFolder();
                        } else if (editMode && itemDragging && !dragLayer.isDragging()) {
                            // Finds where the dragged item lands and clears any hover left from
                            // handleDragMove.
                            if (itemDragging && draggingItem != null) {
                                handleDropToPage(); // Determine final drop location
                                // Reset hover item states
                                handler.removeMessages(MSG_CHECK_HOVER);
                                if (hoverItem != null) {
                                    hoverItem.setHighlighted(false);
                                }
                                if (draggingItem != null) {
                                    draggingItem.setSelected(false);
                                }
                            }

                            // Open the folder if it was tapped without moving
                            if (selectedItem != null && selectedItem.isWidget() && !dragMoved) {
                                // A folder item that is tapped without passing the touch slop
                                // opens through openFolder.
                                openFolder(selectedItem);
                            }
                            selectedItem = null;
                            draggingItem = null;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Distances from the down point decide the touch slop, the direction and swipe
                    // detection.
                    int dragDistanceX = (int) (ev.getX() - downX);
                    int dragDistanceY = (int) (ev.getY() - downY);

                    // The direction is fixed on the first move that clears the 5-pixel margin and
                    // is kept for the rest of the gesture.
                    detectScrollDirection(ev.getX(), ev.getY());

                    // Once set, dragMoved stays true for the rest of the gesture; it tells taps
                    // from drags at ACTION_UP.
                    if (!dragMoved && (Math.abs(dragDistanceX) > ScreenUtils.getTouchSlop() ||
                            Math.abs(dragDistanceY) > ScreenUtils.getTouchSlop())) {
                        Log.e(TAG, "dispatchTouchEvent  ACTION_MOVE  mHaveMove=true");
                        dragMoved = true;
                    }

                    // Runs on every move, so a swipe can start, or stop if the move turns mostly
                    // vertical, at any point in the gesture.
                    detectHorizontalSwipe(dragDistanceX, dragDistanceY);

                    // Calculate movement delta from the last recorded touch position
                    int deltaX = (int) (ev.getX() - lastTouchX);
                    // Per-event deltas from the previous event's position move the scroll or the
                    // drag layer by only the latest step.
                    int deltaY = (int) (ev.getY() - lastTouchY);

                    // If horizontal swipe is detected, scroll towards or away from the search page
                    if (horizontalSwipe) {
                        // While swiping, only the scroll moves; no drag is handled.
                        dragScroll(deltaX);
                    } else {
                        // If in edit mode and an item is being dragged, move the drag layer
                        if (editMode && itemDragging) {
                            if (!dragLayer.isDragging() && draggingItem != null) {
                                dragLayer.moveDrag(deltaX, deltaY);
                                // Hover checks only run once the drag has come to rest
                                if (!transitioning && Math.abs(deltaX) <= 1 && Math.abs(deltaY) <= 1) {
                                    handleDragMove();
                                }
                            }
                        }
                    }
                    break;
            }

            // --- Common Post-Processing ---

            // Decide whether the event is passed to the superclass's dispatchTouchEvent.
            // This avoids passing events related to drag operations that are handled by the WorkSpace itself.
            // A vertical gesture inside the SearchPage is still passed on.
            if (((editMode && (itemDragging || dragLayer.isDragging())) || horizontalSwipe) && (gestureMode != GESTURE_VERTICAL || !isInSearchPage())) {
                // Do not call super.dispatchTouchEvent(ev) to prevent propagation of drag/swipe events
            } else {
                // Reached for all other events, including any gesture outside edit mode that is
                // not a horizontal swipe.
                super.dispatchTouchEvent(ev);
            }

            // Record current touch position as last touch, crucial for the next ACTION_MOVE's delta calculation
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
        }
        // Always returns true, so this view keeps receiving every later event of each gesture.
        return true;
    }

    public void onResumeWorkspace() {
        // An uninstall started from edit mode keeps edit mode on across resume.
        if (editMode & !uninstallStarted) {
            // The non-short-circuit & gives the same result as && here, because both operands are
            // plain booleans.
            exitEditMode();
        }
        // Resuming cancels any pending idle message and resumes the search page's ad.
        cancelIdleCheck();
        searchPage.resumeAd();
    }

    public void onSearchPageDismissed() {
        searchPage.destroyAd();
    }

    public void addNewPage() {
        // Appends exactly one empty page at index totalPages.
        int pageCount = pageContainer.getTotalPages();
        getOrCreatePage(pageCount);
    }

    public void refreshAllPages() {
        // Redraws the pages and dock, turns dock interaction off, saves in the background, and
        // asks for weather only when the widget has no data yet.
        pageContainer.refreshItems();
        pageContainer.invalidate();
        bottomBar.refreshItems();
        bottomBar.setInteractive(false);
        bottomBar.invalidate();
        saveInBackground();
        if (weatherItem != null) {
            if (!weatherItem.hasWeatherData()) {
                weatherItem.updateWeather();
            }
        }
    }

    public void relayout() {
        layoutForDisplay();
    }

    public void reloadAll() {
        // The open folder's pages reload along with the home pages; postInvalidate asks for a
        // redraw of the workspace.
        if (folderOpen) {
            folderLayer.pageContainer.reloadItems();
        }
        pageContainer.reloadItems();

        bottomBar.refreshItems();
        bottomBar.setInteractive(false);
        bottomBar.invalidate();
        postInvalidate();
        saveInBackground();
    }

    public void startDraggingSelected() {
        // Requires a non-null selectedItem. A dock item (getY() of -2) is dragged with the dock's
        // offset; otherwise the active page drags it with the offset of the folder or home
        // container.
        CellContainer c = getActivePage();
        if (selectedItem.getY() == -2) {
            draggingItem = bottomBar.startDrag(selectedItem, bottomBar.getLeft(), bottomBar.getTop());
        } else {
            PageContainer pr;
            if (folderOpen)
                pr = folderLayer.pageContainer;
            else
                pr = pageContainer;
            draggingItem = c.startDrag(selectedItem, pr.getLeft(), pr.getTop());
        }
        // The drag layer takes the dragged item and becomes visible. canChangePage is set again so
        // this drag can post its own edge page change.
        dragLayer.startDrag(draggingItem);
        dragLayer.setVisibility(View.VISIBLE);
        itemDragging = true;
        canChangePage = true;
    }

    public void exitEditMode() {
        // Only acts when edit mode is on; the teardown is handed to the handler through
        // MSG_CHECK_CLOSE.
        if (editMode) {
            editMode = false;
            handler.sendEmptyMessage(MSG_CHECK_CLOSE);
        }
    }

    public void enterEditMode() {
        if (!editMode) {
            // Turns on shaking in the pages, dock and folder layer, then queues the first
            // MSG_SHAKE after SHAKE_DELAY (25 ms).
            editMode = true;
            pageContainer.setShakingMode(true);
            bottomBar.setShakingMode(true);
            folderLayer.setShakingMode(true);
            handler.sendEmptyMessageDelayed(MSG_SHAKE, SHAKE_DELAY);
        }
    }

    public void onBackPressed() {
        // Back closes the first open state in this order: 3D layer, search drag view, edit mode,
        // folder, search page. With none open, it scrolls to page 0.
        if (touch3DLayer.getVisibility() == View.VISIBLE) {
            touch3DLayer.dismiss();
        } else if (searchDragView.getVisibility() == View.VISIBLE) {
            searchDragView.slideHeaderClosed();
        } else if (editMode) {
            exitEditMode();
        } else if (folderOpen) {
            closeFolder();
        } else if (isSearchPageVisible()) {
            // From the search page, back scrolls to x = getWidth().
            snapToSearchPage();
        } else {
            pageContainer.scrollToPage(0, true);
        }
    }

    public void scheduleIdleCheck() {
        // Removing first keeps at most one MSG_IDLE queued, due IDLE_DELAY (5000 ms) after the
        // latest call.
        handler.removeMessages(MSG_IDLE);
        handler.sendEmptyMessageDelayed(MSG_IDLE, IDLE_DELAY);
    }

    // ===== Lifecycle Overrides =====
    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation finishes, so views are looked up here.
        super.onFinishInflate();
        initViews();
    }

    public void cancelIdleCheck() {
        handler.removeMessages(MSG_IDLE);
    }

    public void resetItemStates() {
        // Sets badges to 0 on home pages, dock and any open folder. Folder items are always
        // cleared, while loose TYPE_APP and TYPE_LINK icons keep their badges.
        ArrayList<AppIconItem> all = new ArrayList<AppIconItem>();
        all.addAll(pageContainer.getItemList());
        all.addAll(bottomBar.getItemList());

        for (int i = 0; i < all.size(); i++) {
            AppIconItem item = all.get(i);
            if (item.isWidget()) {
                if (item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.invalidateBounds();
                }
                continue;
            }
            if (item.appInfo.itemType != LauncherItem.TYPE_APP && item.appInfo.itemType != LauncherItem.TYPE_LINK) {
                if (item.appInfo.packageName.equals("com.tencent.mobileqq")) {
                }
                if (item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.invalidateBounds();
                }
            }
        }

        // In an open folder, only non-app, non-link items with a badge are cleared.
        if (folderOpen) {
            ArrayList<AppIconItem> list = folderLayer.pageContainer.getItemList();
            for (int i = 0; i < list.size(); i++) {
                AppIconItem item = list.get(i);
                if (item.appInfo.itemType != LauncherItem.TYPE_APP && item.appInfo.itemType != LauncherItem.TYPE_LINK
                        && item.getBadgeCount() != 0) {
                    item.setBadgeCount(0);
                    item.invalidateBounds();
                }
            }
        }
    }

    public void onEnterFeed() {
        // Both feed hooks do nothing when no weather widget was bound.
        if (weatherItem != null) {
            weatherItem.onClick(0, 0);
        }
    }

    public void onLeaveFeed() {
        if (weatherItem != null) {
            weatherItem.updateWeather();
        }
    }

    @Override
    public void setAdItem(MarketItem item) {
        // The stored item checks for an update right away.
        marketItem = item;
        marketItem.checkUpdate(getContext());
    }

    public void setMessageCount(int count) {
        // Does nothing when no TYPE_APP item was recorded. postInvalidate redraws the container,
        // and it may be called off the UI thread.
        if (messageItem != null) {
            messageItem.setBadgeCount(count);
            CellContainer cc = messageItem.getContainer();
            if (cc != null) {
                cc.postInvalidate();
            }
        }
    }

    public void setPhoneCallCount(int count) {
        if (phoneCallItem != null) {
            phoneCallItem.setBadgeCount(count);
            CellContainer cc = phoneCallItem.getContainer();
            if (cc != null) {
                cc.postInvalidate();
            }
        }
    }

    @Override
    public void setSelectedItem(AppIconItem item) {
        selectedItem = item;
    }

    public void setStatusBarHeight(int statusHeight) {
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).topMargin = statusHeight;
        ((FrameLayout.LayoutParams) dragLayer.getLayoutParams()).topMargin = statusHeight;
        ((FrameLayout.LayoutParams) touch3DLayer.getLayoutParams()).topMargin = statusHeight;
        ((FrameLayout.LayoutParams) folderLayer.getLayoutParams()).topMargin = statusHeight;
        // The folder layer also stores the offset, and statusBarHeight feeds the ACTION_DOWN hit
        // tests. contentView and the layers must already be found by initViews.
        folderLayer.setTopOffset(statusHeight);
        statusBarHeight = statusHeight;
    }

    public void updateBadgeCounts() {
        if (settingItem != null) {
            // The badge counts up to three sources: new feedback, and two feature preferences that
            // default to true. With feedback pending and both preferences unset, the count is 3.
            int c = 0;
            if (AdManager.hasNewFeedback) {
                c++;
            }
            if (PrefUtils.getBoolean(getContext(), DisplaySettingsActivity.KEY_TEXT_COLOR_NEW_FEATURE, true)) {
                c++;
            }
            if (PrefUtils.getBoolean(getContext(), DisplaySettingsActivity.KEY_EFFECT_NEW_FEATURE, true)) {
                c++;
            }
            // The count is written even when 0, so an earlier badge is cleared.
            settingItem.setBadgeCount(c);
        }
    }
}
