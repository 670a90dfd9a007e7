/*
 * Sends one HTTP GET to the menu report URL, with package_name and menu_type appended as query
 * parameters. It runs on its own thread so the caller is not blocked.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.utils.ApiUrls;
import com.welrovan.ilauncher.new_.utils.HttpUtil;

class MenuReportThread extends Thread{

	final Touch3DLayer layer;
	final String packageName;
	final String menuType;
	
	MenuReportThread(Touch3DLayer l, String packageName, String menuType){
		this.layer = l;
		this.packageName = packageName;
		this.menuType = menuType;
	}
	
	@Override
	public void run() {
        HttpUtil.httpGet(ApiUrls.getMenuReportUrl()
        		+ "?package_name=" + this.packageName + "&menu_type=" + this.menuType);
	}
}
