package com.welrovan.ilauncher.new_.widget;

/**
 * address is the value a click passes to the page's SMS composer.
 */
class SuggestionItem {
	final SearchPage page;
	String address;
	String body;

	SuggestionItem(SearchPage page) {
		this.page = page;
	}
}
