/*
 * Builds and restyles list rows for videos that carry a download state. getView inflates a row, or
 * reuses one whose tag is a ViewHolder, sets the title, and then calls changeState. changeState
 * chooses the title colour, status icon and, in inner mode, the background from the state; an id
 * matching the current playing id recolours the title last. The colours are read from the
 * application resources when the shared instance is built, so FSAphoneApp.mFSAphoneApp must be set
 * before the first getInstance call.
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

public class FSVideoDownloadTemplate  {

	public void setmIsInnerBoolean(Boolean mIsInner) {
		this.mIsInner = mIsInner;
	}

	private static class ViewHolder {
		TextView firstTitle;
		ImageView selectedIcon;
		View lineView;
	}

	/**
	 * When true, changeState swaps the second and third colours, sets backgrounds, and getView
	 * hides the divider.
	 */
	private Boolean mIsInner = false;
	private static FSVideoDownloadTemplate instance = null;
	private String mCurPlayVideoId = "";
	private int mTextColor1;
	private int mTextColor2;
	private int mTextColor3;

	public static FSVideoDownloadTemplate getInstance() {
		if (instance == null) {
			instance = new FSVideoDownloadTemplate();
		}
		return instance;
	}

	public FSVideoDownloadTemplate(){

		mTextColor1 = FSAphoneApp.mFSAphoneApp.getResources().getColor(R.color.common_blue);
		mTextColor2 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.fwidget.R.color.mp_333333);
		mTextColor3 = FSAphoneApp.mFSAphoneApp.getResources().getColor(com.obrilor.video.mobile_lenovo.R.color.mp_e0e0e0);
	}

	public View getView(View convertView, FSBaseEntity.Video video) {
		ViewHolder vh;
		// Rows without a tag are inflated again, because changeState depends on the tag being a
		// ViewHolder.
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

		if(video != null){
			vh.firstTitle.setText(video.getName());
		}

		changeState(video,convertView);
		return convertView;
	}


	public void destroy() {
		instance = null;
	}
	/**
	 * For example, a downloading video outside inner mode shows mTextColor2 with the
	 * mp_download_now icon. In inner mode it shows mTextColor3 on bg_mp_episode_selected.
	 */
	public void changeState(FSBaseEntity.Video video,View contentView){
		ViewHolder vh = (ViewHolder) contentView.getTag();
		if(video.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.complete){
			vh.firstTitle.setTextColor(mTextColor3);
			vh.selectedIcon.setVisibility(View.VISIBLE);
			vh.selectedIcon.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.mp_download_yes);
			if(mIsInner){
				vh.firstTitle.setTextColor(mTextColor2);
				contentView.setBackgroundResource(com.obrilor.video.mobile_lenovo.R.drawable.bg_mp_episode);
			}
		} else if(video.getState() == FSMediaEpisodeEntity.Episode.EpisodeDownloadState.downloading ){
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

		// Checked after the state colours so it overrides them; the empty default id turns the
		// highlight off.
		if(!TextUtils.isEmpty(mCurPlayVideoId)){
			if(video.getId().equals(mCurPlayVideoId)){
				vh.firstTitle.setTextColor(mTextColor1);
			}
		}

	}


	public void setmCurPlayVideoId(String mCurPlayVideoId) {
		this.mCurPlayVideoId = mCurPlayVideoId;
	}
}
