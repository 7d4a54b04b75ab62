/*
 * Pages through a fixed list of prebuilt views, adding a page's view to the container when the
 * ViewPager asks for it and removing it when that page is destroyed.
 */
package com.obrilor.video.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SearchViewPagerAdapter extends PagerAdapter {

    private List<View> mListViews;


    public SearchViewPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity; a null list, container or entry yields null and nothing is added.
        if(mListViews==null || container==null || mListViews.get(position)==null){
            return null;
        }

        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }


    @Override
    public int getCount() {
        if(mListViews!=null){
            return mListViews.size();
        }else{
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
