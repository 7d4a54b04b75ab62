/*
 * Builds and restyles list rows for related items that carry a download state. getView inflates a
 * row, or reuses one whose tag is a ViewHolder, sets the title, and then hands off to changeState.
 * changeState picks the title colour, status icon and, in inner mode, the row background from the
 * item's state. If the item id matches the currently playing id, the title is recoloured. One
 * shared instance lives in a static field: getInstance creates it lazily and destroy clears it.
 * The inner-mode and current-id setters only affect rows styled after they are called.
 */
package com.obrilor.video.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.video.R;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.utils.FSMediaScreen;

public class FSRelateInfoDownloadTemplate  {

	public void setmIsInnerBoolean(Boolean mIsInner) {
		this.mIsInner = mIsInner;
	}

	private static class ViewHolder {
		TextView firstTitle;
		ImageView selectedIcon;
		View lineView;
	}

	/**
	 * Boxed flag, unboxed on every test. When true, the divider is hidden and the roles of the
	 * second and third colours swap in changeState.
	 */
	private Boolean mIsInner = false;
	private static FSRelateInfoDownloadTemplate instance = null;
	private String mCurPlayVideoId = "";
	private int mCurPlayPosition = -1;
	/**
	 * Highlight colour applied last in changeState, so it wins over any state colour for the
	 * playing item.
	 */
	private int mTextColor1;
	private int mTextColor2;
	private int mTextColor3;

	public  FSRelateInfoDownloadTemplate(){
		// The intervals, padding and itemWidth derived here are not stored in any field, so only
		// the three colours below survive construction.
		int intervalWidth = (int)FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.episode_gridview_item_spacing);
		int leftPadding = (int)FSAphoneApp.mFSAphoneApp.getResources().getDimension(com.obrilor.playview.R.dimen.mp_padding_left);
		int totalWidth = FSMediaScreen.mWidth - intervalWidth*4 - leftPadding*2;
		int itemWidth = totalWidth/5 * 3 /4;//单个item的宽度

		mTextColor1 = FSAphoneApp.mFSAphoneApp.getResources().getColor(R.color.common_blue);
		mTextColor2 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.fwidget.R.color.mp_333333);
		mTextColor3 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mp_e0e0e0);
	}

	public static FSRelateInfoDownloadTemplate getInstance() {
		if (instance == null) {
			instance = new FSRelateInfoDownloadTemplate();
		}
		return instance;
	}

	public View getView(View convertView, FSBaseEntity.RelateInfo info) {
		ViewHolder vh;
		// A view without a tag is inflated again, because changeState casts the tag to ViewHolder
		// and would fail on null.
		if(convertView == null || convertView.getTag() == null){//第一次进来先渲染布局
			vh = new ViewHolder();

			convertView = LayoutInflater.from(FSAphoneApp.mFSAphoneApp).inflate(com.obrilor.video.mobile_lenovo.R.layout.view_video_download_layout,null);
			vh.firstTitle = (TextView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.video_name);
			vh.selectedIcon = (ImageView) convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_selected_icon);
			vh.lineView = convertView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_divider_line);

			convertView.setTag(vh);

		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		if(mIsInner){
			vh.lineView.setVisibility(View.GONE);
		}

		if(info != null){
			vh.firstTitle.setText(info.getName());
		}

		changeState(info,convertView);
		return convertView;
	}


	public void destroy() {
		instance = null;
	}
	/**
	 * contentView must be a row produced by getView, since its tag supplies the holder. For
	 * example, state complete in inner mode gives mTextColor2 with bg_mp_episode, and a matching
	 * play id then turns the title mTextColor1.
	 */
	public void changeState(FSBaseEntity.RelateInfo info,View contentView){
		ViewHolder vh = (ViewHolder) contentView.getTag();
		if(info.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete){
			vh.firstTitle.setTextColor(mTextColor3);
			vh.selectedIcon.setVisibility(View.VISIBLE);
			vh.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
			if(mIsInner){
				vh.firstTitle.setTextColor(mTextColor2);
				contentView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
			}
		} else if(info.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading ){
			vh.firstTitle.setTextColor(mTextColor2);
			vh.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_now);
			vh.selectedIcon.setVisibility(View.VISIBLE);
			if(mIsInner){
				vh.firstTitle.setTextColor(mTextColor3);
				contentView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode_selected);
			}
		}else{
			vh.firstTitle.setTextColor(mTextColor2);
			vh.selectedIcon.setVisibility(View.GONE);
			if(mIsInner){
				vh.firstTitle.setTextColor(mTextColor3);
				contentView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
			}
		}

		// With the initial empty id the highlight is skipped, so no row is marked as playing.
		if(!TextUtils.isEmpty(mCurPlayVideoId)){
			if(info.getId().equals(mCurPlayVideoId)){
				vh.firstTitle.setTextColor(mTextColor1);
			}
		}

	}


	public void setmCurPlayVideoId(String mCurPlayVideoId) {
		this.mCurPlayVideoId = mCurPlayVideoId;
	}

	/**
	 * Stored only for callers to read back; nothing in this class uses the position when styling
	 * rows.
	 */
	public int getmCurPlayPosition() {
		return mCurPlayPosition;
	}

	public void setmCurPlayPosition(int mCurPlayPosition) {
		this.mCurPlayPosition = mCurPlayPosition;
	}
}
