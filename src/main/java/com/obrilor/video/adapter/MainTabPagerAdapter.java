/*
 * Serves a fixed, caller-owned list of fragments as pager pages and remembers which one the pager
 * last made primary. getItem and getCount read the list directly. setPrimaryItem records the shown
 * fragment, and getCurrentFragment returns null until the pager has called it once.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MainTabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private Fragment mCurrentFragment;

    public MainTabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
