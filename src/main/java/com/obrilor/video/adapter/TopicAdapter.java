/*
 * RecyclerView adapter for a topic page in which each entry's template decides its row type:
 * header, video, ad, loading, empty, no network, load more or no more data. getItemViewType maps
 * the template to the int constants, onCreateViewHolder builds each view in code, and
 * onBindViewHolder fills only video, ad and no-more-data rows from the entry. Loading, empty and
 * error rows are sized to fill the screen below the header, title bar and status bar.
 */
package com.obrilor.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.entity.SwitchItemEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSScreen;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.video.fragment.IClickListener;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.FunLoadHint;
import com.obrilor.video.widget.FunPtrHeader;
import com.obrilor.video.widget.TopicItemAdView;
import com.obrilor.video.widget.TopicItemHeaderView;
import com.obrilor.video.widget.TopicItemView;
import com.obrilor.video.widget.TopicLoadingView;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<CommonViewHolder> {

	private final static String TAG = "TopicAdapter";
	private Context mContext;

	private List<VMISVideoInfo> mList;
	private String mReportPage;
	private final IClickListener mIClickListener;
	private final FSLoadView.OnRetryClick mOnRetryListener;

	/**
	 * Public, unlike the other type constants; its value 7 sits between AD (6) and NO_MORE_DATA
	 * (8).
	 */
	public static final int MORE = 7;

	public TopicAdapter(Context context, List<VMISVideoInfo> vmisVideoInfos, IClickListener clickListener, FSLoadView.OnRetryClick onRetryClick, String reportPage) {
		mContext = context;
		mList = vmisVideoInfos;
		this.mIClickListener = clickListener;
		this.mOnRetryListener = onRetryClick;
		this.mReportPage = reportPage;
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;

		// A type with no case here, such as 0 for a null entry, leaves view null and gets the
		// plain placeholder below.
		switch (viewType) {
			case HEADER:
				view = new TopicItemHeaderView(mContext);
				break;
			case EMPTY:
				FSLoadView emptyView = getLoadingView();
				view = emptyView;
				// The empty row shows the no-data state of FSLoadView; ERROR uses the no-network state.
				emptyView.show(FSLoadView.NO_DATA);
				emptyView.setOnRetryClick(mOnRetryListener);
				break;
			case DATA:
				TopicItemView topicItemView = new TopicItemView(mContext);
				topicItemView.setReportPage(mReportPage);
				view = topicItemView;
				break;
			case AD:
				view = new TopicItemAdView(mContext);
				break;
			case LOADIND:
				TopicLoadingView loadingView = getTopicLoadingView();
				view = loadingView;
				loadingView.show(TopicLoadingView.Type.LOADING);

				break;
			case ERROR:
				FSLoadView errorView = getLoadingView();
				view = errorView;
				errorView.show(FSLoadView.NO_NET);
				errorView.setOnRetryClick(mOnRetryListener);
				break;
			case MORE:
				view = new FunPtrHeader(mContext);
				// Given explicit layout params with full width and wrapped height.
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				break;
			case NO_MORE_DATA:
				view = new FunLoadHint(mContext);
				break;

		}

		if(view == null){
			view = new View(mContext);
			FSLogcat.e(TAG, "view is null");
		}

		return new CommonViewHolder(view);
	}

	/**
	 * Zero means not yet computed; the first state row works it out and both builders reuse it.
	 * E.g. screen 1920 minus header 400, title 150 and status bar 75 gives 1295 px.
	 */
	private int mTopicLoadingHeight;

	private TopicLoadingView getTopicLoadingView() {
		TopicLoadingView loadingView = new TopicLoadingView(mContext);

		if(mTopicLoadingHeight == 0){
			int headerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.topic_background_height);
			int titleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.topic_top_height);
			int statusBarHeight = FSScreen.getStatusBarHeight(mContext);
			mTopicLoadingHeight = FSScreen.getScreenHeight(mContext) - headerHeight - titleHeight - statusBarHeight;

		}
		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopicLoadingHeight));
		return loadingView;
	}

	private FSLoadView getLoadingView() {
		FSLoadView loadingView = new FSLoadView(mContext);

		if(mTopicLoadingHeight == 0){
			int headerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.topic_background_height);
			int titleHeight = mContext.getResources().getDimensionPixelSize(R.dimen.topic_top_height);
			int statusBarHeight = FSScreen.getStatusBarHeight(mContext);
			mTopicLoadingHeight = FSScreen.getScreenHeight(mContext) - headerHeight - titleHeight - statusBarHeight;

		}

		loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTopicLoadingHeight));
		return loadingView;
	}

	/**
	 * The values are distinct and none is 0, which getItemViewType returns for a null entry.
	 */
	private static final int HEADER = 1;
	private static final int EMPTY = 2;
	private static final int DATA = 3;
	private static final int LOADIND = 4;
	private static final int ERROR = 5;
	private static final int AD = 6;
	private static final int NO_MORE_DATA = 8;

	@Override
	public void onBindViewHolder(CommonViewHolder viewHolder, int position) {
		int viewType = getItemViewType(position);

		// For a null entry the type is 0, no case matches and nothing is bound.
		VMISVideoInfo vmisVideoInfo = mList.get(position);

		switch (viewType) {
			case DATA:
				((TopicItemView) viewHolder.itemView).setData(vmisVideoInfo, mIClickListener);
				break;
			case AD:
				((TopicItemAdView) viewHolder.itemView).setData(vmisVideoInfo, mIClickListener);
				break;
			case LOADIND:
				break;
			case ERROR:
				break;
			case NO_MORE_DATA:

				FunLoadHint loadHint = (FunLoadHint) viewHolder.itemView;
				loadHint.setBackgroundColor(Color.WHITE);
				loadHint.setNoData();
				// With an empty title the hint keeps the text it got from setNoData, and only an
				// error log is written.
				if(TextUtils.isEmpty(vmisVideoInfo.getTitle())){
					FSLogcat.e(TAG, "loadMoreView title is null");
				}else {

					loadHint.setText(vmisVideoInfo.getTitle());
				}
				break;
			case MORE:
				break;
		}

	}

	@Override
	public int getItemViewType(int position) {
		VMISVideoInfo vmisVideoInfo = mList.get(position);

		if (vmisVideoInfo == null) {
			return 0;
		}
		// UNKNOWN and any template not listed fall through to DATA, so they render as video rows.
		VMISVideoInfo.Template template = VMISVideoInfo.Template.getTemplate(vmisVideoInfo.getTemplate());
		switch (template) {
			case VIDEO:
				return DATA;
			case TOPIC_HEADER:
				return HEADER;
			case NO_DATA:
				return EMPTY;
			case LOADING_MORE:
				return MORE;
			case NO_MORE_DATA:
				return NO_MORE_DATA;

			case NO_NET:
				return ERROR;
			case LOADING:
				return LOADIND;
			case AD:
				return AD;
			case UNKNOWN:
				break;
		}

		return DATA;
	}

	@Override
	public int getItemCount() {
		// mList must be non-null; the adapter holds the caller's list, so changes made by the
		// caller show once a notify method is called.
		return mList.size();
	}

	public void setmFunctions(List<SwitchItemEntity> datas) {

	}
}
