package com.welrovan.ilauncher.new_.widget;

/**
 * On click, action 1 opens an SMS composer and any other value places a call.
 */
class ContactTag {
	final SearchPage page;
	String name;
	String number;
	int action;

	ContactTag(SearchPage page) {
		this.page = page;
	}
}
