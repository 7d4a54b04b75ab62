/*
 * Shows a list of GridView pages in a ViewPager, with optional titles taken from a parallel list
 * by the same index. Each page object is the GridView itself: instantiateItem adds it to the
 * container and destroyItem removes it, so isViewFromObject compares by identity.
 */
package com.obrilor.video.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

public class MediaDownloadPagerAdapter extends PagerAdapter {

    private List<GridView> mViews;
    private List<String> mTitles;

    public MediaDownloadPagerAdapter(List<GridView> data, List<String> titles) {
        mViews = data;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        if (mViews != null) return mViews.size();
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so notifyDataSetChanged re-adds all grids.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns null without adding a view when the list, the container or the entry is null.
        if (mViews == null || container == null || mViews.get(position) == null)
            return null;
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    public CharSequence getPageTitle(int position) {
        if (mTitles != null) return mTitles.get(position);
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }


}
