// Plain stand-in for the banner-ad SDK's ad listener: the stand-in BannerAdView loads no ad, so it never calls it.
package com.welrovan.ilauncher.new_;

public interface SearchListener {
    void onSearchStart(SearchQuery query);

    void onSearchResult(SearchQuery query, SearchResult result);

    void onSearchEnd(SearchQuery query);
}
