package com.welrovan.ilauncher.new_.widget;

/**
 * label is the row's text, which contact_record dials. content is used by sms_list, contacter
 * (as a number) and set_theme (as a theme name).
 */
class MenuItem {
	final Touch3DLayer layer;
	Touch3DAction action;
	String label;
	String content;
	int iconRes;
	
	public MenuItem(Touch3DLayer layer, Touch3DAction action, String label, String content, int iconRes){
		this.layer = layer;
		this.action = action;
		this.label = label;
		this.content = content;
		this.iconRes = iconRes;
	}
}
