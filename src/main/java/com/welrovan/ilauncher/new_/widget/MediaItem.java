package com.welrovan.ilauncher.new_.widget;

import java.io.Serializable;

/**
 * On click, action 1 shares the file at path and any other action opens it for viewing.
 */
class MediaItem implements Serializable {
	final SearchPage page;
	String title;
	String artist;
	String path;
	String mimeType;
	int kind;
	int sortOrder;
	String displayName;
	int action;

	MediaItem(SearchPage page) {
		this.page = page;
	}

}
