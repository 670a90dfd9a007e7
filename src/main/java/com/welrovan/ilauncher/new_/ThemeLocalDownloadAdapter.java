/*
 * Grid of downloaded themes from activity.localThemes. An odd count is padded with one blank cell
 * so the cell count is always even. Each cell shows the theme's local preview, or fetches its
 * banner through the shared loader. The current theme shows the applied marker. Every other theme
 * shows an apply control tagged with its id and wired to applyClickListener. Whole cells go to
 * detailClickListener.
 */
package com.welrovan.ilauncher.new_;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrovan.ilauncher.new_.data.ThemeInfo;

class ThemeLocalDownloadAdapter extends BaseAdapter
{
    final ThemeLocalDownloadActivity activity;

    ThemeLocalDownloadAdapter(ThemeLocalDownloadActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // Example: 5 themes give 6 cells, the last one blank; 4 give 4; an empty list gives 0.
        if (activity.localThemes.size() % 2 == 0)
        {
            return activity.localThemes.size();
        }
        else
        {
            return activity.localThemes.size() + 1;
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Item and id are just the position; data is read from localThemes in getView.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        ThemeLocalHolder holder = null;
        // Only new cells are inflated; a recycled cell reuses the ThemeLocalHolder kept in its
        // tag, since this adapter has a single view type.
        if (view == null)
        {
            view = LayoutInflater.from(activity).inflate(
                    R.layout.item_local_theme, null);
            holder = new ThemeLocalHolder(activity);
            holder.icon = (ImageView) view.findViewById(R.id.app_icon);
            holder.leftItem = (RelativeLayout) view.findViewById(R.id.layout_left);
            holder.rightItem = (RelativeLayout) view.findViewById(R.id.layout_right);
            holder.leftAction = (RelativeLayout) view
                    .findViewById(R.id.layout_action);
            holder.leftApplied = (RelativeLayout) view
                    .findViewById(R.id.layout_applied);
            view.setTag(holder);
        }
        else
        {
            holder = (ThemeLocalHolder) view.getTag();
        }
        // An odd number of themes gets one empty padding cell at the end
        if ((activity.localThemes.size() % 2) == 0
                || pos != activity.localThemes.size())
        {
            // Both markers are hidden first and only the right one is shown below, so a recycled
            // cell never keeps the other theme's state.
            holder.leftAction.setVisibility(View.INVISIBLE);
            holder.leftApplied.setVisibility(View.INVISIBLE);
            // This also undoes the hiding done when this view last served as the padding cell.
            holder.icon.setVisibility(View.VISIBLE);
            holder.leftItem.setVisibility(View.VISIBLE);
            holder.rightItem.setVisibility(View.VISIBLE);
            // pos is always below size here: an even count never reaches the padding index, and an
            // odd count's padding index is excluded above.
            ThemeInfo item = activity.localThemes.get(pos);
            holder.item = item;
            // A local preview is preferred; the banner is fetched only when there is no local
            // preview.
            if (item.localPreviewUri != null)
            {
                Uri imageUri = Uri.parse(item.localPreviewUri);
                holder.icon.setImageURI(imageUri);
            }
            else if (item.banner != null)
            {
                // The loader is created on first need and shared by all cells.
                if (activity.loader == null)
                    activity.loader = new ImageCache();
                // Registers the view under the banner URL so the load callback can find it.
                activity.cache.put(item.banner, holder.icon);
                activity.loader.load(item.banner, activity.downloadCallback);
            }

            // item.themeId must be non-null; a null currentThemeId matches no theme, so every cell
            // then shows the apply control.
            if (item.themeId.equals(activity.currentThemeId))
            {
                holder.leftApplied.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.leftAction.setVisibility(View.VISIBLE);
                // ThemeLocalApplyListener reads the theme id back from this tag.
                holder.leftAction.setTag(item.themeId);
                holder.leftAction.setOnClickListener(activity.applyClickListener);
            }
            // ThemeLocalItemClickListener reads the ThemeLocalHolder from this cell's tag.
            view.setOnClickListener(activity.detailClickListener);
        }
        else
        {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.leftItem.setVisibility(View.INVISIBLE);
            holder.rightItem.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
