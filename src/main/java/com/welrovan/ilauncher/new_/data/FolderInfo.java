/*
 * Models a launcher folder and stores it through the content provider at Provider.FOLDER_URI, with
 * one row per folder keyed by folder_id and placed by page and position. saveFolder inserts or
 * updates the folder's row and clears anything else at its slot, or deletes the row once the
 * folder has no items. loadAllFolders reads the rows back and decodes the PNG icon blob. Items are
 * kept in memory only: addItem gives each one a page and position, and renderIcon, also reached
 * through removeByPackage, draws the page-0 items into the folder icon.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.widget.AppIconItem;
import com.welrovan.ilauncher.new_.widget.ClockView;
import com.welrovan.ilauncher.new_.widget.DateWidget;
import com.welrovan.ilauncher.new_.widget.SettingMenuItem;
import com.welrovan.ilauncher.new_.widget.ThemeMenuItem;
import com.welrovan.ilauncher.new_.widget.WallpaperItem;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * 文件夹信息
 */
public class FolderInfo{
	
	/**
	 * saveFolder and loadAllFolders use these columns by index: 1 folder_id, 2 title, 3 icon blob,
	 * 4 page, 5 position. Reordering the array changes what both methods write and read.
	 */
	private static String[] columns = new String[]{"_id",
		"folder_id",
		"title",
		"icon",
		"page",
		"position"
		};
	
	public FolderInfo(){
		// The creation time in milliseconds becomes the folder_id that saveFolder matches rows on,
		// and loadAllFolders overwrites it with the stored value. items stays null until addItem
		// first runs.
		this.folderId = System.currentTimeMillis();
		items = null;
		sortedItems = new ArrayList<LauncherItem>();
	}

	public String title = null;
	public int page;
	public int position;
	public int initialPage;
	public int initialPosition;
	public Bitmap icon = null;
	
	public long folderId;
	
	public ArrayList<LauncherItem> items;
	public ArrayList<LauncherItem> sortedItems;
	
	
	/**
	 * Slots per folder page; addItem starts a new page once the next position would reach this.
	 */
	public static int itemsPerPage = 9;
	
	public static String offsetKey = "offset_value";

	/**
	 * Collects the items of the first page, ordered by position.
	 */
	private void sortRootItems(){
		boolean addFlag = false;
		sortedItems.clear();
		for(LauncherItem item : items){
			addFlag = false;
			// Insertion sort: each page-0 item goes before the first collected item with a
			// strictly larger position, so items with equal positions keep their order. Example:
			// positions 4, 1, 4 yield 1, 4, 4. Items on other pages are skipped.
			if(item.page == 0){
				for(int i = 0;i < sortedItems.size();i ++){
					if(item.position < sortedItems.get(i).position){
						sortedItems.add(i, item);
						addFlag = true;
						break;
					}
				}
				if(!addFlag){
					sortedItems.add(item);
				}
			}
		}
	}
	
	public static void deleteAt(Context context, int pageIndex, int index){
		ContentResolver contentResolver = context.getContentResolver();
		contentResolver.delete(Provider.FOLDER_URI, "page=" + pageIndex + 
				" and position=" + index ,
				null);
	}
	
			
	
	/**
	 * Add or update.
	 */
	public static void saveFolder(Context context, FolderInfo folderInfo){
		if(folderInfo != null){
			ContentResolver cr = context.getContentResolver();
			// A folder with no items is not kept: only its own row, matched by slot and folder_id,
			// is deleted and nothing is written.
			if(folderInfo.items == null || folderInfo.items.size() == 0){
				cr.delete(Provider.FOLDER_URI, "page="+ folderInfo.page + 
						" and position=" + folderInfo.position +
						" and folder_id=" + folderInfo.folderId,
						null);
				return;
			}
			ContentValues cv = new ContentValues();
			cv.put(columns[2], folderInfo.title);
			cv.put(columns[1], folderInfo.folderId);
			cv.put(columns[4], folderInfo.page);
			cv.put(columns[5], folderInfo.position);
			cv.put(columns[3], bitmapToPng(folderInfo.icon));
			// Insert or update by folder_id, so a folder moved to another slot has its page and
			// position updated in place.
			Cursor cursor = cr.query(Provider.FOLDER_URI, 
					columns, "folder_id=" + folderInfo.folderId, null, null);
			// Without a cursor the row is inserted and the method returns before the slot cleanup
			// below.
			if(cursor == null){
				cr.insert(Provider.FOLDER_URI, cv);
				return;
			}
			if(cursor.getCount() == 0){
				cr.insert(Provider.FOLDER_URI, cv);
			}else{
				cr.update(Provider.FOLDER_URI, cv, "folder_id=" + folderInfo.folderId, null);
			}
			cursor.close();
			// Other folder rows at the same page and position are deleted, then
			// LauncherItem.deleteItemAt is called for that slot with -1L.
			cr.delete(Provider.FOLDER_URI, "page="+ folderInfo.page + 
					" and position=" + folderInfo.position +
					" and folder_id!=" + folderInfo.folderId,
					null);
			LauncherItem.deleteItemAt(context,
					folderInfo.page, folderInfo.position, -1L);
		}
	}
	
	private static byte[] bitmapToPng(Bitmap bitmap){
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
		byte[] b = bo.toByteArray();
		try {
			bo.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	public static ArrayList<FolderInfo> loadAllFolders(Context context){		
		Cursor cursor = context.getContentResolver().query(Provider.FOLDER_URI, 
				columns, null, null, null);
		if(cursor != null){
			// An empty table, like a null cursor, makes the method return null rather than an
			// empty list.
			if(!cursor.moveToFirst()){
				cursor.close();
			}else{
				ArrayList<FolderInfo> list = new ArrayList<FolderInfo>();
				FolderInfo folderInfo = null;
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					folderInfo = new FolderInfo();
					folderInfo.title = cursor
							.getString(cursor.getColumnIndex(columns[2]));
					folderInfo.folderId = cursor.getLong(cursor.getColumnIndex(columns[1]));
					folderInfo.page = 
							cursor.getInt(cursor.getColumnIndex(columns[4]));
					folderInfo.position = cursor.getInt(cursor.getColumnIndex(columns[5]));
					folderInfo.initialPage = folderInfo.page;
					folderInfo.initialPosition = folderInfo.position;
					byte[] pictureBlob = cursor.getBlob(cursor
							.getColumnIndex(columns[3]));
					folderInfo.icon = BitmapFactory.decodeByteArray(pictureBlob, 0, pictureBlob.length);
					list.add(folderInfo);
					cursor.moveToNext();
				}
				cursor.close();
				return list;
			}
		}
		return null;
	}
	
	public static int nextFolderId(Context context){
		// Returns the stored counter and saves it plus one, so the first call gives 0 and the next
		// gives 1.
		int id = PrefUtils.getInt(context, offsetKey, 0);
		PrefUtils.putInt(context, offsetKey, id + 1);
		return id;
	}
	
	
	/**
	 * Draws up to nine first-page items in a 3x3 grid and scales the result
	 * onto a rounded translucent background of icon size.
	 */
	public Bitmap renderIcon(Context context){
		// sortedItems is rebuilt from items first, so items must be non-null before rendering.
		sortRootItems();
		int fullWidth = ScreenUtils.getFolderWidth();
		int fullHeight = ScreenUtils.getFolderHeight();
		Bitmap temp = null;
		int tempWidth = ScreenUtils.getFolderWidth();
		int tempHeight = ScreenUtils.getPageContentHeight();
		int iconWidth = ScreenUtils.getIconWidth();
		int iconHeight = ScreenUtils.getIconHeight();
		temp = Bitmap.createBitmap(fullWidth, 
				fullHeight, 
				Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(temp);
		tempCanvas.setDrawFilter(
				new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));	
		// Three columns share the width with four gaps, and the first column starts half a gap in.
		// Example: tempWidth 400 and iconWidth 100 give colSpace 25, startColX 12 and colDiff 125,
		// so column 1 starts at x 137.
		int colSpace = (tempWidth - iconWidth * 3) / 4;
		int startColX = colSpace / 2;
		int colDiff = colSpace + iconWidth;
		int rowSpace = tempHeight / 3;
		// Three rows of rowSpace fill a band of page-content height, centred vertically in the
		// folder bitmap.
		int startRowY = fullHeight / 2 - tempHeight / 2;
		Rect bounds;
		int size = 9;
		LauncherItem item = null;
		// Only the first nine sorted items are drawn. Item i lands in row i / 3 and column i % 3;
		// for example, item 4 goes to row 1, column 1.
		for (int i = 0; i < size && i < sortedItems.size(); i++) {
			item = sortedItems.get(i);
			
			bounds = new Rect();
			int rowNum = i / 3;
			bounds.left = startColX + colDiff * (i - 3 * rowNum);
			bounds.right = bounds.left + colDiff;
			bounds.top = startRowY + rowNum * rowSpace;
			bounds.bottom = bounds.top + rowSpace;
			// The boost package, weather items and unlisted types use AppIconItem. TYPE_FOLDER,
			// TYPE_PAGE, TYPE_WALLPAPER, TYPE_THEME and TYPE_SETTING use DateWidget, ClockView,
			// WallpaperItem, ThemeMenuItem and SettingMenuItem, in that order.
			if(item.activityName.equals(LauncherItem.BOOST_PACKAGE)){
				AppIconItem widget;
				widget = new AppIconItem(context, item); 
				widget.drawPlain(tempCanvas, bounds);
			}else if(item.itemType == LauncherItem.TYPE_FOLDER){
				DateWidget widget;				
				widget = new DateWidget(context, item);
				widget.drawPlain(tempCanvas, bounds);
			}else if(item.itemType == LauncherItem.TYPE_PAGE){
				ClockView clockView;				
				clockView = new ClockView(context, item);
				clockView.drawPlain(tempCanvas, bounds);
			}else if(item.itemType == LauncherItem.TYPE_WALLPAPER){
				WallpaperItem wallpaperItem;
				wallpaperItem = new WallpaperItem(context, item);
				wallpaperItem.drawPlain(tempCanvas, bounds);
			}else if(item.itemType == LauncherItem.TYPE_THEME){
				ThemeMenuItem themeMenuItem;
				themeMenuItem = new ThemeMenuItem(context, item);
				themeMenuItem.drawPlain(tempCanvas, bounds);
			}else if(item.itemType == LauncherItem.TYPE_SETTING){
				SettingMenuItem settingMenuItem;
				settingMenuItem = new SettingMenuItem(context, item);
				settingMenuItem.drawPlain(tempCanvas, bounds);
			}else if (item.itemType == LauncherItem.TYPE_WEATHER) {
				AppIconItem widget;
				widget = new AppIconItem(context, item); 
				widget.drawPlain(tempCanvas, bounds);
        	} else{
				AppIconItem widget;
				widget = new AppIconItem(context, item); 
				widget.drawPlain(tempCanvas, bounds);
			}
		}			
		// The folder-sized bitmap is scaled down onto an icon-sized canvas, over a white rounded
		// rectangle whose alpha comes from ApiUrls.getFolderIconAlpha().
		Bitmap transIcon = Bitmap.createBitmap(iconWidth, 
				iconHeight, 
				Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(transIcon);
		canvasTemp.setDrawFilter(new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		Paint pa = new Paint();
		pa.setAntiAlias(true);
		pa.setColor(Color.WHITE);
		pa.setAlpha(ApiUrls.getFolderIconAlpha());
		int radius = ScreenUtils.getCornerRadius();
		RectF rectF = new RectF(0,0,iconWidth,iconHeight);
        canvasTemp.drawRoundRect(rectF,radius,radius,pa);
		canvasTemp.drawBitmap(temp, 
				new Rect(0, 0, fullWidth, fullHeight), 
				new Rect(0, 0, iconWidth, iconHeight), null);		
		return transIcon;
	}
	
	/**
	 * Places the item after the highest position on the highest page. Example: items at page 0,
	 * positions 0 to 8, give maxPosition 9, which reaches itemsPerPage, so the new item goes to
	 * page 1, position 0. The item's folderId is also set.
	 */
	public void addItem(LauncherItem item){		
		if(items == null){
			items = new ArrayList<LauncherItem>();
		}
		// An empty list leaves both values at 0, so the first item goes to page 0, position 0.
		int maxPage = 0;
		int maxPosition = 0;		
		for(LauncherItem itemInfo : items){
			// A higher page resets the candidate to just after that item's position; on the same
			// page only a larger position raises it.
			if(itemInfo.page > maxPage){
				maxPage = itemInfo.page;
				maxPosition = itemInfo.position + 1;
			}else if(itemInfo.page == maxPage){
				if(maxPosition <= itemInfo.position){
					maxPosition = itemInfo.position + 1;
				}
			}
		}
		if(maxPosition >= itemsPerPage){
			maxPage = maxPage + 1;
			maxPosition = 0;
		}
		item.page = maxPage;
		item.position = maxPosition;		
		item.folderId = folderId;
		items.add(item);
	}
	
	public void removeByPackage(String packageName, Context context){
		// Matches are collected first and removed afterwards, so items is not changed while being
		// iterated. items must be non-null.
		ArrayList<LauncherItem> list = new ArrayList<LauncherItem>();
		boolean flag = false;
		for(int i = 0; i < items.size(); i ++){
			if(items.get(i).packageName.equals(packageName)){
				list.add(items.get(i));
				flag = true;
			}
		}
		for(LauncherItem item : list){
			items.remove(item);
		}
		// The icon is redrawn only when something was removed.
		if(flag){
			icon = renderIcon(context);
		}
	}
}
