/*
 * Rows are bound from activity.wallpapers, with indexes after the banner shifted down by one. Each
 * image, banner or category picture, starts as a placeholder and is tagged with its URL. It is
 * then registered in activity.cache and requested from the shared loader with loadCallback. Banner
 * clicks go to bannerClickListener and category clicks to categoryClickListener.
 */
package com.welrovan.ilauncher.new_;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.WallpaperCategory;
import com.welrovan.ilauncher.new_.data.ads.AdConfig;

/**
 * Wallpaper category list that inserts one banner row at AdConfig's wallpaper ad position, but
 * only while bannerAd is set and wallpaper ads are enabled.
 */
class WallpaperOnlineAdapter extends BaseAdapter
{
    final WallpaperActivityOnline activity;

    WallpaperOnlineAdapter(WallpaperActivityOnline activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // The banner row is added only when there are more categories than the ad position.
        // Example: position 2 with 4 categories gives 5 rows; with 2 categories, 2 rows and no
        // banner.
        if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled()
                && activity.wallpapers.size() > 0
                && activity.wallpapers.size() > AdConfig.getWallpaperAdPosition())
        {
            return activity.wallpapers.size() + 1;
        }
        return activity.wallpapers.size();
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types, so ListView recycles a banner row only into the banner position and a
        // category row only into category positions.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // This is the same test getView uses, so the holder in a recycled view's tag matches the
        // cast there.
        if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled()
                && (position == AdConfig.getWallpaperAdPosition()))
        {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows expose no item or id; they are bound straight from the activity's fields.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        WallpaperItemHolder holder = null;
        WallpaperBannerHolder bannerHolder = null;
        if (view == null)
        {
            if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled()
                    && (position == AdConfig.getWallpaperAdPosition()))
            {
                // The banner reuses the theme store row layout and its view ids.
                view = LayoutInflater.from(activity).inflate(R.layout.item_theme_store, null);
                bannerHolder = new WallpaperBannerHolder(activity);
                bannerHolder.icon = (ImageView) view.findViewById(R.id.theme_store_icon);
                bannerHolder.title = (TextView) view.findViewById(R.id.theme_store_title);
                view.setTag(bannerHolder);
            }
            else
            {
                view = LayoutInflater.from(activity).inflate(R.layout.item_wallpaper, null);
                holder = new WallpaperItemHolder(activity);
                holder.icon = (ImageView) view.findViewById(R.id.app_icon);
                holder.title = (TextView) view.findViewById(R.id.app_name);
                holder.subtitle = (TextView) view.findViewById(R.id.app_package);
                view.setTag(holder);
            }
        }
        else
        {
            if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled()
                    && (position == AdConfig.getWallpaperAdPosition()))
            {
                // Recycling by view type guarantees this tag is the WallpaperBannerHolder made for
                // a banner row.
                bannerHolder = (WallpaperBannerHolder) view.getTag();
            }
            else
            {
                holder = (WallpaperItemHolder) view.getTag();
            }
        }
        if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled()
                && (position == AdConfig.getWallpaperAdPosition()))
        {
            // The placeholder is set first so a recycled row does not show the previous image
            // while the new one loads.
            bannerHolder.icon.setImageResource(R.drawable.no_theme);
            bannerHolder.item = activity.bannerAd;
            // WallpaperImageCallback compares this tag with the loaded URL before setting the
            // bitmap.
            bannerHolder.icon.setTag(activity.bannerAd.screenshotsUrl);
            bannerHolder.title.setText(activity.bannerAd.description);
            if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled())
            {
                // The loader is created on first need, then shared by every row.
                if (activity.loader == null)
                    activity.loader = new ImageCache();
                // Once this screenshot is loaded, WallpaperImageCallback also makes its one-time
                // ad image report.
                activity.cache.put(activity.bannerAd.screenshotsUrl, bannerHolder.icon);
                activity.loader.load(activity.bannerAd.screenshotsUrl, activity.loadCallback);
            }
            view.setOnClickListener(activity.bannerClickListener);
        }
        else
        {
            holder.icon.setImageResource(R.drawable.no_theme);
            WallpaperCategory item = null;
            // Categories after the banner are one index behind their row. Example: with the banner
            // at 2, row 3 shows wallpapers[2] and row 1 shows wallpapers[1].
            if (activity.bannerAd != null && AdConfig.isWallpaperAdEnabled()
                    && (position > AdConfig.getWallpaperAdPosition()))
            {
                item = activity.wallpapers.get(position - 1);
            }
            else
            {
                item = activity.wallpapers.get(position);
            }
            holder.item = item;
            // item.pictureUrl is the image URL. Tagging it lets the callback drop bitmaps for a URL
            // this row no longer shows.
            holder.icon.setTag(item.pictureUrl);
            holder.title.setText(item.name);
            holder.subtitle.setText(item.amount);
            // A category with no picture URL keeps the placeholder and starts no load.
            if (item.pictureUrl != null)
            {
                if (activity.loader == null)
                    activity.loader = new ImageCache();
                activity.cache.put(item.pictureUrl, holder.icon);
                activity.loader.load(item.pictureUrl, activity.loadCallback);
            }
            // Every category row shares categoryClickListener, which reads the category from the
            // holder in the tag.
            view.setOnClickListener(activity.categoryClickListener);
        }
        return view;
    }
}
