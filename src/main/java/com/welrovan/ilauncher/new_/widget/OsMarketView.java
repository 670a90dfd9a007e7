package com.welrovan.ilauncher.new_.widget;

import android.content.Context;
import android.content.Intent;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.WebActivity;
import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.data.ThemeManager;
import com.welrovan.ilauncher.new_.utils.ScreenUtils;
import com.welrovan.ilauncher.new_.utils.StatisticHelper;

/**
 * A launcher icon item that, when tapped outside editing mode, opens WebActivity and sends an
 * OSMARKET_CLICK statistic. init sizes the placeholder from ScreenUtils, loads a themed drawable
 * into icon, sets the title from a string resource, then sets the icon from appInfo.icon and saves
 * the item through LauncherItem.saveItem.
 */
public class OsMarketView extends AppIconItem
{
    protected static String TAG = OsMarketView.class.getSimpleName();

    public OsMarketView(Context context, LauncherItem appInfo)
    {
        super(context, appInfo);
        this.init(context);
    }

    private void init(Context context)
    {
        this.placeholderWidth = ScreenUtils.getIconWidth();
        this.placeholderHeight = ScreenUtils.getIconHeight();
        icon = ThemeManager.getInstance().loadIcon(R.drawable.clock_icon);

        this.setTitle(context.getString(R.string.launcher_market_title));

        this.setIcon(appInfo.icon);
        // Runs on every construction, after the title and icon are set.
        LauncherItem.saveItem(context, appInfo);
    }

    @Override
    public void onClick(int x, int y)
    {
        // Taps while the host is editing are ignored.
        if (!listener.isEditing())
        {
            Intent intent = new Intent(context, WebActivity.class);
            context.startActivity(intent);

            StatisticHelper.sendStatistic("OSMARKET_CLICK");
        }
    }


}
