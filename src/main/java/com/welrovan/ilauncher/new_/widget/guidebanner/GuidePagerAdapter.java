/*
 * Serves a fixed list of ready-made page views to a ViewPager. The pager adds a page's view when
 * it asks for that position and removes it when it drops that page. Each view is also its own key
 * object, so isViewFromObject is an identity check.
 */
package com.welrovan.ilauncher.new_.widget.guidebanner;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter
{
    private ArrayList views;

    public GuidePagerAdapter(ArrayList views)
    {
        this.views = views;
    }

    @Override
    public int getCount()
    {
        // A null list gives zero pages.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView((View)views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object obj)
    {
        ((ViewPager)container).removeView((View)views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return (view == object);
    }
}
