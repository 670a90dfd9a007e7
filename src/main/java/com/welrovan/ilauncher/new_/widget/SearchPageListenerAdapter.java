/*
 * Implements SearchListener for SearchPage with empty methods. Search start, result and end
 * callbacks are accepted and ignored, and the page reference is not read here.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.SearchListener;
import com.welrovan.ilauncher.new_.SearchQuery;
import com.welrovan.ilauncher.new_.SearchResult;

class SearchPageListenerAdapter implements SearchListener {
	final SearchPage page;

	SearchPageListenerAdapter(SearchPage page) {
		this.page = page;
	}

	@Override
	public void onSearchEnd(SearchQuery query) {

	}

	@Override
	public void onSearchStart(SearchQuery query) {

	}

	@Override
	public void onSearchResult(SearchQuery query, SearchResult results) {

	}
}
