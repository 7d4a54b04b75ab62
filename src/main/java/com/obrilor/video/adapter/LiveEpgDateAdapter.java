/*
 * Supplies one EPG page per entry of the week list to a view pager, and titles each tab with that
 * entry's name. Pages are built lazily the first time the pager asks for them and are kept in an
 * array sized to the list at construction, so the list is expected to keep that length. setTv
 * stores the new tv value for pages made later and pushes it into every page already cached.
 */
package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrilor.common.entity.FSLiveEpgDateEntity;
import com.obrilor.video.fragment.LiveEpgFragment;

import java.util.List;

public class LiveEpgDateAdapter extends FragmentStatePagerAdapter {
    private List<FSLiveEpgDateEntity.Week> mWeeks;
    /**
     * One slot per week, filled by getItem; a slot stays null until its page is first requested.
     */
    private LiveEpgFragment[] mFragments;
    private String mId;
    private String mTv;

    public LiveEpgDateAdapter(FragmentManager fm, List<FSLiveEpgDateEntity.Week> weeks, String id, String tv) {
        super(fm);
        this.mWeeks = weeks;
        this.mId = id;
        this.mTv = tv;
        mFragments = new LiveEpgFragment[mWeeks.size()];
    }

    @Override
    public Fragment getItem(int position) {
        LiveEpgFragment pageFragment = mFragments[position];
        if (pageFragment == null) {
            pageFragment = LiveEpgFragment.newInstance(position, mWeeks.get(position), mId, mTv);
            mFragments[position] = pageFragment;
        }

        return pageFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mWeeks.get(position).getName();
    }

    @Override
    public int getCount() {
        return mWeeks.size();
    }

    public void setTv(String mTv) {
        this.mTv = mTv;
        // Walks in index order and skips null slots, so every page already created, even out of
        // order, receives the new tv value.
        for (LiveEpgFragment pageFragment : mFragments) {
            if (pageFragment == null) {
                //初始化，无数据
                continue;
            }
            pageFragment.setTv(mTv);
        }
    }
}
