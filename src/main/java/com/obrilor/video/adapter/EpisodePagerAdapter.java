/*
 * Pages a list of prebuilt episode grids in a ViewPager, with optional page titles.
 */
package com.obrilor.video.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.fwidget.widget.FSGridView;

import java.util.List;

public class EpisodePagerAdapter extends PagerAdapter {

    private List<FSGridView> mViews;
    private List<String> mTitles;

    public EpisodePagerAdapter(List<FSGridView> views, List<String> titles){

        this.mViews = views;
        this.mTitles = titles;
    }

    @Override public int getCount() {
        if(mViews != null) {
            return mViews.size();
        }
        return 0;
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {

        // Returns null without adding a view when the list, container or page is missing.
        // isViewFromObject relies on the page view itself serving as the key.
        if(mViews == null || container == null || mViews.get(position) == null)
            return null;
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override public CharSequence getPageTitle(int position) {
        if(mTitles != null){
            return mTitles.get(position);
        }

        return "";
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged, so
     * replaced grids appear.
     */
    @Override public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
