/*
 * Shows an open launcher folder as a set of 3x3 pages of app icons, with an editable title and a
 * close button, and animates the folder between an icon-sized spot and full size. initViews, run
 * from onFinishInflate, finds the child views. onSizeChanged then sizes the page container and
 * computes pageRect and backgroundRect. setFolderInfo lays the folder's items onto pages, creating
 * pages on demand through ensurePage, and addItem appends into the last page or into a new one.
 * saveFolderInfo reads the title and the container's icons back into folderInfo and re-renders its
 * icon; closeFolder calls it before shrinking the pages toward the given point.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AppCategory;
import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FolderLayer extends FrameLayout {

    /**
     * Shared by every instance; the Scroller built in initScroller uses it for easing.
     */
    private static final Interpolator scrollInterpolator = new OutQuintInterpolator();
    /**
     * Length in milliseconds of both the open and the close animation.
     */
    private int animDuration = 400;
    EditText titleEdit;
    View closeButton;
    View bgView;
    PageContainer pageContainer;
    PageIndicator pageIndicator;
    FolderInfo folderInfo;      // folder info
    RectF pageRect;
    RectF backgroundRect;
    private int padding = 20;
    private Scroller scroller;
    /**
     * True while icons can be rearranged. initViews and setShakingMode turn it into close-button
     * visibility and title editability, and dispatchDraw uses it to paint the dimmed background.
     */
    boolean shakingMode;
    WidgetHost workspace;
    /**
     * Set true when openFolder or closeFolder starts; isAnimating exposes it.
     */
    boolean animating;

    private final int maxPages = 4;
    Handler handler;

    public FolderLayer(Context context) {
        super(context);
        handler = new FolderHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new FolderHandler(this);
        initScroller();
    }

    public FolderLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new FolderHandler(this);
        initScroller();
    }

    // 确保页面存在
    private CellContainer ensurePage(int index) {
        // Returns page index, first appending each missing page from the current count up to
        // index, each a 3x3 grid given its own page index and the workspace. For example, with 1
        // page, index 2 appends pages 1 and 2 and returns page 2.
        int totalPages = pageContainer.getTotalPages();
        CellContainer result;
        if (index < totalPages) {
            result = pageContainer.getPage(index);
        }
        else {
            for (int i = totalPages; i <= index; i++) {
                CellContainer layer = new CellContainer(getContext());
                layer.setGridSize(3, 3);
                layer.setPageIndex(i);
                layer.setWorkspace(workspace);
                pageContainer.addPage(layer);
                layer.initCells();
            }
            result = pageContainer.getPage(index);
        }
        return result;
    }

    private void initScroller() {
        scroller = new Scroller(getContext(), scrollInterpolator);
    }

    /**
     * Counts the folder's items per app category, putting items with no known category under one
     * shared key, and returns the key with the largest count. An empty folder returns the initial
     * value of ret.
     */
    private String getFolderCategroy() {
        Map<String, Integer> map = new HashMap<String, Integer>();

        for (LauncherItem item : folderInfo.items) {
            AppCategory category = AppCategory.getCategory(item.packageName);
            String key;
            if (category == null) {
                key = "unknow";
            }
            else {
                key = category.name;
            }
            Integer integer = map.get(key);
            if (integer == null) {
                integer = 1;
            }
            else {
                integer++;
            }
            map.put(key, integer);
        }

        String ret = "nuknow";
        int count = 0;
        Set<Map.Entry<String, Integer>> entrys = map.entrySet();
        Iterator<Map.Entry<String, Integer>> it = entrys.iterator();
        while (it.hasNext()) {
            Map.Entry<String, Integer> entry = it.next();
            String cate = entry.getKey();
            int num = entry.getValue();
            // Strict comparison, so a later key with an equal count does not replace the current
            // winner; ties go to whichever key the HashMap iterates first.
            if (num > count) {
                ret = cate;
                count = num;
            }
        }
        return ret;
    }

    // setup view
    private void initViews() {
        // Runs from onFinishInflate, so the child-view fields stay null until then. The layout is
        // inflated without a parent and attached at the end, filling this layer in both
        // directions.
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.folder_layout, null);

        titleEdit = (EditText) v.findViewById(R.id.folder_title);
        // With IME_ACTION_DONE, the keyboard's action key is delivered to
        // FolderEditorActionListener.
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // folderInfo may not be set yet at inflation time; in that case setFolderInfo fills the
        // title later.
        if (folderInfo != null) {
            titleEdit.setText(folderInfo.title);
        }
        titleEdit.setOnEditorActionListener(new FolderEditorActionListener(this));

        closeButton = v.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new FolderClearClickListener(this));

        pageContainer = (PageContainer) v.findViewById(R.id.page_container);
        pageContainer.setNeedBg(true);
        pageContainer.setGridSize(3, 3);
        pageIndicator = (PageIndicator) v.findViewById(R.id.folder_pages_indicator);
        pageContainer.setIndicator(pageIndicator);

        bgView = v.findViewById(R.id.folder_bg);
        // Applies the shaking state that setShakingMode may have stored before these views
        // existed.
        if (shakingMode) {
            closeButton.setVisibility(View.VISIBLE);
            titleEdit.setEnabled(true);
        }
        else {
            closeButton.setVisibility(View.INVISIBLE);
            titleEdit.setEnabled(false);
        }

        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // close soft keyboad
    final void hideKeyboard() {
        // Asks to hide only when the input method manager reports itself active, using this view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    // layout
    private void updateLayout() {
        // Runs on every size change because it needs this layer's own width and height. It sizes
        // and centers the page container, pads its pages so the content height sits in the middle,
        // and records pageRect and backgroundRect in this layer's coordinates.
        ScreenUtils.getFolderBarHeight();
        final int ph = ScreenUtils.getPageContentHeight();
        final int w = ScreenUtils.getFolderWidth();
        final int h = ScreenUtils.getFolderHeight();
        final int bgw = ScreenUtils.getFolderBgWidth();
        final int bgh = ScreenUtils.getFolderBgHeight();
        FrameLayout.LayoutParams params = (LayoutParams) pageContainer.getLayoutParams();
        params.width = w;
        params.height = h;
        params.gravity = Gravity.CENTER;
        pageContainer.setLayoutParams(params);

        // For example, a folder height of 600 and a content height of 500 give 50 px above and
        // below.
        final int p = (h - ph)/2;
        pageContainer.setPagePadding(0, p, 0, p);

        int pl = getWidth()/2 - w/2;
        int pt = getHeight()/2 - h/2;
        int pr = pl + w;
        int pb = pt + h;
        pageRect = new RectF(pl, pt, pr, pb);

        params = (FrameLayout.LayoutParams) bgView.getLayoutParams();
        params.width = bgw;
        params.height = bgh;
        // For example, a layer height of 1000, a folder height of 600 and a background height of
        // 100 give (1000 - 600 - 100 - 100) / 4 = 50 px.
        params.topMargin = (getHeight() - h - bgh-bgh)/4;
        bgView.setLayoutParams(params);

        // Centers the rectangle horizontally to match bgView's width; dispatchDraw paints at this
        // rectangle.
        pl = getWidth() / 2 - bgw / 2;
        pt = params.topMargin;
        pr = pl + bgw;
        pb = pt + bgh;
        backgroundRect = new RectF(pl, pt, pr, pb);
    }


    // save folder info
    public FolderInfo saveFolderInfo() {
		// Rebuilds the item list from the icons the page container currently holds, so any
		// rearrangement replaces the old list. It then renders a fresh folder icon from that list.
		folderInfo.title = new String(titleEdit.getText().toString());
		folderInfo.items = new ArrayList<LauncherItem>();

        ArrayList<AppIconItem> items = pageContainer.getItemList();
		for (int i = 0; i < items.size(); i++) {
			folderInfo.items.add(items.get(i).getAppInfo());
		}

        // The focus page is deactivated only when page 0 exists.
        CellContainer layer = pageContainer.getPage(0);
        if (layer != null) {
            pageContainer.getFocusPage().setActive(false);
        }

        folderInfo.icon = createPreview();

		return folderInfo;
	}

	public AppIconItem getItemAt(int touchX, int touchY, int offsetX, int offsetY) {
		// Adds this layer's position to the caller's offsets before the container does the hit
		// test.
		int x  = getLeft() + offsetX;
		int y  = getTop() + offsetY;
        return pageContainer.getItemAt(touchX, touchY, x, y);
	}

	// add a new item to the folder
	public void addItem(LauncherItem item) {
        // Stamps the item with this folder's id and tries the last page first. Only when that page
        // returns null from addItem is a page appended at index totalPages and the item placed
        // there. Either way, the item is then appended to folderInfo.items.
        Log.e("FolderLayer", "addNewApp item=" + item.title + ", folderid=" + folderInfo.folderId);
        item.folderId = folderInfo.folderId;

        int totalPages = pageContainer.getTotalPages();
        CellContainer layer;
        // An empty container gets page 0 created first.
        if (totalPages == 0) {
            layer = ensurePage(0);
        }
        else {
            layer = pageContainer.getPage(totalPages - 1);
        }

		// Clears any earlier slot before a page places the item.
		item.page = -1;
		item.position = -1;

        if (layer.addItem(item) == null) {
            layer = ensurePage(totalPages);
            layer.addItem(item);
        }

		folderInfo.items.add(item);
	}

    // create a new folder and add the item to it
	public void createFolderWith(AppIconItem item) {
		// Builds a new folder titled New Folder that holds a copy of the given icon's app info.
		// Its id is the current time plus the next stored folder id, and the folder is then laid
		// out through setFolderInfo.
		FolderInfo folder = new FolderInfo();
		folder.title = "New Folder";
		folder.items = new ArrayList<LauncherItem>();
		long id = System.currentTimeMillis() + FolderInfo.nextFolderId(getContext());
		folder.folderId = id;

		AppIconItem targetItem = new AppIconItem(item);
		// With page and position at -1, setFolderInfo places the item through addItem rather than
		// at a fixed slot.
		targetItem.appInfo.page = -1;
		targetItem.appInfo.position = -1;
		folder.items.add(targetItem.appInfo);
		folderInfo = folder;

        setFolderInfo(folderInfo);
        // Keeps page 0 present even when setFolderInfo placed nothing.
        ensurePage(0);
	}

	public void playShowAnimation(boolean smooth) {
        // Fades the background with the folder_alpha_show resource only when smooth is true;
        // otherwise nothing changes.
        if (smooth) {
            Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.folder_alpha_show);
            bgView.startAnimation(alpha);
        }
	}

    // return to its original size and return to its original location
	public void closeFolder(boolean smooth, int cx, int cy) {
        // Saves first, so folderInfo holds the current title, items and icon, then tags every item
        // with the folder id. The page container shrinks by the icon width over the folder width,
        // e.g. 120 / 600 = 0.2, about its top-left corner since no pivot is given. A translation
        // moves that corner to (cx, cy), and fill-after keeps the final state.
        Log.e("FolderLayer", "closeFolder  itemX=" + cx + ", itemY=" + cy);
        animating = true;

		saveFolderInfo();

		int duration = animDuration;

        for (int i = 0; i < folderInfo.items.size(); i++) {
            folderInfo.items.get(i).folderId = folderInfo.folderId;
        }
        // Stays hidden for the whole close; openFolder hides it too.
        pageIndicator.setVisibility(View.INVISIBLE);
        AnimationSet animation = new AnimationSet(true);

        float tgtWidth = ScreenUtils.getIconWidth();
        float tgtHeight = ScreenUtils.getIconHeight();

        float scale = tgtWidth / ScreenUtils.getFolderWidth();
        Animation scaleAnim = new ScaleAnimation(1, scale, 1, scale);
        scaleAnim.setDuration(duration);
        animation.addAnimation(scaleAnim);
        animation.setFillAfter(true);

        float fromX = pageContainer.getLeft();
        float fromY = pageContainer.getTop();

        float toX = cx - pageContainer.getLeft();
        float toY = cy - pageContainer.getTop();
        TranslateAnimation translateAnim = new TranslateAnimation(0, toX, 0, toY);
        translateAnim.setDuration(duration);
        animation.addAnimation(translateAnim);

        pageContainer.startAnimation(animation);
        animation.setAnimationListener(new FolderCloseAnimationListener(this));

        // In shaking mode, the background fades with the show animation during the close.
        if (shakingMode) {
            playShowAnimation(true);
        }
	}


	public boolean isTouchOutside(int x, int y) {
		// Returns true only when the point is strictly inside neither the page container nor
		// bgView, so a point exactly on an edge counts as outside both.
		boolean withinPg = false;
		if (x > pageContainer.getLeft() && x < pageContainer.getRight() &&
            y > pageContainer.getTop() && y < pageContainer.getBottom()) {
			withinPg = true;
		}

		boolean withinBg = false;
		if (x > bgView.getLeft() && x < bgView.getRight() &&
            y > bgView.getTop() && y < bgView.getBottom()) {
			withinBg = true;
		}

		if (!withinPg && !withinBg) {
			return true;
		}
		return false;
	}

	public int getDropIndex(int touchX, int touchY, int offsetX, int offsetY) {
		// Edges count as inside here, unlike in isTouchOutside. The layer's position is added to
		// the offsets passed to the container.
		int x  = getLeft() + offsetX;
		int y  = getTop() + offsetY;

        // if the point is outside of the folder return -1;
        if (touchX < pageContainer.getLeft() || touchX > pageContainer.getRight() ||
                touchY < pageContainer.getTop() || touchY > pageContainer.getBottom()) {
            return -1;
        }

        return pageContainer.getDropIndex(touchX, touchY, x, y);
	}

	public  Bitmap  createPreview() {
        // Renders from folderInfo, so the preview reflects folderInfo.items as last saved, not the
        // live pages.
        return folderInfo.renderIcon(getContext());
    }

	/**
	 * Counterpart of playShowAnimation using folder_alpha_hide; openFolder always calls it with
	 * true.
	 */
	public void playHideAnimation(boolean smooth) {
        if (smooth) {
            Animation alpha = AnimationUtils.loadAnimation(getContext(), R.anim.folder_alpha_hide);
            bgView.startAnimation(alpha);
        }
	}

	// animate from the icon to full scale
	public void openFolder(boolean smooth, int cx, int cy) {
        // Mirrors closeFolder: the page container grows from icon scale to full size about its
        // top-left corner. At the same time, an ABSOLUTE translation slides that corner from (cx,
        // cy) back to its laid-out place. Only the width ratio is used, for both axes, and the
        // layer is made visible before the animation starts.
        Log.e("FolderLayer", "openFolder  itemX=" + cx + ", itemY=" + cy);
        animating = true;
        setVisibility(VISIBLE);
        pageIndicator.setVisibility(View.INVISIBLE);

		int duration = animDuration;

        AnimationSet animation = new AnimationSet(true);

        float fullWidth = ScreenUtils.getIconWidth();
        float fullHeight = ScreenUtils.getIconHeight();

        float scaleX = fullWidth / ScreenUtils.getFolderWidth();
        Animation scaleAnim = new ScaleAnimation(scaleX, 1, scaleX, 1);
        scaleAnim.setDuration(duration);
        animation.addAnimation(scaleAnim);
        animation.setFillAfter(true);

        float fromX = pageContainer.getLeft();
        float fromY = pageContainer.getTop();

        float toX = cx - fromX;
        float toY = cy - fromY;
        TranslateAnimation translateAnim = new TranslateAnimation(Animation.ABSOLUTE, toX,
                                                                  Animation.ABSOLUTE, 0,
                                                                  Animation.ABSOLUTE, toY,
                                                                  Animation.ABSOLUTE, 0);
        translateAnim.setDuration(duration);
        animation.addAnimation(translateAnim);

        pageContainer.startAnimation(animation);
        animation.setAnimationListener(new FolderOpenAnimationListener(this));

        // The background fades out as the pages grow.
        playHideAnimation(true);
	}

    public boolean isAnimating() {
        return animating;
    }

    // refresh the page view
	public void refreshPages() {
        pageContainer.refresh();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// backgroundRect exists only after the first size change, so nothing is painted before
		// layout. The rounded rectangle is drawn before the children so they appear on top, with
		// alpha taken from ApiUrls.getFolderBgAlpha.
		if (shakingMode && backgroundRect != null) {
			Paint bgPaint = new Paint();
			bgPaint.setAntiAlias(true);
			bgPaint.setColor(Color.BLACK);
			bgPaint.setAlpha(ApiUrls.getFolderBgAlpha());
			canvas.drawRoundRect(backgroundRect, 20f, 20f, bgPaint);
		}
		super.dispatchDraw(canvas);
	}

    public boolean isFull() {
        return pageContainer.isFull();
    }

    public void resetPages() {
        pageContainer.reset();
    }

    public AppIconItem getFirstItem() {
        return pageContainer.getFirstItem();
    }

    public CellContainer getFocusPage() {
        // Returns null because pageContainer is unset before inflation.
        return pageContainer == null ? null : pageContainer.getFocusPage();
    }

	public FolderInfo getFolderInfo() {
		return folderInfo;
	}

	public int getFolderPostion() {
		return folderInfo.position;
	}

	public int getInsertablePosition() {
        return pageContainer.getInsertablePosition();
	}

    public int getItemCount() {
        return pageContainer.getItemCount();
    }

    public Rect getLastCellRect() {
        // Shifts the container's rectangle by this layer's left and top, putting it in the
        // parent's coordinates.
        Rect rect = pageContainer.getLastCellRect();
        final int l = rect.left + getLeft();
        final int t = rect.top + getTop();
        final int r = rect.right + getLeft();
        final int b = rect.bottom + getTop();
        return new Rect(l, t, r, b);
    }

    /**
     * Subtracted from vertical coordinates in getVacantRect only; it stays zero until setTopOffset
     * is called.
     */
    private int topOffset;
    public void setTopOffset(int offset) {
        topOffset = offset;
    }

	public Rect getVacantRect() {
		// Returns null when the container reports no vacant cell. Otherwise it applies the same
		// shift as getLastCellRect, minus topOffset vertically.
		Rect rect = pageContainer.getVacantRect();
        if (rect == null) {
            return null;
        }
        final int l = rect.left + getLeft();
        final int t = rect.top + getTop() - topOffset;
        final int r = rect.right + getLeft();
        final int b = rect.bottom + getTop() - topOffset;
        return new Rect(l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Every child-view field is assigned here, so a layer that was not inflated leaves them
		// null.
		initViews();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// updateLayout needs the new size, so it runs after the superclass has recorded it.
		updateLayout();
	}

    public void setFolderInfo(FolderInfo folderInfo) {
        // Items whose page and position are both zero or more go straight onto that page, creating
        // pages up to it. The rest are placed afterwards through addItem, so they end up after the
        // positioned items in folderInfo.items. The title box is updated only once the views
        // exist.
        this.folderInfo = folderInfo;
        // we may have to add these icons individually because they may have invalid position (-1, -1)
        ArrayList<LauncherItem> cachedList = new ArrayList<LauncherItem>();
        for (LauncherItem info : this.folderInfo.items) {
            if (info.page>=0 && info.position>=0) {
                CellContainer page = ensurePage(info.page);
                page.addItem(info);
            }
            else {
                cachedList.add(info);
            }
        }
        // addItem appends each to the list again, so they leave it first.
        this.folderInfo.items.removeAll(cachedList);
        for (LauncherItem info : cachedList) {
            addItem(info);
        }
        // Runs once, after every item has been placed.
        pageContainer.updatePages();
        if (titleEdit != null)
            titleEdit.setText(this.folderInfo.title);
    }

	public void setShakingMode(boolean shakingMode) {
		// Each view is checked for null because this may run before initViews, which reads the
		// stored flag to catch up. invalidate redraws so dispatchDraw adds or drops the
		// background.
		this.shakingMode = shakingMode;
        if (pageContainer != null)
            pageContainer.setShakingMode(shakingMode);

        if (shakingMode) {
            if (closeButton != null)
                closeButton.setVisibility(View.VISIBLE);
            if (titleEdit != null)
                titleEdit.setEnabled(true);
        }
        else {
            if (closeButton != null)
                closeButton.setVisibility(View.INVISIBLE);
            if (titleEdit != null)
                titleEdit.setEnabled(false);
        }
		invalidate();
	}

    public void setWorkspace(WidgetHost host) {
        workspace = host;
    }
}
