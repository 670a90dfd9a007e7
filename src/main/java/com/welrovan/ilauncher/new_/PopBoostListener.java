/*
 * Search callback for PopBoostActivity whose three methods do nothing, so search events are
 * received but ignored.
 */
package com.welrovan.ilauncher.new_;

class PopBoostListener implements SearchListener {
    final PopBoostActivity activity;

    /**
     * The activity is stored but never read by the callbacks below.
     */
    PopBoostListener(PopBoostActivity popBoostActivity) {
        activity = popBoostActivity;
    }

    @Override
    public void onSearchStart(SearchQuery searchquery) {
    }

    @Override
    public void onSearchResult(SearchQuery searchquery, SearchResult searchresult) {
    }

    @Override
    public void onSearchEnd(SearchQuery searchquery) {
    }
}
