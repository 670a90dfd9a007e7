package com.welrovan.ilauncher.new_.widget;

/**
 * Host that adds, shows, hides and removes AppIconItem widgets and tracks the selected one.
 */
public interface WidgetHost
{
    void addWidget(AppIconItem widgetPanel);

    /**
     * @return true if it is in editing mode
     */
    boolean isEditing();

    void removeWidget(AppIconItem widget);

    void showWidget(AppIconItem widget);

    void hideWidget(AppIconItem widget);

    void setSelectedItem(AppIconItem selectedItem);

    void setPosition(int x, int y);

    void setTitle(int count, String string);

    void setAdItem(MarketItem item);

    public void onDataChanged();

    void refreshAllPages();

}
