/*
 * Pages a fixed list of fragments, and a null list gives zero pages. The list is kept by
 * reference, so changing it needs notifyDataSetChanged to reach the pager.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PersonalBaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;

    public PersonalBaseFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position)
    {
        return null == mList ? null : mList.get(position);
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }
}
