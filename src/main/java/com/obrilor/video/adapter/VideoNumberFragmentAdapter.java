/*
 * Supplies the pages and tab titles of a pager for a site's subchannels, between a fixed first tab
 * and a fixed last tab. The constructor edits the given list in place: a list with exactly one
 * subchannel is emptied, then an All entry is put first and a Recommend entry appended. So [A, B]
 * becomes [All, A, B, Recommend] and [A] becomes [All, Recommend]. getItem builds the last page
 * from the recommend template and every other page from the all template, with that entry's id as
 * an argument.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrilor.common.entity.FSSiteSubChannelEntity.SiteSubchannel;
import com.obrilor.video.fragment.VideoNumberTemplateFactory;
import com.obrilor.video.mobile_lenovo.R;

import java.util.List;
import java.util.Locale;

public class VideoNumberFragmentAdapter extends FragmentStatePagerAdapter {
    public static final String VIDEO_NUMBER_SUBTITLE_ID = "video_number_subtitle_id";
    private static final int VIDEO_NUMBER_ALL_POSTION = 0;
    private static final int VIDEO_NUMBER_RECOMMENT_POSTION = 1;
    private List<SiteSubchannel> mSubTtles;
    private Context mContext;
    public VideoNumberFragmentAdapter(FragmentManager fm, List<SiteSubchannel> subTtles, Context context) {
        super(fm);
        mSubTtles = subTtles;
        mContext = context;
        // Must run before initFixedTab, since after the two fixed tabs are added the list can no
        // longer have size one.
        handleSubTitleData(mSubTtles);
        initFixedTab();
    }
     private void handleSubTitleData(List<SiteSubchannel> subTtles) {
        if (subTtles == null ) {
            return;
        }
        // 去除子频道只有一个数据的情况
        if (subTtles.size() == 1) {
            subTtles.remove(0);
        }
     }

     private void initFixedTab() {
        SiteSubchannel allSubchannel = new SiteSubchannel();
        allSubchannel.setName(mContext.getString(R.string.video_number_all));
        mSubTtles.add(VIDEO_NUMBER_ALL_POSTION, allSubchannel);
        SiteSubchannel recommendSubchannel = new SiteSubchannel();
        recommendSubchannel.setName(mContext.getString(R.string.video_number_recommend));
        mSubTtles.add(mSubTtles.size(), recommendSubchannel);

     }

    @Override
    public Fragment getItem(int position) {
        if (mSubTtles == null || mSubTtles.size() == 0 || position >= mSubTtles.size()) {
            return null;
        }
        Fragment fragment = null;
        // The last entry is the Recommend tab appended by initFixedTab.
        if (position == mSubTtles.size() - 1) {
            fragment = VideoNumberTemplateFactory.getInstance().createTemplate("video_number_recommend");
        } else {
            fragment = VideoNumberTemplateFactory.getInstance().createTemplate("video_number_all");
            setBundleData(position, fragment);
        }
        return fragment;
    }

    private void setBundleData(int position, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // For position 0 this is the id of the All entry, which the constructor creates without
        // setting an id.
        bundle.putString(VIDEO_NUMBER_SUBTITLE_ID, mSubTtles.get(position).getId());
        fragment.setArguments(bundle);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-cases the name using the device's default locale.
        return mSubTtles.get(position).getName().toUpperCase(Locale.getDefault());
    }

    @Override
    public int getCount() {
        return mSubTtles == null ? 0 : mSubTtles.size();
    }
}
