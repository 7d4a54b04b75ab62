/*
 * Builds one pager page per subtitle, choosing the fragment class from the subtitle's template
 * string. getItem hands each new fragment its Subtitle object and arguments built from the shared
 * Bundle. Page count and page titles both come from the same subtitle list, with titles being the
 * names upper-cased.
 */
package com.obrilor.video.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrilor.common.entity.FSSubTitlesEntity;
import com.obrilor.video.fragment.VideoAlbumFragment;
import com.obrilor.video.fragment.VideoRecommendFragment;
import com.obrilor.video.fragment.VideoSubChannelFragment;
import com.obrilor.video.fragment.VideoTemplateBaseFragment;
import com.obrilor.video.fragment.VideoTopFragment;
import com.obrilor.video.fragment.VideoTopicsFragment;

import java.util.List;
import java.util.Locale;

public class ChannelVideoFragmentAdapter extends FragmentStatePagerAdapter {

    // 频道内推荐列表json串中template对应的字段
    private static final String RECOMMEND = "recommend";
    private static final String TOP = "top";
    private static final String ALBUM = "album";
    private static final String SUBCHANNEL = "subchannel";
    private static final String TOPICS = "topics";

    /**
     * Argument key under which each page stores its template string.
     */
    public static final String TEMPLATE = "TEMPLATE";
    private List<FSSubTitlesEntity.Subtitle> mTitles;
    private Bundle mBundle;

    /**
     * With only this constructor the title list stays null, so getCount reports zero pages.
     */
    public ChannelVideoFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public ChannelVideoFragmentAdapter(FragmentManager fm, List<FSSubTitlesEntity.Subtitle> titles, Bundle bundle) {
        this(fm);
        this.mTitles = titles;
        this.mBundle = bundle;
    }

    /**
     * Each fragment receives its own copy of the Bundle, with TEMPLATE set to its subtitle's
     * template.
     */
    @Override
    public VideoTemplateBaseFragment getItem(int position) {
        FSSubTitlesEntity.Subtitle title = mTitles.get(position);
        String cat = mTitles.get(position).getTemplate();
        Bundle args = new Bundle(mBundle);
        args.putString(TEMPLATE, cat);
        VideoTemplateBaseFragment fragment;
        // The values "recommend", "top", "album", "subchannel" and "topics" each select their own
        // fragment. Any other template, including null, falls back to the sub-channel fragment,
        // because the comparisons call equals on the constants.
        if (RECOMMEND.equals(cat)) {
            fragment = new VideoRecommendFragment();
        } else if (TOP.equals(cat)) {
            fragment = new VideoTopFragment();
        } else if (ALBUM.equals(cat)) {
            fragment = new VideoAlbumFragment();
        } else if (SUBCHANNEL.equals(cat)) {
            fragment = new VideoSubChannelFragment();
        } else if (TOPICS.equals(cat)) {
            fragment = new VideoTopicsFragment();
        } else {
            fragment = new VideoSubChannelFragment();
        }
        fragment.setSubTitle(title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Upper-casing uses the device's default locale, so the same name can render differently
        // depending on the language setting.
        return mTitles.get(position).getName().toUpperCase(Locale.getDefault());
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }
}
