package com.welrovan.ilauncher.new_.widget;

/**
 * On click, kind 1 opens an SMS composer and any other value places a call.
 */
class ContactTag {
	final SearchPage page;
	String title;
	String number;
	int kind;

	ContactTag(SearchPage page) {
		this.page = page;
	}
}
