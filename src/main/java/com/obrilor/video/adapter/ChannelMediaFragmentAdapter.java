/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, which saves
 * and rebuilds page fragments as they leave and return; a null list reports zero pages.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ChannelMediaFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> mFragments;

    public ChannelMediaFragmentAdapter(FragmentManager fm,
            ArrayList<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return (mFragments == null ? 0 : mFragments.size());
    }

}
