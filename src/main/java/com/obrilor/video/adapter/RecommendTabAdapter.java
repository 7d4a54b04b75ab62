/*
 * Supplies one pager page per channel entry, building each page's fragment through the host
 * fragment's child fragment manager. reload replaces the channel list and refreshes the pager only
 * when isReloadChannels finds a difference. getItemPosition returns POSITION_NONE, so each refresh
 * discards and recreates every page. Page titles are channel names upper-cased in the default
 * locale.
 */
package com.obrilor.video.adapter;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.common.utils.Utils;
import com.obrilor.video.fragment.CommonFragment;
import com.obrilor.video.fragment.RecommendFragment;

import java.util.List;
import java.util.Locale;

public class RecommendTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Current channels, possibly null; getCount treats null as 0 pages.
     */
    private List<VMISThemeEntity> mChannels;
    private CommonFragment.PageType type = CommonFragment.PageType.VIDEO_LIST;

    public RecommendTabAdapter(List<VMISThemeEntity> channels, Fragment fm) {
        super(fm.getChildFragmentManager());
        mChannels = channels;
    }

    public void reload(List<VMISThemeEntity> channels) {
        if (!isReloadChannels(channels)) {
            return;
        }
        mChannels = channels;
        notifyDataSetChanged();
    }

    /**
     * Returns true when Utils.isEmptyArray holds for either list and false for the same list
     * instance; otherwise it is true only on a size difference or an element that differs by
     * equals at the same index, so [A, B] against a new [A, C] reloads and against a new [A, B]
     * does not.
     */
    private boolean isReloadChannels(List<VMISThemeEntity> channels) {
        if (Utils.isEmptyArray(channels)) {
            return true;
        }
        if (Utils.isEmptyArray(mChannels)) {
            return true;
        }
        if (mChannels == channels) {
            return false;
        }
        if (mChannels.size() != channels.size()) {
            return true;
        }
        for (int i = 0; i < mChannels.size(); i++) {
            if (!mChannels.get(i).equals(channels.get(i))) {
                return true;
            }
        }
        return false;
    }

    public List<VMISThemeEntity> getChannels() {
        return mChannels;
    }

    public VMISThemeEntity getChannel(int position) {
        return mChannels.get(position);
    }

    @SuppressWarnings("deprecation")
    @Override
    public android.support.v4.app.Fragment getItem(int position) {

        Fragment fragment = null;
        VMISThemeEntity channel = getChannel(position);
        Bundle bundle = new Bundle();
        // Each page receives the channel's id and name under these two keys.
        bundle.putString("channel id", channel.getId());
        bundle.putString("channle name", channel.getName());
        // Channels of type api_topic become a RecommendFragment; every other type becomes a
        // CommonFragment video list.
        if (TextUtils.equals("api_topic", channel.getType())) {
            fragment = RecommendFragment.newInstance(bundle);
            fragment.setArguments(bundle);
            return fragment;
        } else {
            fragment =  CommonFragment.newInstance(CommonFragment.PageType.VIDEO_LIST, bundle);
		}
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // A missing channel or a null name falls back to an empty title instead of throwing.
            return getChannel(position).getName().toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getCount() {
        return mChannels == null ? 0 : mChannels.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed on.
        if (observer == null) {
            return;
        }
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after
        // notifyDataSetChanged, so reloaded channels get fresh fragments.
        return POSITION_NONE;
    }






}
