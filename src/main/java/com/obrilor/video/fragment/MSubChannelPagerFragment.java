/*
 * A sub-channel pager variant that requests PM_MEDIA_SUBTITLE for one channel. After the base
 * class filters the response, it also drops every subtitle entry whose template or htemplate is
 * outside the accepted sets. start() packs the channel id, name and sub id into a Bundle and opens
 * this fragment through FragmentUtils.
 */
package com.obrilor.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.entity.FSMediaSubtitleEntity;
import com.obrilor.common.entity.Subtitleinfo;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.utils.CollectionUtils;
import com.obrilor.video.utils.FragmentUtils;

import java.util.Iterator;
import java.util.List;

public class MSubChannelPagerFragment extends SubChannelPagerFragment {

	public static void start(Context context, String channelId, String channelName, String subId) {
		Bundle bundle = new Bundle();
		bundle.putString("extra_channel_id", channelId);
		bundle.putString("extra_channel_name", channelName);
		bundle.putString("extra_index_sub_id", subId);
		FragmentUtils.navigateToVideo(context, MSubChannelPagerFragment.class, bundle);
	}

	@Override
	protected void filterData(FSMediaSubtitleEntity mediaSubtitle) {
		super.filterData(mediaSubtitle);

		List<Subtitleinfo> subtitles = mediaSubtitle.getSubtitles();
		if (CollectionUtils.isEmpty(subtitles)) {
			return;
		}

		// An explicit Iterator allows removal during the walk, where a for-each loop would throw
		// ConcurrentModificationException. Null entries are kept. Example: template top with
		// htemplate cmedia stays, top with cvideo is removed, and an unknown template is removed
		// without checking htemplate.
		Iterator<Subtitleinfo> subtitleinfoIterator = subtitles.iterator();
		while (subtitleinfoIterator.hasNext()) {
			Subtitleinfo subtitleinfo = subtitleinfoIterator.next();
			if (subtitleinfo == null) {
				continue;
			}

			String template = subtitleinfo.getTemplate();
			if (!isTemplateSupport(template)) {
				subtitleinfoIterator.remove();
				continue;
			}

			String htemplate = subtitleinfo.getHtemplate();
			if (!isHTemplateSupport(htemplate)) {
				subtitleinfoIterator.remove();
			}
		}
	}

	private boolean isTemplateSupport(String template) {
		// Exactly six template names pass, compared case-sensitively; null or empty is rejected.
		if (TextUtils.isEmpty(template)) {
			return false;
		}

		if (TextUtils.equals(template, "recommend")) {
			return true;
		}
		if (TextUtils.equals(template, "retrieval")) {
			return true;
		}
		if (TextUtils.equals(template, "top")) {
			return true;
		}
		if (TextUtils.equals(template, "subchannel")) {
			return true;
		}

		if (TextUtils.equals(template, "topic")) {
			return true;
		}
		if (TextUtils.equals(template, "comtopic")) {
			return true;
		}

		return false;
	}

	private boolean isHTemplateSupport(String htemplate) {
		// Only cstill and cmedia pass; null or empty is rejected.
		if (TextUtils.isEmpty(htemplate)) {
			return false;
		}

		if (TextUtils.equals(htemplate, "cstill")) {
			return true;
		}
		if (TextUtils.equals(htemplate, "cmedia")) {
			return true;
		}
		return false;
	}

	@Override
	public String getTemplate() {
		return "msubchannel";
	}

	@Override
	public FSDasReq getRequestUrl() {
		return FSDasReq.PM_MEDIA_SUBTITLE;
	}

	@Override
	public FSHttpParams getRequestParams() {
		// The request carries only the channel id.
		FSHttpParams params = FSHttpParams.newParams().put("channel", mChannelId);
		return params;
	}
}
