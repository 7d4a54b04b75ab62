/*
 * Loads pages of personalised video recommendations from the PO_PERSONAL_V7 request and shows all
 * of them as one two-column grid row. The base class's requestData calls makeHttpParams, which
 * reads and advances the shared mRequestPage counter. The response comes back through
 * successResponse or failedResponse, and successResponse replaces the list via setList. getView
 * then hands the entire list to a single FSSectionView that renders each item with the still
 * template.
 */
package com.obrilor.video.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.VMISVideoDataList;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.adapter.FSBaseAdapter;
import com.obrilor.fwidget.widget.FSSectionView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSMediaTemplate;

import java.util.ArrayList;

public class GuessYouLikeV7Adapter extends GuessYouLikeVmisAdapter<VMISVideoInfo> {

	private static final int REQUEST_PAGE_SIZE = 15;
	private static final String TYPE = "first";
	private static final String TEMPLATE = "still";
	private static final int NUM_COLUMN = 2;
	private static final int THEME = 100;

	public GuessYouLikeV7Adapter(Activity context) {
		super(context);
		// Paging starts at 1; makeHttpParams sends the current value and then increments it, so
		// each request asks for the next page.
		mRequestPage = 1;
	}

	@Override
	protected void successResponse(FSHandler.SResp response) {
		// A cached response that has expired is dropped here, leaving the current list untouched.
		if (response.getType() == FSHandler.SResp.Type.CACHE) {
			final boolean isExpired = response.isExpired();
			if (isExpired) {
				return;
			}
		}

		VMISVideoDataList entity = (VMISVideoDataList) response.getEntity();
		FSLogcat.d(TAG, String.format("return data number: %d", entity.getVideos().size()));

		// An empty or missing video list also leaves the existing contents as they are rather than
		// clearing them.
		if(entity == null || entity.getVideos() == null || entity.getVideos().size()<= 0 ){
			return;
		}
		ArrayList<VMISVideoInfo>relatedInfo = (ArrayList<VMISVideoInfo>) entity.getVideos();
		this.refreshContents(relatedInfo);
	}

	@Override
	protected void failedResponse(FSHandler.EResp response) {
		super.failedResponse(response);
		// pg is incremented as it is sent, so after a failed first request the counter already
		// reads 2; setting it back to 1 makes the next attempt ask for page 1 again. The base
		// handler only calls this when no items are loaded yet.
		if (mRequestPage == 2) {
			mRequestPage = 1;
		}
	}

	private void refreshContents(ArrayList<VMISVideoInfo> infos) {
		setList(infos);
	}

	@Override
	protected FSDasReq makeDasRequest() {
		return FSDasReq.PO_PERSONAL_V7;
	}

	@Override
	protected FSHttpParams makeHttpParams() {
		// Wraps around before sending: a counter at 500 sends pg=1 and leaves 2 for the next call.
		if (mRequestPage >= 500) {
			mRequestPage = 1;
		}
		return FSHttpParams.newParams().put("fudid", FSUdid.getInstance().get()).put("pg", mRequestPage++ + "").put("sz", REQUEST_PAGE_SIZE + "")
				.put("lt", TYPE).put("theme", THEME + "");
	}

	@Override
	public int getCount() {
		// All items are drawn inside one section view, so the adapter exposes a single row once a
		// list exists, and none before.
		if (mList == null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.view_home_blocks, null, false);
			holder.sectionView = (FSSectionView<VMISVideoInfo>) view.findViewById(R.id.section_view);
			holder.sectionView.setVerticalSpacing(0);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList != null) {
			// With no header title the header is hidden and a spacer shown; otherwise the title is
			// set and the more link is hidden.
			if(TextUtils.isEmpty(mHeaderTitle)){
				holder.sectionView.setHeaderVisible(View.GONE);
				holder.sectionView.setHeaderSpacerVisibility(View.VISIBLE);
			}else{
				holder.sectionView.setTitleText(mHeaderTitle);
				holder.sectionView.setMoreVisibility(View.GONE);
			}
			if (isBackgroundReset) {
				holder.sectionView.setBackgroundColor(Color.WHITE);
			}
			holder.sectionView.setNumColumns(NUM_COLUMN);
			holder.sectionView.setCompleteRow(true);
			// Each cell is built by FSMediaTemplate with the still template, reusing the cell's
			// convertView.
			holder.sectionView.init(mList, new FSBaseAdapter.OnItemLoadingView<VMISVideoInfo>() {
						@Override
						public View getView(View convertView, VMISVideoInfo data) {
							convertView = FSMediaTemplate.getInstance(mContext).getView(mContext, convertView, data,
									TEMPLATE);
							return convertView;
						}
					});
			// Passes null for the channel record; clicks go to ad handling or playback as set up
			// in the base class.
			setSectionViewListener(holder.sectionView, null);
		}
		return view;
	}

}
