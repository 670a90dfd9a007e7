package com.welrovan.ilauncher.new_.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Runs the search of the search page or of the pull-down search as the text changes: an empty
 * text hides the results, any other shows the matching apps and starts the background searches.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchPage page;
    final SearchPageDragView dragView;

    SearchTextWatcher(SearchPage page) {
        this.page = page;
        this.dragView = null;
    }

    SearchTextWatcher(SearchPageDragView dragView) {
        this.page = null;
        this.dragView = dragView;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String query = s.toString().trim();
        boolean empty = query.length() == 0;
        if (page != null) {
            page.updateQueryText();
            page.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (empty) {
                page.hidePanel();
            } else {
                page.showPanel();
                page.showApps();
                page.startSearches(query);
            }
        } else {
            dragView.updateSearchQuery();
            dragView.clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
            if (empty) {
                dragView.hideSearchContent();
            } else {
                dragView.showSearchContent();
                dragView.loadAppResults();
                dragView.startSearchThreads(query);
            }
        }
    }
}
