/*
 * Handles a click on one 3D-touch menu row by branching on the row's Touch3DAction. Most branches
 * call the Touch3DLayer or start an activity through the layer's context. The item's label or
 * content feeds some branches as a dialed number, an SMS argument or a theme name. After the
 * branch, it dismisses the layer, records a click statistic and reports the selected app's package
 * with the action's name. A null item makes the click do nothing.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.welrovan.ilauncher.new_.FeedBackActivity;
import com.welrovan.ilauncher.new_.HideAppActivity;
import com.welrovan.ilauncher.new_.LaucherApplication;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.data.AppLoader;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;
import com.welrovan.ilauncher.new_.utils.StoragePaths;

import java.io.File;

/**
 * Runs the item's action, then dismisses the layer, records the click and sends the menu
 * report. The only exception is set_theme with null content, which returns before all three.
 */
class MenuItemClickListener implements View.OnClickListener{
	final Touch3DLayer layer;
	private MenuItem item;
	
	public MenuItemClickListener(Touch3DLayer layer, MenuItem item){
		this.layer = layer;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		
		if (item != null){
			
			if (item.action == Touch3DAction.app_detail){
				// Needs layer.selectItem and its app info to be set; the same package name is read
				// again for the report at the end.
				this.layer.openAppSettings(layer.selectItem.getAppInfo().packageName);
			}else if (item.action == Touch3DAction.change_name){
				this.layer.showRenameDialog();
			}else if (item.action == Touch3DAction.using_time){
				// no action for usage time
			}else if (item.action == Touch3DAction.set_alarm){
				this.layer.startSetAlarm();
			}else if (item.action == Touch3DAction.add_calender_event){
				this.layer.insertCalendarEvent();
			}else if (item.action == Touch3DAction.send_sms){
				// send_sms passes null here, where sms_list passes the item's content.
				this.layer.openSmsComposer(null);
			}else if (item.action == Touch3DAction.sms_list){
				this.layer.openSmsComposer(this.item.content);
			}else if (item.action == Touch3DAction.contact_record){
				// ACTION_CALL places the call directly instead of opening the dialer. The number
				// is the row's label here, but the item's content for contacter.
				Uri uri = Uri.parse("tel:" + this.item.label);  
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				this.layer.getContext().startActivity(intent);
			}else if (item.action == Touch3DAction.contacter){
				Uri uri = Uri.parse("tel:" + this.item.content);  
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				this.layer.getContext().startActivity(intent);
			}else if (item.action == Touch3DAction.set_default_app){
				this.layer.goHome();
			}else if (item.action == Touch3DAction.set_hide_app){
				Intent intent = new Intent(this.layer.getContext(), HideAppActivity.class);
				this.layer.getContext().startActivity(intent);
			}else if (item.action == Touch3DAction.focus_us){
				this.layer.showSupportDialog();
			}else if (item.action == Touch3DAction.praise_us){
				StatisticHelper.sendStatistic("SETTING_RATE");
				
				// Uses the market app when AppLoader reports its package installed, pinning the
				// intent to that package. Otherwise it falls back to a web page; both intents get
				// FLAG_ACTIVITY_NEW_TASK.
				if (AppLoader.getInstance().hasPackage(ApiUrls.MARKET_PACKAGE)){
					Uri uri = Uri.parse("market://details?id=" + this.layer.getContext().getPackageName());   
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.setPackage(ApiUrls.MARKET_PACKAGE);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.layer.getContext().startActivity(intent);
				}else{
					Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.appvv.halolauncher");   
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.layer.getContext().startActivity(intent);
				}
			}else if (item.action == Touch3DAction.set_theme){
				
				if (this.item.content == null){
					return;
				}
				
				// The theme file is looked up in the temp directory by the item's content, e.g.
				// content "blue" gives <temp>/blue.theme. It is loaded before applyTheme is asked
				// to use it under the same name.
				String path = StoragePaths.getTempPath() 
						+ File.separator + this.item.content + ".theme";
				
				ThemeManager.getInstance().loadTheme(path, this.item.content);
				
				// applyTheme's result picks the toast: success also records THEME_USE, while
				// failure shows a longer toast.
				if (ThemeManager.getInstance().applyTheme(LaucherApplication.getInstance(), 
						this.item.content)){
					Toast.makeText(this.layer.getContext(), R.string.aplly_theme_success, Toast.LENGTH_SHORT).show();
					StatisticHelper.sendStatistic("THEME_USE");
				}else{
					Toast.makeText(this.layer.getContext(), R.string.aplly_theme_failed, Toast.LENGTH_LONG).show();
				}
				
			}else if (item.action == Touch3DAction.feedback){
				this.layer.getContext().startActivity(new Intent(layer.getContext(), FeedBackActivity.class));
			}
			
			// Runs after every action handled above, and also for actions with no branch, such as
			// weather_forcast. The report reads layer.selectItem again after dismiss.
			this.layer.dismiss();
			StatisticHelper.sendStatistic("3D_TOUCH_CLICK");
			this.layer.sendMenuReport(layer.selectItem.getAppInfo().packageName, 
	        		item.action.name());
		}
	}

}
