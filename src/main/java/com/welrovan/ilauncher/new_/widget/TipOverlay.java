/*
 * Shows a two-step guide over the screen as a system-alert window. show stores the app name and
 * detail text in static fields that TipView reads, positions both tips around two icon rectangles
 * and adds the view to the WindowManager. The showing flag turns show into a no-op until hide
 * removes the view. The context and WindowManager are taken lazily from the application on the
 * first show.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.service.GuidingService;

public class TipOverlay {
	static WindowManager windowManager;
	static Context context;
	
	private static TipView tipView;
	
	static String appName;
	static String detailText;
	
	static boolean showing;
	
	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
	 * resource exists. It needs context to be set, which initContext does during show.
	 */
	public static int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
	      if (resourceId > 0) {
	          result = context.getResources().getDimensionPixelSize(resourceId);
	      } 
	      return result;
	}
	
	private static void layoutTips(int left1, int top1, int iconWidth1, int iconHeight1,
			   					   int left2, int top2, int iconWidth2, int iconHeight2){
		
		if (tipView == null) {
			tipView = new TipView(context);
		}
		
		// Icon tops are shifted up by the status bar height before positioning, e.g. a top of 400
		// with a 60 px bar gives 340.
		int statusbarHeight = getStatusBarHeight();			
		tipView.positionFirstTip(left1, top1 - statusbarHeight, iconWidth1, iconHeight1);
		tipView.positionSecondTip(left2, top2 - statusbarHeight, iconWidth2, iconHeight2);
		
	}

	public static void show(String appName, int left1, int top1, int iconWidth1, int iconHeight1,
							String detail,
			   				int left2, int top2, int iconWidth2, int iconHeight2){
		// A second call while the tips are displayed is ignored, so the view is never added to the
		// window twice.
		if (showing){
			return;
		}
		initContext();	
		
		TipOverlay.appName = appName;
		TipOverlay.detailText = detail;
		
		layoutTips(left1, top1, iconWidth1, iconHeight1,
				   left2, top2, iconWidth2, iconHeight2);	
		addTipView();
	}
	
	public static void hide(){
		
		// Removes the view only if addTipView actually attached it.
		if (showing && tipView != null){
			tipView.hideTips();
			
			windowManager.removeView(tipView);
			
			showing = false;
		}
		
	}
	
	private static void initContext(){
		if (context == null) {
			context = LaucherApplication.getInstance();	
		}	
		
		if (windowManager == null) {
			windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		}
	}
	
	private static void addTipView(){
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		
		// TYPE_SYSTEM_ALERT draws above other apps and requires the system alert window
		// permission.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		params.flags = 0;
		
		// full-screen overlay that takes neither focus nor touches
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
		params.format = PixelFormat.TRANSLUCENT;
		
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		params.height = WindowManager.LayoutParams.FILL_PARENT;
		
		if (tipView != null) {
			windowManager.addView(tipView, params);
			
			tipView.setFocusableInTouchMode(false);
			showing = true;
		}
	}
	

	
	public static boolean isShowing(){
		return showing;
	}
	
	public static void startGuidingService(){
		Context context = LaucherApplication.getInstance();
		
		Intent intent = new Intent();
		intent.setClass(context, GuidingService.class);
		
		context.startService(intent);
	}
}
