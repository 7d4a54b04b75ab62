/*
 * Serves two kinds of pages to a pager: position 0 is a VideoVPlayFragment built with mFrom, and
 * every other position is a PGCLandFragment. The page count is fixed at construction. The fragment
 * the pager marks as primary is recorded so callers can reach it. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged rebuilds all pages.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obrilor.video.fragment.PGCLandFragment;
import com.obrilor.video.fragment.VideoVPlayFragment;

public class VideoVPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment mCurrentFragment;
    private String mFrom;
    private int mPageCount;

    public VideoVPagerAdapter(FragmentManager fm, String from, int pageCount) {
        super(fm);
        mFrom = from;
        mPageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return VideoVPlayFragment.newInatance(mFrom);
        } else {
            return PGCLandFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return mPageCount;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position,
            final Object object) {
        // Recorded before delegating; getCurrentFragment returns null until the pager first sets a
        // primary item.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
