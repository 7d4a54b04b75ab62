/*
 * Video sub-channel pager. start packs the channel ID, name and index sub-ID into a bundle and
 * navigates through FragmentUtils. The fragment requests subtitle tabs with PV_VIDEO_SUB_TITLE2,
 * sending the channel and ves=1. After the parent's filtering, it drops tabs whose template or
 * htemplate is not supported.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSMediaSubtitleEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.utils.FragmentUtils;

import java.util.Iterator;

public class VSubChannelPagerFragment extends SubChannelPagerFragment {
    public VSubChannelPagerFragment() {
    }

    /**
     * The extra_ keys must match what the parent fragment reads back from its arguments.
     */
    public static void start(Context context, String channelId, String channelName, String indexSubId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_channel_id", channelId);
        bundle.putString("extra_channel_name", channelName);
        bundle.putString("extra_index_sub_id", indexSubId);
        FragmentUtils.navigateToVideo(context, VSubChannelPagerFragment.class, bundle);
    }

    @Override
    public FSDasReq getRequestUrl() {
        return FSDasReq.PV_VIDEO_SUB_TITLE2;
    }

    public FSHttpParams getRequestParams() {
        return FSHttpParams.newParams().put("channel", this.mChannelId).put("ves", "1");
    }

    /**
     * Runs the parent filter first, then removes unsupported entries in place through the
     * iterator; null entries are left in the list.
     */
    protected void filterData(FSMediaSubtitleEntity entity) {
        super.filterData(entity);
        Iterator iterator = entity.getSubtitles().iterator();

        while(iterator.hasNext()) {
            Subtitleinfo subtitleinfo = (Subtitleinfo)iterator.next();
            if (subtitleinfo != null) {
                if (!this.isTemplateSupport(subtitleinfo.getTemplate())) {
                    iterator.remove();
                } else if (!this.isHTemplateSupport(subtitleinfo.getTemplate(), subtitleinfo.getHtemplate())) {
                    iterator.remove();
                }
            }
        }

    }

    private boolean isTemplateSupport(String template) {
        if (TextUtils.isEmpty(template)) {
            return false;
        } else {
            // Only recommend, retrieval, subchannel, topic and comtopic pass. An empty or null
            // template fails.
            return !TextUtils.equals(template, "recommend") && !TextUtils.equals(template, "retrieval") && !TextUtils.equals(template, "subchannel") && !TextUtils.equals(template, "topic") && !TextUtils.equals(template, "comtopic") ? false : true;
        }
    }

    /**
     * Retrieval tabs pass whatever their htemplate is; every other tab needs hstream or cvideo.
     * Example: topic with cvideo is kept, topic with an empty htemplate is removed, and retrieval
     * with a null htemplate is kept.
     */
    private boolean isHTemplateSupport(String template, String htemplate) {
        if (TextUtils.isEmpty(template)) {
            return false;
        } else if (TextUtils.equals(template, "retrieval")) {
            return true;
        } else if (TextUtils.isEmpty(htemplate)) {
            return false;
        } else {
            return !TextUtils.equals(htemplate, "hstream") && !TextUtils.equals(htemplate, "cvideo") ? false : true;
        }
    }

    public String getTemplate() {
        return "vsubchannel";
    }
}
