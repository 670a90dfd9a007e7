/*
 * Lays out the activity's wallpaper list as a grid of alternating rows. Even positions inflate a
 * two-slot row and odd positions a three-slot row, so each pair of rows shows five wallpapers. For
 * each filled slot, getView sets a placeholder and tags the view with its WallpaperImage. It then
 * records the view in the activity's cache under the small URL, asks the shared loader for that
 * URL with the activity's callback, and attaches the activity's click listener. The callback later
 * uses that cache entry and tag to place the bitmap.
 */
package com.welrovan.ilauncher.new_;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.ilauncher.new_.data.WallpaperImage;

class WallpaperGridAdapter extends BaseAdapter {
    final WallpaperFallActivity activity;

    WallpaperGridAdapter(WallpaperFallActivity actv) {
        activity = actv;
    }

    // Rows alternate between two and three images, five wallpapers per pair of rows.
    @Override
    public int getCount() {
        int size = 0;
        Log.e("mWallpaperList", "size()++++++=" + activity.wallpapers.size());
        if (activity.wallpapers == null || activity.wallpapers.size() == 0) {
            size = 0;
        } else if (activity.wallpapers.size() == 1) {
            size = 1;
        } else {
            // The leftover is 1..5. A leftover of 1 or 2 fits one extra row; 3..5 needs two.
            // Example: 7 items give 1 + 1*2 = 3 rows, and 8 items give 2 + 2 = 4 rows.
            if (activity.wallpapers.size() - ((activity.wallpapers.size() - 1) / 5) * 5 < 3) {
                size = 1 + ((activity.wallpapers.size() - 1) / 5) * 2;
            } else {
                size = 2 + ((activity.wallpapers.size() - 1) / 5) * 2;
            }
        }
        return size;
    }

    /**
     * A row shows several wallpapers, so no single item or stable id is exposed.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = null;
        WallpaperRowHolder tempHolder = null;
        WallpaperTripleRowHolder tempTripleHolder = null;

        if (convertView == null) {
            if (position == 0 || position % 2 == 0) {
                currentView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_row, null);
                tempHolder = new WallpaperRowHolder(this);
                tempHolder.leftImage = (ImageView) currentView.findViewById(R.id.leftImage);
                // In the two-slot layout the second image has id centerImage, and the holder keeps
                // it as rightImage.
                tempHolder.rightImage = (ImageView) currentView.findViewById(R.id.centerImage);

                currentView.setTag(tempHolder);
            } else {
                currentView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_triple_row, null);
                tempTripleHolder = new WallpaperTripleRowHolder(this);
                tempTripleHolder.leftImage = (ImageView) currentView.findViewById(R.id.leftImage);
                tempTripleHolder.centerImage = (ImageView) currentView.findViewById(R.id.centerImage);
                tempTripleHolder.rightImage = (ImageView) currentView.findViewById(R.id.rightImage);

                currentView.setTag(tempTripleHolder);
            }

        } else {
            // The cast matches because getItemViewType returns the same parity used here, so the
            // list only hands back a view of the matching layout.
            if (position == 0 || position % 2 == 0) {
                tempHolder = (WallpaperRowHolder) convertView.getTag();
            } else {
                tempTripleHolder = (WallpaperTripleRowHolder) convertView.getTag();
            }
            currentView = convertView;
            // A recycled row starts with empty slots, as a new one does, so a slot this row does not
            // fill keeps no earlier wallpaper, tag or click listener.
            for (int i = 0; i < ((ViewGroup) convertView).getChildCount(); i++) {
                // Each direct child of both row layouts is cast to ImageView, so those layouts
                // must hold only image slots at their top level.
                ImageView slot = (ImageView) ((ViewGroup) convertView).getChildAt(i);
                slot.setTag(null);
                slot.setImageDrawable(null);
                slot.setOnClickListener(null);
            }
        }

        // The loader is created on first bind and then shared by every row.
        if (activity.loader == null) {
            activity.loader = new ImageCache();
        }

        // An even row p shows wallpapers (p+1)/2*5 and the next one, and an odd row shows p/2*5
        // plus 2, 3 and 4. For example, row 2 shows items 5 and 6, and row 3 shows items 7, 8 and
        // 9.
        if (position == 0 || position % 2 == 0) {
            // A slot is filled only when its index is inside the list, so the last row may keep
            // empty slots.
            if ((position + 1) / 2 * 5 + 0 < activity.wallpapers.size()) {
                WallpaperImage currentUrl = activity.wallpapers
                        .get(((position + 1) / 2 * 5 + 0));
                tempHolder.leftImage.setTag(currentUrl);
                tempHolder.leftImage.setImageResource(R.drawable.no_theme);
                // A null list entry keeps the placeholder and gets no load or click listener.
                if (currentUrl != null) {
                    // The view is stored before load is called, so the callback can find it even
                    // if the image arrives at once.
                    activity.cache.put(currentUrl.smallUrl, tempHolder.leftImage);
                    activity.loader.load(currentUrl.smallUrl,
                            activity.loadCallback);
                    tempHolder.leftImage
                            .setOnClickListener(activity.clickListener);
                }
            }

            if ((position + 1) / 2 * 5 + 1 < activity.wallpapers.size()) {
                WallpaperImage currentUrl = activity.wallpapers
                        .get(((position + 1) / 2 * 5 + 1));
                tempHolder.rightImage.setTag(currentUrl);
                tempHolder.rightImage.setImageResource(R.drawable.no_theme);
                if (currentUrl != null) {
                    activity.cache.put(currentUrl.smallUrl,
                            tempHolder.rightImage);
                    activity.loader.load(currentUrl.smallUrl,
                            activity.loadCallback);
                    tempHolder.rightImage
                            .setOnClickListener(activity.clickListener);
                }
            }
        } else {
            // Odd rows start two wallpapers into their group of five, after the two shown by the
            // even row before them.
            if ((position / 2) * 5 + 2 < activity.wallpapers.size()) {
                WallpaperImage currentUrl = activity.wallpapers
                        .get(((position / 2) * 5 + 2));
                tempTripleHolder.leftImage.setTag(currentUrl);
                tempTripleHolder.leftImage.setImageResource(R.drawable.no_theme);
                if (currentUrl != null) {
                    activity.cache.put(currentUrl.smallUrl,
                            tempTripleHolder.leftImage);
                    activity.loader.load(currentUrl.smallUrl,
                            activity.loadCallback);
                    tempTripleHolder.leftImage
                            .setOnClickListener(activity.clickListener);
                }
            }

            if ((position / 2) * 5 + 3 < activity.wallpapers.size()) {
                WallpaperImage currentUrl = activity.wallpapers
                        .get(((position / 2) * 5 + 3));
                tempTripleHolder.centerImage.setTag(currentUrl);
                tempTripleHolder.centerImage.setImageResource(R.drawable.no_theme);
                if (currentUrl != null) {
                    activity.cache.put(currentUrl.smallUrl,
                            tempTripleHolder.centerImage);
                    activity.loader.load(currentUrl.smallUrl,
                            activity.loadCallback);
                    tempTripleHolder.centerImage
                            .setOnClickListener(activity.clickListener);
                }
            }

            if ((position / 2) * 5 + 4 < activity.wallpapers.size()) {
                WallpaperImage currentUrl = activity.wallpapers
                        .get(((position / 2) * 5 + 4));
                tempTripleHolder.rightImage.setTag(currentUrl);
                tempTripleHolder.rightImage.setImageResource(R.drawable.no_theme);
                if (currentUrl != null) {
                    activity.cache.put(currentUrl.smallUrl,
                            tempTripleHolder.rightImage);
                    activity.loader.load(currentUrl.smallUrl,
                            activity.loadCallback);
                    tempTripleHolder.rightImage
                            .setOnClickListener(activity.clickListener);
                }
            }
        }

        return currentView;
    }

    /**
     * There are two view types, one for each row layout, so recycled two-slot and three-slot rows
     * are kept apart.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with the even/odd test in getView, or a recycled row would be cast to
        // the wrong holder type.
        return position % 2;
    }

}
