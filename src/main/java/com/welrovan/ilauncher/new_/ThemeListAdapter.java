/*
 * Backs the online theme list. Rows come from activity.themes, and one store row is inserted at
 * AdConfig's theme ad position while themeStore is set and theme ads are enabled. Each row's image
 * is first set to a placeholder and tagged with its URL. It is then registered in themeCache under
 * that URL and requested from the activity's shared loader with downloadCallback. Store-row clicks
 * go to adClickListener and theme-row clicks to itemClickListener.
 */
package com.welrovan.ilauncher.new_;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.ilauncher.new_.data.ThemeInfo;
import com.welrovan.ilauncher.new_.data.ads.AdConfig;

class ThemeListAdapter extends BaseAdapter
{
    final ThemeActivity activity;

    ThemeListAdapter(ThemeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // The store row is counted only when there are more themes than the ad position, so it
        // never falls past the end. Example: ad position 3 with 5 themes gives 6 rows; with 3
        // themes, 3 rows and no store row.
        if (activity.themeStore != null && AdConfig.isThemeAdEnabled()
                && activity.themes.size() > 0
                && activity.themes.size() > AdConfig.getThemeAdPosition())
        {
            return activity.themes.size() + 1;
        }
        return activity.themes.size();
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types, theme rows as 0 and the store row as 1, so ListView only hands back a
        // recycled view of the type the position needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // This is the same test getView uses, so the reported type always matches the holder class
        // kept in a recycled view's tag.
        if (activity.themeStore != null && AdConfig.isThemeAdEnabled()
                && (position == AdConfig.getThemeAdPosition()))
        {
            return 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Rows expose no item or id; getView reads the activity's fields directly.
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
        ThemeViewHolder holder = null;
        ThemeAdHolder adHolder = null;
        // A new view is inflated for the kind of row this position needs, and its child views are
        // cached in a holder set as the tag.
        if (view == null)
        {
            if (activity.themeStore != null && AdConfig.isThemeAdEnabled()
                    && (position == AdConfig.getThemeAdPosition()))
            {
                view = activity.inflater.inflate(R.layout.item_theme_store, null);
                adHolder = new ThemeAdHolder(activity);
                adHolder.icon = (ImageView) view.findViewById(R.id.theme_store_icon);
                adHolder.title = (TextView) view.findViewById(R.id.theme_store_title);
                view.setTag(adHolder);
            }
            else
            {
                view = activity.inflater.inflate(R.layout.item_theme, null);
                holder = new ThemeViewHolder(activity);
                holder.title = (TextView) view.findViewById(R.id.theme_title);
                holder.icon = (ImageView) view.findViewById(R.id.theme_icon);
                holder.subtitle = (TextView) view.findViewById(R.id.theme_subtitle);
                holder.count = (TextView) view.findViewById(R.id.theme_count);
                view.setTag(holder);
            }
        }
        else
        {
            if (activity.themeStore != null && AdConfig.isThemeAdEnabled()
                    && (position == AdConfig.getThemeAdPosition()))
            {
                // Recycling by view type guarantees this tag is the ThemeAdHolder created for a
                // store row.
                adHolder = (ThemeAdHolder) view.getTag();
            }
            else
            {
                holder = (ThemeViewHolder) view.getTag();
            }
        }
        if (activity.themeStore != null && AdConfig.isThemeAdEnabled()
                && (position == AdConfig.getThemeAdPosition()))
        {
            adHolder.icon.setImageResource(R.drawable.no_theme);
            // The icon's tag records which URL this row expects.
            adHolder.icon.setTag(activity.themeStore.screenshotsUrl);
            adHolder.title.setText(activity.themeStore.description);
            if (activity.themeStore != null && AdConfig.isThemeAdEnabled())
            {
                // The loader is created on first need and then shared by every row.
                if (activity.loader == null)
                    activity.loader = new ImageCache();
                // Registers the icon under the screenshot URL, then requests that URL with
                // downloadCallback.
                activity.themeCache.put(activity.themeStore.screenshotsUrl, adHolder.icon);
                activity.loader.load(activity.themeStore.screenshotsUrl,
                        activity.downloadCallback);
            }
            // The store row gets adClickListener rather than the theme click listener.
            view.setOnClickListener(activity.adClickListener);
        }
        else
        {
            ThemeInfo item = null;
            // Themes after the store row sit one row below their index, so position - 1 is used.
            // Example: ad position 2, row 4 shows themes[3], while rows 0 and 1 map directly.
            if (activity.themeStore != null && AdConfig.isThemeAdEnabled()
                    && position > AdConfig.getThemeAdPosition())
            {
                item = activity.themes.get(position - 1);
            }
            else
            {
                item = activity.themes.get(position);
            }
            // The placeholder is reset first so a recycled row does not keep the previous theme's
            // image.
            holder.icon.setImageResource(R.drawable.no_theme);
            holder.item = item;
            holder.title.setText(item.name);
            // Concatenating with "" turns the value into text of any type; a null becomes the text
            // "null".
            holder.subtitle.setText("" + item.describe);
            holder.count.setText("" + item.download);
            holder.icon.setTag(item.banner);
            // A local preview is shown directly. Otherwise the banner is fetched, when there is one.
            if (item.localPreviewUri != null)
            {
                Uri imageUri = Uri.parse(item.localPreviewUri);
                holder.icon.setImageURI(imageUri);
            }
            else if (item.banner != null)
            {
                if (activity.loader == null)
                    activity.loader = new ImageCache();
                activity.themeCache.put(item.banner, holder.icon);
                activity.loader.load(item.banner, activity.downloadCallback);
            }
            // Every theme row shares itemClickListener; the ThemeViewHolder in the tag carries the
            // row's theme in item.
            view.setOnClickListener(activity.itemClickListener);
        }
        return view;
    }
}
