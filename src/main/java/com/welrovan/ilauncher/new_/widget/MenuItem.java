package com.welrovan.ilauncher.new_.widget;

/**
 * phone is used by contact_record. content is used by sms_list, contacter (as a number) and
 * set_theme (as a theme name).
 */
class MenuItem {
	final Touch3DLayer layer;
	Touch3DAction action;
	String phone;
	String content;
	int order;
	
	public MenuItem(Touch3DLayer layer, Touch3DAction action, String phone, String content, int order){
		this.layer = layer;
		this.action = action;
		this.phone = phone;
		this.content = content;
		this.order = order;
	}
}
