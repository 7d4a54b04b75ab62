package com.obrilor.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.video.fragment.MainAllFragmentV2;
import com.obrilor.video.fragment.MediaFilterV2Fragment;
import com.obrilor.video.fragment.SubcMTopicPosterFragment;
import com.obrilor.video.fragment.SubcMTopicStillFragment;
import com.obrilor.video.fragment.SubcMediaPosterFragment;
import com.obrilor.video.fragment.SubcMediaStillFragment;
import com.obrilor.video.fragment.SubcTopPosterFragment;
import com.obrilor.video.fragment.SubcTopStillFragment;
import com.obrilor.video.fragment.SubcVTopicHstreamFragment;
import com.obrilor.video.fragment.SubcVTopicStillFragment;
import com.obrilor.video.fragment.SubcVideoHstreamFragment;
import com.obrilor.video.fragment.SubcVideoStillFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a media ("msubchannel") or video ("vsubchannel") sub-channel pager, one per subtitle;
 * the page fragment follows the subtitle's template (recommend, retrieval, top, subchannel,
 * topic/comtopic) and its htemplate (cstill/cmedia for media, hstream/cvideo for video).
 */
public class SubChannelPagerAdapter extends FragmentStatePagerAdapter {

    private static final String MEDIA_PAGER = "msubchannel";

    private String mChannelId;
    private String mChannelName;
    private String mTemplate;
    private List<Subtitleinfo> mList = new ArrayList<Subtitleinfo>();

    public SubChannelPagerAdapter(FragmentManager fm, String channelId, String channelName, String template) {
        super(fm);
        mChannelId = channelId;
        mChannelName = channelName;
        mTemplate = template;
    }

    public void setList(List<Subtitleinfo> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public Subtitleinfo getChannel(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        Subtitleinfo sub = mList.get(position);
        String template = sub.getTemplate();
        String htemplate = sub.getHtemplate();
        boolean media = TextUtils.equals(mTemplate, MEDIA_PAGER);
        if (TextUtils.equals(template, "recommend")) {
            String id = TextUtils.isEmpty(sub.getSubchannel_id()) ? mChannelId : sub.getSubchannel_id();
            return MainAllFragmentV2.newInstance(id, id, sub.getName(), true);
        }
        if (TextUtils.equals(template, "retrieval")) {
            return MediaFilterV2Fragment.newInstance(mChannelId, mChannelName, media ? htemplate : "cvideo");
        }
        if (TextUtils.equals(template, "top")) {
            return TextUtils.equals(htemplate, "cmedia") ? SubcTopPosterFragment.newInstance(sub, mChannelId)
                    : SubcTopStillFragment.newInstance(sub, mChannelId);
        }
        boolean topic = TextUtils.equals(template, "topic") || TextUtils.equals(template, "comtopic");
        if (media) {
            if (TextUtils.equals(htemplate, "cmedia")) {
                return topic ? SubcMTopicPosterFragment.newInstance(sub) : SubcMediaPosterFragment.newInstance(sub);
            }
            return topic ? SubcMTopicStillFragment.newInstance(sub) : SubcMediaStillFragment.newInstance(sub);
        }
        if (TextUtils.equals(htemplate, "hstream")) {
            return topic ? SubcVTopicHstreamFragment.newInstance(sub) : SubcVideoHstreamFragment.newInstance(sub);
        }
        return topic ? SubcVTopicStillFragment.newInstance(sub) : SubcVideoStillFragment.newInstance(sub);
    }
}
