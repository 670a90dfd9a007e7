package com.welrovan.ilauncher.new_.widget;

/**
 * Host of the AppIconItems: takes dropped items, opens and closes folders, tracks the selected one
 * and hears of item clicks, force touches, uninstalls and badge counts.
 */
public interface WidgetHost
{
    void dropItem(AppIconItem item);

    /**
     * @return true if it is in editing mode
     */
    boolean isEditing();

    void openFolder(AppIconItem item);

    void onItemClick(AppIconItem item);

    void onUninstallStarted(AppIconItem item);

    void setSelectedItem(AppIconItem selectedItem);

    void onForceTouch(int x, int y);

    void setBadgeCount(int count, String packageName);

    void setAdItem(MarketItem item);

    public void closeFolder();

    void refreshAllPages();

}
