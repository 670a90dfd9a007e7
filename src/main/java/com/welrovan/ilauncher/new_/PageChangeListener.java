package com.welrovan.ilauncher.new_;

/**
 * Pull-down on the home pages: PageContainer calls onShow with the total drag on every move and
 * onHide when the finger is lifted.
 */
public interface PageChangeListener {
    void onShow(int progress);

    void onHide(int progress);
}
