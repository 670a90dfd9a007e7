package com.welrovan.ilauncher.new_.widget;

/**
 * Receives page scroll and page selection events.
 */
public interface PageChangeListener
{

    void onPageScrolled(int position, float positionOffset);

    /**
     * Called with the index of the page that became selected.
     */
    void onPageSelected(int position);
}
