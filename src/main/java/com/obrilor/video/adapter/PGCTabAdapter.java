/*
 * Supplies a view pager with a fixed list of fragments and their tab titles. On each getItem call,
 * the fragment gets a new argument bundle: the info entity under "data", the page source under
 * "from" and the subscribe flag under "mSubscribeSwitch". For this reason the setters must run
 * before the pager asks for a page.
 */
package com.obrilor.video.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrilor.common.entity.VMISVideoInfo;

import java.util.List;

public class PGCTabAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;
    private VMISVideoInfo mInfoEntity;
    private String mPageFrom;
    private String isSubscribe;

    public PGCTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setInfoEntity(VMISVideoInfo mInfoEntity) {
        this.mInfoEntity = mInfoEntity;
    }

    public void setPageFrom(String mPageFrom) {
        this.mPageFrom = mPageFrom;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * Returns the stored fragment, not a new one, and replaces its arguments with a bundle built
     * from the current setter values. A setter called after a page was created does not reach that
     * page until getItem runs for it again.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = fragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mInfoEntity);
        bundle.putString("from", mPageFrom);
        bundle.putString("mSubscribeSwitch", isSubscribe);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * titles must have at least as many entries as fragments, since getCount is taken from the
     * fragment list.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
