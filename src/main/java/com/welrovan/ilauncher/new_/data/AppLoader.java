/*
 * Builds the launcher's home-screen model: it queries the package manager for launcher activities,
 * merges them with saved items and folders, gives each item a page and position, and renders its
 * icon bitmap. loadApps drives the whole pass in a fixed order: stored folders, stored items,
 * launchable activities, then the full item list; it then places each item with placeStoredApp,
 * loads its icon, and builds and validates folders. A page and position of -1 mean unplaced, and
 * page -2 means the dock. getInstance hands out one shared instance whose lists stay between
 * calls, and addApp, removePackage, searchApps and the recent list work on what the last load
 * left.
 */
package com.welrovan.ilauncher.new_.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welrovan.ilauncher.new_.DisplaySettingsActivity;
import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.utils.PrefUtils;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppLoader
{
	private final String tag = "AppLoader";
	/**
	 * Created lazily by getInstance, which also fills the static icon map at that moment.
	 */
	private static AppLoader instance;
	PackageManager packageManager;
	/**
	 * Items that placeStoredApp placed outside any folder during the last loadApps; cleared at the
	 * start of each load.
	 */
	private ArrayList placedApps = new ArrayList();
	/**
	 * Every launchable activity of other packages plus the built-in special items from the last
	 * load; searchApps, addApp, hasPackage and removePackage all work on this list.
	 */
	private ArrayList allApps = new ArrayList();
	private ArrayList folders = new ArrayList();
	private ArrayList recentApps = new ArrayList();
	/**
	 * Counts only the package-manager entries added in loadAllApps, not the special items appended
	 * after them.
	 */
	private int appCount;
	/**
	 * Number of folders added by buildFolderList, not counting otherFolder.
	 */
	private int folderCount;
	/**
	 * Saved items keyed by package name, an underscore and activity name, the same key format as
	 * launchableActivities.
	 */
	private HashMap storedApps = new HashMap();
	/**
	 * Saved folders keyed by folderId, filled before items are placed so placeStoredApp can put an
	 * item back into its folder.
	 */
	private HashMap storedFolders = new HashMap();
	/**
	 * Static map from activity name (and a few package names) to a drawable resource; filled by
	 * initIconMap and extended by matchAndPlace, and any entry here makes buildIcon use that
	 * resource instead of the package icon.
	 */
	private static HashMap iconResIdByActivity = new HashMap();
	/**
	 * Category name to the items grouped under it while folders are in use; static and cleared at
	 * the start of each loadApps.
	 */
	private static HashMap folderAppsByKey = new HashMap();
	private static FolderInfo otherFolder;
	/**
	 * ResolveInfo for each launcher activity keyed by package_activity; buildIcon looks items up
	 * here, so it must be filled before icons are built.
	 */
	private HashMap launchableActivities = new HashMap();
	/**
	 * Number of launcher activities per package; getActivityIcon uses it to choose between the
	 * activity icon and the application icon.
	 */
	private HashMap packageActivityCounts = new HashMap();
	/**
	 * Activity names for the dock slots, resolved on first need by assignDefaultSlot from a
	 * package-manager query or from the defaults below, then reused.
	 */
	private String[] dialerActivity;
	private String[] messagingActivity;
	private String[] browserActivity;
	private String[] settingsActivity;
	/**
	 * Starts true and turns false once loadStoredApps finds saved items; no other line in this
	 * class sets it, so after that every load rebuilds folders from storage instead of from
	 * categories.
	 */
	private boolean useFolders = true;
	/**
	 * Read from the display-effect preference in loadApps; also settable through setCurrentScreen.
	 */
	private static int currentScreen;
	/**
	 * Icon target size, read from ScreenUtils at the start of loadApps and used by composeIcon.
	 */
	private static int iconWidth;
	private static int iconHeight;
	
	/**
	 * Fallback names used when no activity answers the dialer query; matchAndPlace recognises this
	 * exact array by reference and marks a match as a link item.
	 */
	private String[] dialerDefaults = new String[]{ 
		"com.android.dialer.DialtactsActivity",
		"com.android.contacts.activities.DialtactsActivity",
		"com.android.contacts.activities.TwelveKeyDialer",
		"com.google.android.dialer.extensions.GoogleDialtactsActivity"
	};
	private String[] messagingDefaults = new String[] {
		"com.android.mms.ui.ConversationList",
		"com.android.mms.ui.ConversationComposer",
		"com.android.mms.ui.BootActivity",
		"com.google.android.apps.messaging.ui.ConversationListActivity"
	};
	private String[] settingsDefaults = new String[] {"com.android.settings.Settings"};
	private String[] browserDefaults = new String[]{"com.android.browser.BrowserActivity"};
	
	/**
	 * Known activity names per kind of app; assignDefaultSlot tries each list in turn and gives a
	 * match a fixed slot on page 0.
	 */
	private String[] calculatorActivities = { "com.android.calculator.Calculator",
			"com.android.calculator2.Calculator",
			"com.sec.android.app.popupcalculator.Calculator"};
	private String[] calendarActivities = { "com.android.calendar.AllInOneActivity", 
			"com.google.android.calendar.AllInOneActivity"};
	private String[] clockActivities = { "com.android.deskclock.DeskClock",
			"com.google.android.deskclock.DeskClock",
			"com.android.deskclock.DeskClockTabActivity",
			"com.android.deskclock.AlarmsMainActivity",
			"com.sec.android.app.clockpackage.ClockPackage"};
	private String[] contactsActivities = { "com.android.contacts.activities.PeopleActivity" };
	private String[] gmailActivities = { "com.google.android.gm.ConversationListActivityGmail"};
	private String[] mapsActivities = { "com.google.android.maps.MapsActivity"};
	private String[] musicActivities = { "com.android.music.MusicBrowserActivity", 
			"com.google.android.music.MusicBrowserActivity", 
			"com.android.music.activitymanagement.TopLevelActivity", 
			"com.android.mediacenter.PageActivity",
			"com.sec.android.app.music.MusicActionTabActivity"};
	private String[] emailActivities = { "com.android.email.activity.Welcome",
			"com.google.android.email.activity.Welcome"};
	private String[] cameraActivities = { "com.android.camera.CameraActivity",
			"com.android.camera.CameraLauncher",
			"com.android.camera.Camera",
			"com.huawei.camera",
			"com.sec.android.app.camera.Camera"};
	private String[] galleryActivities = { "com.android.gallery3d.app.GalleryActivity",
			"com.android.gallery3d.app.Gallery",
			"com.google.android.gallery3d.app.GalleryActivity",
			"com.miui.gallery.app.Gallery",
			"com.huawei.gallery.app.GalleryActivity",
			"com.sec.android.gallery3d.app.Gallery",
			"com.google.android.apps.photos.home.HomeActivity"};
		private String[] marketActivities = { "com.android.vending.AssetBrowserActivity"};
		private String[] youtubeActivities = { "com.google.android.youtube.app.honeycomb.Shell$HomeActivity"};
		private String[] downloadActivities = { "com.android.providers.downloads.ui.DownloadList"};
	
	/**
	 * The first call creates the instance and seeds the static icon map; later calls return the
	 * same object.
	 */
	public static AppLoader getInstance()
	{
		if(instance == null)
		{
			instance = new AppLoader();
			initIconMap();
		}
		return instance;
	}
	
	public static void setCurrentScreen(int screen)
	{
		currentScreen = screen;
	}
	
	/**
	 * When the application reports isEnabled, any existing bitmap is recycled and dropped so it is
	 * rebuilt. An icon is then built if none is present or if the activity has a mapped resource,
	 * so mapped icons are rebuilt on every load even when one was restored from storage.
	 */
	private void loadAppIcon(Context context, LauncherItem app) {
		
		if(LaucherApplication.getInstance().isEnabled())
		{
			Log.e("AppLoader", "setAppIcon IsReset " + "app page=" + app.page
					+ ", pos=" + app.position + ", name=" + app.title + ", folderid=" + app.folderId);
			if(app.icon != null)
			{
				app.icon.recycle();
				app.icon = null;
			}
		}
		
		if( null==app.icon || (iconResIdByActivity.get(app.activityName) != null)) {
			buildIcon(app);
		}
	}
	
	/**
	 * Claims the given slot for an item of the given type. The slot is written only if the item is
	 * still unplaced, so a restored place wins, but the type match alone makes the result true.
	 */
	private boolean placeIfType(int itemType, int page, int position, LauncherItem app) {
		
		if(app.itemType==itemType) {
			if(app.page==-1 || app.position==-1) {
				app.page = page;
				app.position = position;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Resets an out-of-range place to unplaced rather than dropping the folder: on a grid page the
	 * limit is columns times rows, e.g. 4 by 5 gives 20, so position 20 is reset; in the dock
	 * (page -2) the limit is the dock count. Only an empty folder returns false.
	 */
	private boolean validateFolder(Context context, FolderInfo folder) {
		
		if(folder.page>=0) {
			int pages = ScreenUtils.getColumnCount()*ScreenUtils.getRowCount();
			if(folder.position>=pages) {
				folder.page = -1;
				folder.position = -1;
			}
		} else if(folder.page==-2) {
			int positions = ScreenUtils.getDockCount();
			if(folder.position>=positions) {
				folder.page = -1;
				folder.position = -1;
			}
		}
		
		if(folder.items.size()==0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Compares the item's activity name against each candidate. On the first match it fills an
	 * empty place, maps the activity to the icon resource so buildIcon uses it, and sets an item
	 * type chosen by which array was passed; the comparison is by reference, so an equal copy of
	 * calendarActivities would not get the folder type. Returns false when nothing matches.
	 */
	private boolean matchAndPlace(String[] targetActivities, int iconResId, 
				int page, int pos, LauncherItem app) {
		
		boolean bRet=false;
		for(int i=0; i<targetActivities.length; i++) {
			if(targetActivities[i].equals(app.activityName)) {
				bRet = true;
				
				if(app.page==-1 || app.position==-1 ) {
					app.page = page;
					app.position = pos;
				}
				iconResIdByActivity.put(app.activityName, iconResId);
				if(dialerDefaults==targetActivities) {
					app.itemType = LauncherItem.TYPE_LINK;
				} else if(calendarActivities==targetActivities) {
					app.itemType = LauncherItem.TYPE_FOLDER;
				} else if(clockActivities==targetActivities) {
					app.itemType = LauncherItem.TYPE_PAGE;
				}
				break;
			}
		}
		return bRet;
	}
	
	/**
	 * Seeds the static map with fixed icon resources; put only adds or overwrites, so a repeated
	 * call leaves the same entries.
	 */
	public static void initIconMap() {
		
		// map activities to icon resources
		iconResIdByActivity.put( "com.android.calendar.AllInOneActivity",
				R.drawable.ic_apps_calendar_lock );
		iconResIdByActivity.put( "com.google.android.calendar.AllInOneActivity",
				R.drawable.ic_apps_calendar_lock );
		iconResIdByActivity.put(  "com.android.gallery3d.app.GalleryActivity",
				R.drawable.ic_apps_gallery );
		iconResIdByActivity.put( "com.android.gallery3d.app.Gallery",
				R.drawable.ic_apps_gallery );
		iconResIdByActivity.put( "com.google.android.gallery3d.app.GalleryActivity",
				R.drawable.ic_apps_gallery );
		iconResIdByActivity.put( "com.android.camera.CameraActivity",
				R.drawable.ic_apps_camera_hd );
		iconResIdByActivity.put( "com.android.camera.CameraLauncher",
				R.drawable.ic_apps_camera_hd );
		iconResIdByActivity.put( "com.android.contacts.activities.PeopleActivity",
				R.drawable.ic_apps_peoples );
		iconResIdByActivity.put( "com.android.calculator2.Calculator",
				R.drawable.ic_apps_calculator );
		iconResIdByActivity.put( "com.android.calculator.Calculator",
				R.drawable.ic_apps_calculator );
		iconResIdByActivity.put( "com.android.email.activity.Welcome",
				R.drawable.ic_apps_email );
		iconResIdByActivity.put( "com.google.android.email.activity.Welcome",
				R.drawable.ic_apps_email );
		iconResIdByActivity.put( "com.android.music.MusicBrowserActivity",
				R.drawable.ic_apps_music );
		iconResIdByActivity.put( "com.google.android.music.MusicBrowserActivity",
				R.drawable.ic_apps_music );
		iconResIdByActivity.put( "com.android.music.activitymanagement.TopLevelActivity",
				R.drawable.ic_apps_music );
		iconResIdByActivity.put( "com.google.android.gm.ConversationListActivityGmail",
				R.drawable.ic_apps_gmail );
		iconResIdByActivity.put( "com.facebook.katana.LoginActivity",
				R.drawable.ic_apps_facebook );
		iconResIdByActivity.put( "com.google.android.apps.chrome.Main",
				R.drawable.ic_apps_chrome );
		iconResIdByActivity.put( "com.android.vending.AssetBrowserActivity", R.drawable.
				ic_apps_market );
		iconResIdByActivity.put( "com.google.android.gms.games.ui.destination.main.MainActivity",
				R.drawable.ic_apps_google_play_games );
		iconResIdByActivity.put( "com.google.android.youtube.app.honeycomb.Shell$HomeActivity",
				R.drawable.ic_apps_youtube );
		iconResIdByActivity.put( "com.google.android.apps.plus.phone.HomeActivity",
				R.drawable.ic_apps_google_pluse );
		iconResIdByActivity.put( "com.google.android.googlequicksearchbox.SearchActivity",
				R.drawable.ic_apps_google_search );
		iconResIdByActivity.put( "com.google.android.gms.app.settings.GoogleSettingsActivity",
				R.drawable.ic_apps_google_accounts );
		iconResIdByActivity.put( "com.android.music.VideoBrowserActivity",
				R.drawable.ic_apps_videos );
		iconResIdByActivity.put( "com.google.android.talk.SigningInActivity",
				R.drawable.ic_apps_google_talk );
		iconResIdByActivity.put( "com.google.android.maps.MapsActivity",
				R.drawable.ic_apps_map );
		iconResIdByActivity.put( "com.appvv.v8.market", 
				R.drawable.ic_market);
		iconResIdByActivity.put( LauncherItem.AD_PACKAGE,
				R.drawable.ic_ad);
	}
	
	/**
	 * In folder mode one new folder is made per category list and every item in that list gets the
	 * folder's id; otherFolder is appended without being counted. Otherwise saved folders are
	 * reused as they are, skipping any with no items. The folders list is rebuilt from scratch on
	 * each call.
	 */
	private void buildFolderList(Context context)
	{
		this.folderCount = 0;
		folders.clear();
		if(useFolders) {
			Set entries = folderAppsByKey.entrySet();
			Iterator it = entries.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String folderKey = (String)entry.getKey();
				ArrayList apps = (ArrayList)entry.getValue();
				FolderInfo folder = new FolderInfo();
				folder.folderId = System.currentTimeMillis() + FolderInfo.nextFolderId(context);
				folder.title = folderKey;
				folder.page = -1;
				folder.initialPage = -1;
				folder.position = -1;
				folder.initialPosition = -1;
				// The folder takes the category list itself, so it keeps the page and position
				// each item got in placeStoredApp.
				folder.items = apps;
				Iterator appIt=apps.iterator();
				while(appIt.hasNext()) {
					LauncherItem app = (LauncherItem)appIt.next();
					app.folderId = folder.folderId;
				}
				folders.add(folder);
				this.folderCount++;
			}
			if(otherFolder!=null) {
				folders.add(otherFolder);
			}
		} else {
			Set entries = storedFolders.entrySet();
			for (Iterator it=entries.iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry) it.next();
				FolderInfo folder = (FolderInfo)entry.getValue();
				if(folder.items==null || folder.items.size()<=0 ) {
					continue;
				}
				
				folders.add(folder);
				this.folderCount++;
			}
		}
	}
	
	/**
	 * Same reset rule as loadAppIcon; the folder icon is rendered only when none exists.
	 */
	private void loadFolderIcon(Context context, FolderInfo folder) {
		
		if(LaucherApplication.getInstance().isEnabled())
		{
			Log.e("AppLoader", "setAppIcon IsReset " + "app page=" + folder.page
					+ ", pos=" + folder.position + ", name=" + folder.title + ", folderid=" + folder.folderId);
			if(folder.icon != null)
			{
				folder.icon.recycle();
				folder.icon = null;
			}
		}
		
		if(null == folder.icon){
			folder.icon = folder.renderIcon(context);
		}
	}
	
	/**
	 * Same rule as placeIfType: the type match makes it true, and only an unplaced item gets the
	 * slot.
	 */
	private boolean placeIfTypeAlt(int itemType, int page, int pos, LauncherItem app) {
		
		boolean bRet=false;
		if(app.itemType==itemType) {
			bRet = true;
			if(app.page==-1 || app.position==-1 ) {
				app.page = page;
				app.position = pos;
			}
		}
		return bRet;
	}
	
	/**
	 * Decides where one item goes and returns true only when it should appear as a top-level item
	 * in loadApps' result. Items matching the disappear activity or a hidden activity have their
	 * saved record cleared and saved back, and return false; hidden ones are also handed to
	 * HiddenAppManager. Otherwise a saved record restores title, place, icon and folder before the
	 * default-slot and category rules run.
	 */
	private boolean placeStoredApp(Context context, LauncherItem app) {
		
		boolean bRet=false;
		// Same key format as storedApps and launchableActivities.
		String key = app.packageName + "_" + app.activityName;
		Log.e("icon", "saveIcon++++ AppLoader" + app.title+" page="+ app.page + " position=" 
				+ app.position + " storedPage=" +app.storedPage +" storePosition=" + app.storedPosition +" FolderID=" + app.folderId + " activity=" +app.activityName);
		String disappearActivity = HiddenAppManager.getInstance().getDisappearActivity();
		if(disappearActivity !=null 
				&& disappearActivity.equals(app.activityName)){
			LauncherItem storedApp = (LauncherItem)this.storedApps.get(key);
			if(storedApp !=null){
				storedApp.page = -1;
				storedApp.position = -1;
				storedApp.folderId = -1;
				storedApp.storedPage = -1;
				storedApp.storedPosition = -1;
				LauncherItem.saveItem(context, storedApp);
			}
		} else if(HiddenAppManager.getInstance().isHidden(app.activityName)){
			LauncherItem storedApp = (LauncherItem)this.storedApps.get(key);
			if(storedApp !=null){
				storedApp.page = -1;
				storedApp.position = -1;
				storedApp.folderId = -1;
				storedApp.storedPage = -1;
				storedApp.storedPosition = -1;
				LauncherItem.saveItem(context, storedApp);
			}
		
			HiddenAppManager.getInstance().addHiddenApp(app);
		} else {
			// true when the app already has a stored place outside a folder
			boolean isEnable=false;
			LauncherItem storedApp = (LauncherItem)this.storedApps.get(key);
			if(storedApp != null){
				app.title = storedApp.title;
				app.page = storedApp.page;
				app.position = storedApp.position;
				app.storedPage = storedApp.page;
				app.storedPosition = storedApp.position;
				app.icon = storedApp.icon;
				app.folderId = storedApp.folderId;
			
				if(LaucherApplication.getInstance().isEnabled()){
					Log.e("Icon", "resetAllIcon " + "app page=" + app.page + ", pos=" + app.position + ", name=" + app.title 
							+ ", folderid=" + app.folderId);
					app.storedPage = -1;
					app.storedPosition = -1;
				}
			
				// A folderId of zero or below means the item is not in a folder; an out-of-range
				// grid or dock place is reset to unplaced, as in validateFolder.
				if( app.folderId<=0 ){
					isEnable = true;
					if(app.page>=0) {
						int pagesSize = ScreenUtils.getColumnCount()*ScreenUtils.getRowCount();
						if(app.position>=pagesSize) {
							app.page = -1;
							app.position = -1;
						}
					} else if(app.page==-2) {
						int dockSize = ScreenUtils.getDockCount();
						if(app.position>=dockSize) {
							app.page = -1;
							app.position = -1;
						}
					}
				} else {
					// A saved folder that still exists takes the item, which then returns false so
					// it is not also shown on a page; assignDefaultSlot still runs to register a
					// mapped icon and type. If the folder is gone, the item's saved place and
					// folder link are cleared.
					FolderInfo folder = (FolderInfo)this.storedFolders.get(app.folderId);
					if( folder != null ){
						if( folder.items==null ) {
							folder.items = new ArrayList();
						}
						folder.items.add(app);
						assignDefaultSlot(app);	//内置APP
						return false;
					}
					app.page = -1;
					app.position = -1;
					app.folderId = -1;
					app.storedPage = -1;
					app.storedPosition = -1;
				}
			} 
		
			// Known apps and special items take their default slot; a restored place is kept
			// because matchAndPlace and placeIfType only fill an empty one.
			if(assignDefaultSlot(app)) {  //内置APP
				bRet = true;
			} else if(useFolders==false || !placeInFixedSlot(app))	{ //特殊功能APP
				if(useFolders && isEnable==false ) {
					AppCategory category = AppCategory.getCategory(app.packageName);
					if( category != null ) {
						ArrayList apps = (ArrayList)folderAppsByKey.get(category.name);
						if(apps==null) {
							apps = new ArrayList();
							folderAppsByKey.put(category.name, apps);
						}
						// The index fills pages of itemsPerPage. Example: if itemsPerPage were 4, the
						// sixth app (size 5) would get page 1, position 1.
						int page = apps.size() / FolderInfo.itemsPerPage;
						int pos = apps.size() % FolderInfo.itemsPerPage;
						app.page = page;
						app.position = pos;
						apps.add(app);
						return false;
					}
				}
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	/**
	 * Rebuilds the folderId map from FolderInfo storage; must run before placeStoredApp, which
	 * looks folders up here.
	 */
	private void loadStoredFolders(Context context)
	{
		this.storedFolders.clear();
		ArrayList folders = FolderInfo.loadAllFolders(context);
		if( folders != null && folders.size() > 0 ){
			for( int i = 0; i < folders.size(); i++ ) {
				FolderInfo info = (FolderInfo) folders.get(i);
				this.storedFolders.put(info.folderId, info);
			}
		}else{
			Log.e("AppLoader", "readStoredFolders  stored folders is empty");
		}
	}
	
	/**
	 * A mapped resource wins over the package icon. Special items have no ResolveInfo; that
	 * exception lands in the catch and falls back to ic_defaulticon.
	 */
	private void buildIcon(LauncherItem app) {

		int iconResId=0;
		if( iconResIdByActivity.get(app.activityName) != null){
			iconResId = (Integer) iconResIdByActivity.get(app.activityName);
		}
		
		if(iconResId>0) { 
			app.icon = ThemeManager.getInstance().loadIcon(iconResId);
		} else { 
			String key = app.packageName + "_" + app.activityName;
			ResolveInfo resolveInfo = (ResolveInfo) launchableActivities.get(key);

			try {
				// Drawn into a bitmap: icons of current apps are adaptive, not BitmapDrawables.
				Drawable drawable = getActivityIcon(resolveInfo.activityInfo);
				// Math.max keeps each side at least 1 pixel, since a drawable with no intrinsic
				// size reports -1 and createBitmap rejects sizes below 1.
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
						Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
				drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				drawable.draw(new Canvas(bitmap));
				// The package icon is drawn over the theme's footer background by composeIcon,
				// which needs iconWidth and iconHeight already set by loadApps.
				Bitmap footer = ThemeManager.getInstance().loadIcon(R.drawable.ic_footer);
				app.icon = composeIcon(bitmap, footer, false);
			} catch (Exception e) {
				e.printStackTrace();
				BitmapDrawable defaultDrawable = (BitmapDrawable) LaucherApplication.getInstance()
						.getResources().getDrawable(R.drawable.ic_defaulticon);
				app.icon = defaultDrawable.getBitmap();
			}
		}
	}

	
	/**
	 * Any saved item switches the loader out of category-folder mode for this and later loads.
	 */
	private void loadStoredApps(Context context)
	{
		this.storedApps.clear();
		ArrayList apps = LauncherItem.loadItems(context);
		if(apps!=null && apps.size()>0) {
			for (int i = 0; i < apps.size(); i++) {
				LauncherItem app = (LauncherItem) apps.get(i);
				String key = app.packageName + "_" + app.activityName;
				this.storedApps.put(key, app);
			}
			this.useFolders = false;
		} else {
			Log.e("AppLoader", "readStoredFolders  stored apps is empty");
		}
	}
	
	/**
	 * Tries the known-app lists in order, then the special item types, then the dock apps; the
	 * first match wins and returns true. Page 0 slots 0 to 12 go to known apps and 15 to 21 to
	 * special types; dock slots 0 to 3 go to messaging, dialer, settings and browser.
	 */
	private boolean assignDefaultSlot(LauncherItem app) {
		
		boolean bRet=false;
		if(matchAndPlace(calculatorActivities, R.drawable.ic_apps_calculator, 0, 0, app)) {
			bRet = true;
		} else if(matchAndPlace(calendarActivities, R.drawable.ic_apps_calendar_lock, 0, 1, app)) {
			app.itemType = LauncherItem.TYPE_FOLDER;
			bRet = true;
		} else if(matchAndPlace(clockActivities, R.drawable.ic_apps_clock, 0, 2, app)) {
			app.itemType = LauncherItem.TYPE_PAGE;
			bRet = true;
		} else if(matchAndPlace(contactsActivities, R.drawable.ic_apps_peoples, 0, 3, app)) {
			bRet = true;
		} else if(matchAndPlace(gmailActivities, R.drawable.ic_apps_gmail, 0, 4, app)) {
			bRet = true;
		} else if(matchAndPlace(mapsActivities, R.drawable.ic_apps_map, 0, 5, app)) {
			bRet = true;
		} else if(matchAndPlace(musicActivities, R.drawable.ic_apps_music, 0, 6, app)) {
			bRet = true;
		} else if(matchAndPlace(emailActivities, R.drawable.ic_apps_email, 0, 7, app)) {
			bRet = true;
		} else if(matchAndPlace(cameraActivities, R.drawable.ic_apps_camera_hd, 0, 8, app)) {
			bRet = true;
		} else if(matchAndPlace(galleryActivities, R.drawable.ic_apps_gallery, 0, 9, app)) {
			bRet = true;
		} else if(matchAndPlace(marketActivities, R.drawable.ic_apps_market, 0, 10, app)) {
			bRet = true;
		} else if(matchAndPlace(youtubeActivities, R.drawable.ic_apps_youtube, 0, 11, app)) {
			bRet = true;
		} else if(matchAndPlace(downloadActivities, R.drawable.ic_apps_download, 0, 12, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_BOOST, 0, 15, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_WEATHER, 0, 16, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_SETTING, 0, 17, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_WALLPAPER, 0, 18, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_THEME, 0, 19, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_MARKET, 0, 20, app)) {
			bRet = true;
		} else if(placeIfType(LauncherItem.TYPE_AD, 0, 21, app)) {
			bRet = true;
		}else {
			if( messagingActivity == null )
			{
				messagingActivity = findMessagingActivities();
			}
			// A messaging match is forced to the plain app type; a dialer match becomes a link
			// item.
			if(matchAndPlace(messagingActivity, R.drawable.ic_apps_message, -2, 0, app)) {
				app.itemType = LauncherItem.TYPE_APP;
				bRet = true;
			} else {
				if( dialerActivity == null ) {
					dialerActivity = findDialerActivities();
				}
				if(matchAndPlace(dialerActivity, R.drawable.ic_apps_dialer, -2, 1, app)) {
					app.itemType = LauncherItem.TYPE_LINK;
					bRet = true;
				} else {
					if( settingsActivity == null ) {
						settingsActivity = findSettingsActivities();
					}
					if(matchAndPlace(settingsActivity, R.drawable.ic_apps_settings, -2, 2, app)) {
						bRet = true;
					} else {
						if( browserActivity == null ) {
							browserActivity = findBrowserActivities();
						}
						if(matchAndPlace(browserActivity, R.drawable.ic_apps_browser, -2, 3, app)) {
							bRet = true;
						}
					}
				}
				
			}
		}
		return bRet;
	}

	/**
	 * Resolves every MAIN/LAUNCHER activity and rebuilds both maps from scratch. It also stores
	 * the package manager that the find methods and getActivityIcon use, so it must run before
	 * them.
	 */
	private void loadLauncherActivities(Context context) {
		
		this.launchableActivities.clear();
		this.packageActivityCounts.clear();
		
		this.packageManager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");

		List resolveInfos = this.packageManager.queryIntentActivities(intent, 0);

		for (int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo info = (ResolveInfo) resolveInfos.get(i);
			
			// Example: a package with two launcher activities ends with a count of 2.
			Integer count = (Integer)this.packageActivityCounts.get(info.activityInfo.packageName);
			if(count==null) {
				this.packageActivityCounts.put(info.activityInfo.packageName, 1);
			} else {
				count+=1;
				this.packageActivityCounts.put(info.activityInfo.packageName, count);
			}			
			
			this.launchableActivities.put(info.activityInfo.packageName+"_"+info.activityInfo.name, info);
		}
		
	}
	
	/**
	 * Used only when no default slot matched; gives four special types slots 0 to 3 on page 0 if
	 * they are still unplaced.
	 */
	private boolean placeInFixedSlot(LauncherItem app) {
		
		boolean bRet = false;
		if(placeIfTypeAlt(LauncherItem.TYPE_WALLPAPER, 0, 0, app)) {
			bRet = true;
		} else if(placeIfTypeAlt(LauncherItem.TYPE_THEME, 0, 1, app)) {
			bRet = true;
		} else if(placeIfTypeAlt(LauncherItem.TYPE_MARKET, 0, 2, app)) {
			bRet = true;
		} else if(placeIfTypeAlt(LauncherItem.TYPE_AD, 0, 3, app)) {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Builds an unplaced item for each launcher activity except this launcher's own package and
	 * the activity HiddenAppManager marks as disappearing, then appends the special items. The
	 * order follows HashMap iteration over launchableActivities, so it is not sorted.
	 */
	private void loadAllApps(Context context) {
		
		this.appCount = 0;
		this.allApps.clear();
		
		Set entries = this.launchableActivities.entrySet();
		Iterator it = entries.iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			ResolveInfo info = (ResolveInfo) entry.getValue();
			
			ApplicationInfo appInfo = info.activityInfo.applicationInfo;
			if (!(context.getPackageName().equals(appInfo.packageName)) 
					&& !(info.activityInfo.name.equals(HiddenAppManager.getInstance().disappearActivity))) {
				LauncherItem app = new LauncherItem();
				app.title = info.loadLabel(this.packageManager).toString();
				app.packageName = appInfo.packageName;
				app.activityName = info.activityInfo.name;
				// 1 when the application has FLAG_SYSTEM set, else 0.
				app.systemFlag = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? 1 : 0;
				app.page = -1;
				app.position = -1;
				app.folderId = -1;
				app.storedPage = -1;
				app.storedPosition = -1;
				app.icon = null;
				allApps.add(app);
				appCount++;
			}
		}
		
		ArrayList specialApps = collectSpecialApps(context);
		allApps.addAll(specialApps);
	}
	
	/**
	 * Each factory may return null, and a null is skipped; the order here is the order the items
	 * reach allApps.
	 */
	private ArrayList collectSpecialApps(Context context) {
		
		ArrayList apps = new ArrayList();
		LauncherItem appInfo = LauncherItem.createBoostItem();
		if(appInfo!=null) {
			apps.add(appInfo);
		}
		appInfo = LauncherItem.createWallpaperItem();
		if(appInfo!=null) {
			apps.add(appInfo);
		}
		appInfo = LauncherItem.createThemeItem();
		if(appInfo!=null) {
			apps.add(appInfo);
		}
		appInfo = LauncherItem.createSettingItem();
		if(appInfo!=null) {
			apps.add(appInfo);
		}
		appInfo = LauncherItem.createWeatherItem();
		if(appInfo!=null) {
			apps.add(appInfo);
		}
		appInfo = LauncherItem.createMarketItem();
		if(appInfo!=null) {
			apps.add(appInfo);
			Log.i("icon", "getMarketInfo");
		}
		
		appInfo = LauncherItem.createAdItem();
		if(appInfo != null){
			apps.add(appInfo);
			Log.i("icon", "getAdAppInfo");
		}
		return apps;
	}
		
	public static int getCurrentScreen()
	{	
		return currentScreen;
	}

	/**
	 * Only the first matching activity is kept, as a one-element array; with no match the built-in
	 * default names are used.
	 */
	private String[] findMessagingActivities() {
		
		String[] results=null;
		ArrayList found=null;
		
		Intent intent = new Intent("android.intent.action.MAIN",null);
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.addCategory("android.intent.category.APP_MESSAGING");	
		List messagingApps = this.packageManager.queryIntentActivities(intent, 0);
		if( messagingApps != null && messagingApps.size() > 0 ) {
			found = new ArrayList();
			found.add(((ResolveInfo)messagingApps.get(0)).activityInfo.name);
			results = new String[found.size()];
			found.toArray(results);		
		} else {
			results = messagingDefaults;
		}
		return results;
	}
	
	private String[] findDialerActivities() {

		String[] results=null;
		ArrayList found=null;
		
		// Queries DIAL activities in the launcher category; the TOUCH_DIALER action is tried only
		// if that query returns null, and an empty list goes straight to dialerDefaults.
		Intent intent = new Intent("android.intent.action.DIAL",null);
		intent.addCategory("android.intent.category.LAUNCHER");
		List dialerApps = this.packageManager.queryIntentActivities(intent,PackageManager.GET_RESOLVED_FILTER);
		if(dialerApps==null) {
			intent = new Intent("com.android.phone.action.TOUCH_DIALER",null);
			dialerApps = this.packageManager.queryIntentActivities(intent,PackageManager.GET_RESOLVED_FILTER);	
		}
		if(dialerApps != null && dialerApps.size() > 0 ) {
			found = new ArrayList();
			found.add(((ResolveInfo)dialerApps.get(0)).activityInfo.name);
			results = new String[found.size()];
			found.toArray(results);			
		} else {
			results = dialerDefaults;
		}
		return results;		
	}

	private String[] findSettingsActivities() {
		
		String[] results=null;
		ArrayList found=null;
		
		Intent intent = new Intent("android.intent.action.MAIN",null);
		intent.addCategory("android.intent.category.LAUNCHER");
		// setAction replaces the MAIN action set above, so the query is ACTION_SETTINGS with the
		// launcher category.
		intent.setAction(android.provider.Settings.ACTION_SETTINGS);
		List settingsApps = this.packageManager.queryIntentActivities(intent, 0);
		if( settingsApps != null && settingsApps.size() > 0 ) {
			found = new ArrayList();
			found.add(((ResolveInfo)settingsApps.get(0)).activityInfo.name);
			results = new String[found.size()];
			found.toArray(results);		
		} else {
			results = settingsDefaults;
		}
		return results;
	}

	private String[] findBrowserActivities() {
		
		String[] results=null;
		ArrayList found=null;
		
		Intent intent = new Intent(Intent.ACTION_MAIN,null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addCategory(Intent.CATEGORY_APP_BROWSER);	
		List browserApps = this.packageManager.queryIntentActivities(intent, 0);
		if( browserApps != null && browserApps.size() > 0 ) {
			found = new ArrayList();
			found.add(((ResolveInfo)browserApps.get(0)).activityInfo.name);
			results = new String[found.size()];
			found.toArray(results);		
		} else {
			results = browserDefaults;
		}
		return results;
	}
	
	/**
	 * Builds an icon of iconWidth by iconHeight: the footer is stretched over the whole canvas,
	 * the image is scaled into the centred 80% box, and footerTop chooses whether the footer goes
	 * under or over it. Example: a 100 by 100 icon puts the image in the box from 10,10 to 90,90.
	 * The result is then drawn through a shader as a rounded rectangle, so corners outside the
	 * radius stay transparent.
	 */
	public Bitmap composeIcon(Bitmap image, Bitmap footer, boolean footerTop)
	{
		//创建一个新的位图作为画布（和真正要生成的icon的大小一样）
		Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		// Adds anti-aliasing and bitmap filtering to every draw on this canvas, smoothing the
		// scaled footer and image.
		canvas.setDrawFilter( new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		//应用图标居中显示，缩小为原图标的80%
		int marginWidth = (int)(iconWidth * 0.8f);
		int marginHeight = (int)(iconHeight * 0.8f);
		int left = (iconWidth - marginWidth)/2;
		int top = (iconHeight - marginHeight)/2;
		int right = iconWidth-(iconWidth - marginWidth)/2;
		int bottom = iconHeight-(iconHeight - marginHeight)/2;
		Rect appRect = new Rect(left, top, right, bottom);
		Rect imageRect = new Rect(0,0,image.getWidth(),image.getHeight());
		
		if( !footerTop )
			canvas.drawBitmap( footer, new Rect(0,0,footer.getWidth(),footer.getHeight()), new Rect(0,0, iconWidth, iconHeight), null );
		
		canvas.drawBitmap( image, imageRect, appRect, null );
		
		if( footerTop )
			canvas.drawBitmap( footer, new Rect(0,0,footer.getWidth(),footer.getHeight()), new Rect(0,0, iconWidth, iconHeight), null );	
		
		// clip the composed icon to a rounded rectangle
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Paint paint = new Paint(); 
		paint.setAntiAlias(true); 
		paint.setShader(shader); 
		Bitmap drawbmp = Bitmap.createBitmap(iconWidth,iconHeight, Bitmap.Config.ARGB_8888);  
		Canvas canvas1 = new Canvas(drawbmp);  
		RectF oval = new RectF(0, 0, iconWidth, iconHeight);
		int roundRadius = ScreenUtils.getCornerRadius();
		canvas1.drawRoundRect(oval, roundRadius, roundRadius, paint); 
	
		return drawbmp;
	}
	
	/**
	 * Packages with more than one launcher activity use the activity's own icon resource, falling
	 * back to the default icon when the resources or the resource id are missing; a package
	 * counted once, or not counted at all, uses its application icon.
	 */
	public Drawable getActivityIcon(ActivityInfo info) {
		Drawable icon = null;
		
		Integer packageCount = (Integer) packageActivityCounts.get(info.packageName);
		if (packageCount != null && packageCount.intValue() != 1)
		{
			// several launcher activities in one package: use the activity's own icon
			Resources mResources = null;
			try
			{
				mResources = packageManager.getResourcesForApplication(info.applicationInfo);
			}
			catch (PackageManager.NameNotFoundException e) {}
			if (mResources != null) {
				
				int iconId = info.getIconResource();
				if (iconId != 0) {
					return getDrawableOrDefault(mResources, iconId);
				}
			}
			icon = getDefaultIcon();
		}
		else {
			try {
				icon = packageManager.getApplicationInfo(info.packageName, 0).loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// 没有图标，加载默认图标
				icon = getDefaultIcon();
			}
		}
		
		return icon;
	}
	
	public Drawable getDrawableOrDefault(Resources resources, int id) {
		
		Drawable d=null;
		try {
			d = resources.getDrawable(id);
		} catch(Resources.NotFoundException e) {}
		return (d==null) ? getDefaultIcon() : d;
	}
	
	/**
	 * Synchronized so full loads on this instance run one at a time. Order matters: icon sizes
	 * before icons, categories and stored folders before stored items, and launcher activities
	 * before the item list and icon building. The result lists valid folders first, then the
	 * top-level items; invalid folders are left out but still get an icon.
	 */
	public synchronized ArrayList loadApps(Context context)
	{
		iconWidth = ScreenUtils.getIconWidth();
		iconHeight = ScreenUtils.getIconHeight();
		
		ArrayList result = new ArrayList();

		this.placedApps.clear();
		folderAppsByKey.clear();
		// Defaults to 0 when the preference is absent.
		currentScreen = PrefUtils.getInt(context, DisplaySettingsActivity.KEY_EFFECT_TYPE, 0);
		
		AppCategory.initCategories(context);
		loadStoredFolders(context);
		loadStoredApps(context);
		loadLauncherActivities(context);
		loadAllApps(context);
		
		// When the market package is installed, its activity is marked as disappearing before
		// placement, so placeStoredApp clears that item's saved record.
		if(PrefUtils.isAppInstalled(context, LauncherItem.getMarketPackage(context)))
			HiddenAppManager.getInstance().setDisappearActivity(context, LauncherItem.getMarketActivity(context));
		
		ArrayList newStoredApps = new ArrayList();
		
		for (int i = 0; i < this.allApps.size(); i++) {
			LauncherItem app = (LauncherItem) this.allApps.get(i);
			Log.e(tag, "loadApps  app="+app.title + ", pkg="+app.packageName + ", activity="+app.activityName);
			if( placeStoredApp(context, app) ) {
				newStoredApps.add(app);
				this.placedApps.add(app);
			}
			loadAppIcon(context, app);
		}
		buildFolderList(context);
		for (int j = 0; j < this.folders.size(); j++) {
			FolderInfo folder = (FolderInfo) this.folders.get(j);
			
			boolean ret = validateFolder( context, folder );
			if(ret) {
				result.add(folder);
			}
			loadFolderIcon( context, folder );
		}
		result.addAll(newStoredApps);
		return result;
	}
	
	/**
	 * Builds unplaced items for one package's launcher activities without touching allApps; here
	 * the icon map is looked up by package name rather than activity name.
	 */
	public List loadPackageApps(Context context, String pkgName)
	{
		List result = new ArrayList();
		
		this.packageManager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.setPackage(pkgName);
		intent.addCategory("android.intent.category.LAUNCHER");
		List resolveInfos = this.packageManager.queryIntentActivities(intent, 0);
		int i=0;
		for (i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo info = (ResolveInfo) resolveInfos.get(i);
			ApplicationInfo appInfo = ((ResolveInfo) resolveInfos
					.get(i)).activityInfo.applicationInfo;
			LauncherItem app = new LauncherItem();
			app.title = info.loadLabel(this.packageManager)
					.toString();
			app.packageName = appInfo.packageName;
			app.activityName = info.activityInfo.name;
			app.systemFlag = ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ? 1 : 0);
			app.page = -1;
			app.position = -1;
			app.folderId = -1;
			app.storedPage = -1;
			app.storedPosition = -1;
			
			int iconResId = 0;
			if (iconResIdByActivity.get(app.packageName) != null) {
				iconResId = (Integer)iconResIdByActivity.get(app.packageName);
			}
			
			if (iconResId > 0) {
				app.icon = ThemeManager.getInstance().loadIcon(iconResId);
			} else {
				// buildIcon finds the package's activity under the same key as the loaded apps.
				launchableActivities.put(app.packageName + "_" + app.activityName, info);
				buildIcon(app);
			}
			result.add(app);
		}
		return result;		
	}

	/**
	 * Case-insensitive substring match on titles. Boost items are skipped, and an ad item is not
	 * matched against the query but put first; an empty query matches every other item.
	 */
	public List searchApps(String query)
	{
		List results=null;
		LauncherItem adApp = null;
		
		if( this.allApps != null ) {
			results = new ArrayList();
			query = query.toLowerCase();

			for (int i = 0; i < this.allApps.size(); i++) {
				LauncherItem app = (LauncherItem) this.allApps.get(i);
				if(app.itemType==LauncherItem.TYPE_BOOST) {
					continue;
				} else if (app.itemType==LauncherItem.TYPE_AD){
					adApp = app;
				} else if (app.title.toLowerCase().contains(query)) {
					results.add(app);
				}
			}
			// the ad entry, if any, is always listed first
			if(adApp!=null) {
				results.add(0, adApp);
			}
		}
		return results;
	}

	/**
	 * Moves an existing entry to the front instead of duplicating it; trimming to three before the
	 * insert keeps at most four entries, e.g. a full list of four drops its last entry before the
	 * new one goes to the front.
	 */
	public void addRecentApp(LauncherItem app)
	{
		if (this.recentApps.contains(app)) {
			this.recentApps.remove(this.recentApps.indexOf(app));
		}
		while (this.recentApps.size() > 3) {
			this.recentApps.remove(this.recentApps.size() - 1);
		}
		this.recentApps.add(0, app);
	}

	/**
	 * Skipped when any item of the same package is already listed or when it is the disappearing
	 * activity.
	 */
	public void addApp(LauncherItem app)
	{
		if ((!hasPackage(app.packageName)) && (!app.activityName.equals(HiddenAppManager.getInstance().disappearActivity))) {
			this.allApps.add(app);
		}
	}

	public boolean hasPackage(String packageName)
	{
		boolean result = false;
		for (int i = 0; i < this.allApps.size(); i++) {
			if (((LauncherItem) this.allApps.get(i)).packageName
					.equals(packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Matches are collected first and removed afterwards, so indexes do not shift during the scan;
	 * every item of the package goes.
	 */
	public void removePackage(String packageName)
	{
		ArrayList apps = new ArrayList();
		for (int i = 0; i < this.allApps.size(); i++) {
			LauncherItem app = (LauncherItem) this.allApps.get(i);
			if (app.packageName.equals(packageName)) {
				apps.add(app);
			}
		}
		for (int i = 0; i < apps.size(); i++) {
			LauncherItem app = (LauncherItem) apps.get(i);
			this.allApps.remove(app);
		}
	}

	public boolean getUseFolders()
	{
		return this.useFolders;
	}

	/**
	 * Returns the list itself, so callers see later changes made by addRecentApp.
	 */
	public List getRecentApps()
	{
		return this.recentApps;
	}

	/**
	 * Loads the platform's default app icon from system resources.
	 */
	public Drawable getDefaultIcon(){
		return getDrawableOrDefault(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
	}
	
	/**
	 * The list itself, refilled by each loadApps.
	 */
	public ArrayList getPlacedApps() {
		return placedApps;
	}
	
	public int getAppCount() {
		return appCount;
	}
	
	public int getFolderCount() {
		return folderCount;
	}

	/**
	 * The list itself; addApp and removePackage change it in place.
	 */
	public ArrayList getAllApps() {
		return allApps;
	}

}
