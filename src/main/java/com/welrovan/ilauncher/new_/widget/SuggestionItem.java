package com.welrovan.ilauncher.new_.widget;

/**
 * text is the value a click passes to the page's SMS composer.
 */
class SuggestionItem {
	final SearchPage page;
	String text;
	String subtitle;

	SuggestionItem(SearchPage page) {
		this.page = page;
	}
}
