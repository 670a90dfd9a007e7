/*
 * Shows a one-time guide of four banner pages in a ViewPager, with a row of indicator images that
 * follow the selected page and can be clicked to jump to it. If a preference says the guide was
 * already shown, it goes straight to Launcher instead. onCreate calls initViews before
 * setupViewPager, which fills the pageViews list the adapter already holds and uses the inflater
 * and indicator layout that initViews set. The last page is an inflated layout whose start button
 * appears only when that page is selected; pressing it records the guide as shown, opens Launcher
 * and finishes. currentPosition records which indicator is highlighted.
 */
package com.welrovan.ilauncher.new_.widget.guidebanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrovan.ilauncher.new_.Launcher;
import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

import java.util.ArrayList;

public class GuideBannerActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    private ViewPager     viewPager;
    private GuidePagerAdapter adapter;
    /**
     * The same list object is handed to the adapter, so pages added to it later are the pages the
     * adapter serves.
     */
    private ArrayList     pageViews;
    private ImageView[]   indicators;
    private LinearLayout  indicatorLayout;
    private LayoutInflater inflater;
    private int           currentPosition;
    private Button        startButton;
    private static final int[] bannerImages = new int[] {
            R.drawable.banner_01, R.drawable.banner_02, R.drawable.banner_03, R.drawable.banner_04
    };

    private void initViews()
    {
        pageViews = new ArrayList();
        viewPager = (ViewPager) findViewById(R.id.guide_banner_viewpager);
        // The list is still empty here; setupViewPager fills it before calling setAdapter, so the
        // pager sees all four pages.
        adapter = new GuidePagerAdapter(pageViews);
        inflater = LayoutInflater.from(this);
        indicatorLayout = (LinearLayout) findViewById(R.id.guide_page_layout);
    }

    private void setupViewPager()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < bannerImages.length; i++)
        {
            // The last page is an inflated layout holding the start button instead of a plain image
            if (i == bannerImages.length - 1)
            {
                View view = inflater.inflate(R.layout.guide_banner_last_frame, null);
                startButton = (Button) view.findViewById(R.id.guide_startbutton);
                startButton.setOnClickListener(this);
                // Stays hidden until onPageSelected reports the last page.
                startButton.setVisibility(View.GONE);
                pageViews.add(view);
            }
            else
            {
                ImageView view = new ImageView(this);
                view.setLayoutParams(params);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.setImageResource(bannerImages[i]);
                pageViews.add(view);
            }
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        setupIndicators();
    }

    private void setupIndicators()
    {
        indicatorLayout.bringToFront();
        indicators = new ImageView[bannerImages.length];
        for (int i = 0; i < bannerImages.length; i++)
        {
            // The indicator layout needs at least bannerImages.length children, each an ImageView,
            // or this cast or index lookup fails.
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setBackgroundResource(R.drawable.guide_feature_indicator_nomal);
            indicators[i].setOnClickListener(this);
            // The tag holds the page index the indicator jumps to
            indicators[i].setTag(i);
        }
        // Page 0 starts highlighted, matching the pager's first item.
        currentPosition = 0;
        indicators[currentPosition].setBackgroundResource(R.drawable.guide_feature_indicator);
    }

    private void setCurrentPage(int position)
    {
        if (position >= 0 && position <= bannerImages.length)
        {
            viewPager.setCurrentItem(position);
        }
    }

    private void updateIndicators(int position)
    {
        // With four images the valid range is 0 to 3; asking for the page already highlighted
        // returns early and leaves every background unchanged.
        if (position < 0 || position > bannerImages.length - 1 || currentPosition == position)
        {
            return;
        }
        for (int i = 0; i < bannerImages.length; i++)
        {
            if (i == position)
            {
                indicators[position].setBackgroundResource(R.drawable.guide_feature_indicator);
            }
            else
            {
                indicators[i].setBackgroundResource(R.drawable.guide_feature_indicator_nomal);
            }
        }
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // On the last page the indicators are hidden and the start button is shown
        if (position == bannerImages.length - 1)
        {
            indicatorLayout.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
        }
        else
        {
            indicatorLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
        }
        // The last page gets no indicator update because the row is hidden there, so
        // currentPosition keeps the previous page; going back from page 3 to 2 then returns early
        // with indicator 2 still lit.
        if (position < bannerImages.length - 1)
        {
            updateIndicators(position);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Every other click registered here comes from an indicator.
        if (view.getId() == R.id.guide_startbutton)
        {
            PrefUtils.setGuideShown(this, true);
            Intent intent = new Intent(this, Launcher.class);
            startActivity(intent);
            finish();
        }
        else
        {
            // The tag was stored as an int in setupIndicators and comes back boxed as an Integer.
            int position = (Integer) view.getTag();
            setCurrentPage(position);
            // onPageSelected also calls updateIndicators when the page changes; whichever of the
            // two runs second finds currentPosition already equal and returns early.
            updateIndicators(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the guide was already shown, the activity leaves before any window setup or views
        // are built.
        if (PrefUtils.isGuideShown(this))
        {
            Intent intent = new Intent(this, Launcher.class);
            startActivity(intent);
            finish();
            return;
        }
        // Must come before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // The translucent status flag is only used on KitKat and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.fragment_guide_banner);
        initViews();
        setupViewPager();
    }
}
